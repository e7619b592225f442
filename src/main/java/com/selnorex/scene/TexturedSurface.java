/*
 * Node that renders its subtree and shows the result as a texture on a rectangle: prepare builds
 * the rectangle from the projection bounds, a texture and two sub-textures over the viewport, draw
 * copies the viewport into the texture and picks a sub-texture, and the Draw phase end draws the
 * rectangle with it. update runs a nested Draw phase with drawing set, in which the phase hooks
 * step aside. prepare must run before select or draw, since shape, texture and buffers start null.
 */
package com.selnorex.scene;

import com.selnorex.scene.texture.AtlasTexture;
import com.selnorex.scene.texture.SubTexture;
import com.selnorex.scene.texture.TextureFormat;

import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;

public class TexturedSurface extends ProjectedNode {
	private AtlasTexture texture = null;
	private SubTexture activeBuffer = null;
	private SubTexture plainBuffer = null;
	private SubTexture flippedBuffer = null;
	private boolean drawing = false;

	protected TexturedSurface(final Projection projection) {
		super(projection);
	}

	@Override
	final int select(final GlContext context, final Picker picker) {
		// Reports 1 only when the point lies in the shape and the picker accepts the
		// hit.
		var result = 0;
		// Picking uses only this rectangle with no viewport pushed, since both phase hooks pass
		// Select straight through.
		if (shape != null
				&& shape.containsPoint(picker.getTransform(), picker.getHitPosition())) {
			if (picker.addHit(this, picker.getHitPosition()))
				result = 1;
		}
		return result;
	}

	@Override
	final int draw(final GlContext context, final MatrixStack mtx) {
		super.draw(context, mtx);
		final Projection proj = getProjection();
		// Copies the current viewport region into the texture after the base draw.
		texture.copySubImage(proj.getX(), proj.getY(), proj.getWidth(),
				proj.getHeight());
		// The sub-texture built with true is chosen only when the EGL config reports a caveat and
		// the current scene is kept alive; otherwise the one built with false.
		activeBuffer = (((GlContext.instance.configChooser.getCaveat() != EGL10.EGL_NONE)
				&& GlContext.instance.currentScene.isKeepAlive()) ? flippedBuffer
						: plainBuffer);
		return 0;
	}

	@Override
	protected final void prepare(final GlContext context) {
		final Projection projection = getProjection();
		shape = new RectShape(projection.getBounds());
		texture = new AtlasTexture(context);
		texture.copyImage(TextureFormat.RGB, projection.getX(),
				projection.getY(), projection.getWidth(), projection
						.getHeight());
		// Both sub-textures cover the same viewport region and differ only in their last argument.
		plainBuffer = new SubTexture(Objects.requireNonNull(texture), texture, projection.getX(),
				projection.getY(), projection.getWidth(), projection
						.getHeight(), false);
		flippedBuffer = new SubTexture(Objects.requireNonNull(texture), texture, projection
				.getX(), projection.getY(), projection.getWidth(),
				projection.getHeight(), true);
		activeBuffer = plainBuffer;
		// The base prepare runs last, after shape, texture and buffers exist.
		super.prepare(context);
	}

	@Override
	protected final void onPhaseEnd(final GlContext context,
			final MatrixStack mtx, final RenderPhase aPhase) {
		switch (aPhase) {
		case Initialize:
			super.onPhaseEnd(context, mtx, aPhase);
			break;

		case Draw:
			// Outside the nested draw, shows the texture when active, restores the primitive type
			// and pops the matrix pushed by onPhaseStart; inside it nothing is done.
			if (!drawing) {
				if (isActive()) {
					final PrimitiveType oldType = mtx.getPrimitiveType();
					mtx.setPrimitiveType(PrimitiveType.TexturedPolygons);
					activeBuffer.bindDefault();
					shape.draw(mtx);
					activeBuffer.release();
					mtx.setPrimitiveType(oldType);
				}
				mtx.popMatrix();
			}
			break;

		case Select:
			break;

		default:
			super.onPhaseEnd(context, mtx, aPhase);
			break;
		}
	}

	@Override
	final int update(final GlContext glContext, final MatrixStack mtx) {
		var result = 0;
		// With an animation only the texture copy runs; otherwise the subtree is updated and drawn
		// in a nested Draw phase, and 0 is returned.
		if (animation != null)
			result = draw(glContext, mtx);
		else {
			drawing = true;
			try {
				super.update(glContext, mtx);
				// With drawing set, onPhaseStart returns true without pushing and onPhaseEnd does
				// nothing, so the matrix stack stays balanced.
				runPhase(glContext, mtx, RenderPhase.Draw);
			} catch (final Exception e) {
			} finally {
				// Exceptions from the nested pass are swallowed; resetting drawing here keeps
				// later Draw phases on the normal path.
				drawing = false;
			}
		}
		return result;
	}

	@Override
	protected final boolean onPhaseStart(final GlContext context,
			final MatrixStack mtx, final RenderPhase phase) {
		var result = true;
		switch (phase) {
		case Initialize:
			result = super.onPhaseStart(context, mtx, phase);
			break;

		case Select:
			result = true;
			break;

		case Draw:
			if (drawing)
				result = true;
			else {
				// Pushes the matrix that onPhaseEnd pops, then applies this node's animation and
				// returns false.
				mtx.pushMatrix();
				applyAnimation(mtx);
				result = false;
			}
			break;

		default:
			result = super.onPhaseStart(context, mtx, phase);
			break;
		}
		return result;
	}
}
