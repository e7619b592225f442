/*
 * Collects scene nodes hit while picking, on top of the matrix stack. In Array mode addHit appends
 * up to 16 hits; in Nearest mode it keeps one hit with the smallest z. getHit returns the last or
 * nearest hit, and clearStack empties hits before the inherited reset.
 */
package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.SweepAccumulator;
import com.ralvovex.SweepState;

public final class Picker extends MatrixStack {

	private PickMode pickMode = PickMode.Nearest;

	private int hitIndex = -1;

	private final SceneNode[] hits = new SceneNode[16];

	private final MutableVec3F[] hitPositions = new MutableVec3F[16];

	private final SweepAccumulator sweep;

	Picker() {
		for (int i = 0; i < 16; i++) {
			hitPositions[i] = new MutableVec3F();
		}
		sweep = new SweepAccumulator();
	}

	/**
	 * Combines the modelview state with the current client matrix in one shared accumulator, so
	 * each call overwrites the previous result.
	 */
	public final SweepState getTransform() {
		sweep.copyFrom(getModelView());
		sweep.applyTo(matrixStack[this.getStackDepth()]);
		return sweep;
	}

	final boolean addHit(SceneNode node, MutableVec3F hit) {
		switch (pickMode) {
			case Array:
				// hitIndex 15 means all 16 slots are used, so the hit is rejected with false.
				if (hitIndex == 15) {
					return false; // Pickstack full - return.
				} else {
					hits[hitIndex + 1] = node;
					hitPositions[hitIndex + 1].setFrom(hit);
					++hitIndex;
				}
				break;
			case Nearest:
				if (hitIndex < 0) {
					hits[0] = node;
					hitPositions[0].setFrom(hit);
					hitIndex = 0;
					break;
				}
				// Only a strictly smaller z replaces the kept hit; equal z keeps the earlier one.
				if (hit.getZ() < hitPositions[hitIndex].getZ()) {
					hits[hitIndex] = node;
					hitPositions[hitIndex].setFrom(hit);
				}
				break;
			default:
				break;
		}
		return true;
	}

	final SceneNode getHit() {
		SceneNode hit;

		if (hitIndex == -1) {
			hit = null;
		} else {
			switch (pickMode) {
				case Array:
					hit = hits[hitIndex];
					break;
				case Nearest:
					hit = hits[0];
					break;
				default:
					hit = null;
					break;
			}
		}

		return hit;
	}

	final MutableVec3F getHitPosition() {
		return hitPositions[hitIndex + 1];
	}

	final void clearHits() {
		hitIndex = -1;
		hits[0] = null;
		hitPositions[0].setComponents(0.0F, 0.0F, 0.0F);
	}

	/**
	 * @see com.selnorex.scene.RenderState#clearStack()
	 */
	@Override
	final void clearStack() {
		clearHits();
		super.clearStack();
	}

}
