/*
 * Base of drawable shapes: holds a colour that draw sets with glColor4f before subclasses send
 * their vertices, an invalidated flag, and static helpers that forward rotate, translate, push and
 * pop to a MatrixStack.
 */
package com.selnorex.scene;

import com.ralvovex.HomogeneousPoint;
import com.ralvovex.MutableVec3F;
import com.ralvovex.SweepState;
import com.ralvovex.Vector3;

import javax.microedition.khronos.opengles.GL10;

public abstract class RenderPrimitive {
	private HomogeneousPoint color = new HomogeneousPoint(1.0f, 1.0f, 1.0f);
	private boolean invalidated = false;

	protected RenderPrimitive() {
	}

	// ~~ statics ~~~~~~~~~

	protected static void rotate(final MatrixStack stack,
			final float amount, final Vector3 axis) {
		stack.rotate(amount, axis);
	}

	protected static void translate(final MatrixStack stack, final Vector3 offset) {
		stack.translate(offset);
	}

	/**
	 * Each beginScope needs a matching endScope, as they push and pop the stack's matrix.
	 */
	protected static void beginScope(final MatrixStack stack) {
		stack.pushMatrix();
	}

	protected static void endScope(final MatrixStack stack) {
		stack.popMatrix();
	}

	// ~~methods ~~~~~~~~~~~~~

	final void invalidate() {
		invalidated = true;
	}

	protected abstract boolean containsPoint(final SweepState sweep,
			final MutableVec3F position);

	/**
	 * Subclasses call this first so the colour applies to the vertices they draw next.
	 */
	protected void draw(final MatrixStack stack) {
		final GL10 gl = (GL10) GlContext.instance.getGL();
		gl.glColor4f(color.getX(), color.getY(), color.getZ(), color.getW());
	}
}
