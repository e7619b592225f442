/*
 * Orthographic projection with fixed bounds: the constructor turns the view rectangle and a depth
 * range of -1 to 1 into six 16.16 fixed-point values, and apply loads them with glOrthox before
 * the base apply clears buffers and sets cull and depth state.
 */
package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.Rect2F;
import com.ralvovex.Vector2;

import javax.microedition.khronos.opengles.GL10;

public final class OrthoProjection extends Projection {
	private final Rect2F bounds;
	private final Vector2 depthRange;
	private final int[] frustumValues;

	public OrthoProjection(final Rect2F viewBounds) {
		this.bounds = new Rect2F(viewBounds);
		this.depthRange = new Vector2(-1.0f, 1.0f);
		frustumValues = new int[6];
		// Scaling by 65536 gives GL fixed point, so a min X of -2.5 becomes -163840; the values
		// are computed once and later changes to the passed rectangle don't reach them.
		frustumValues[0] = (int) (viewBounds.getMinX() * 65536.0f);
		frustumValues[1] = (int) (viewBounds.getMaxX() * 65536.0f);
		frustumValues[2] = (int) (viewBounds.getMinY() * 65536.0f);
		frustumValues[3] = (int) (viewBounds.getMaxY() * 65536.0f);
		frustumValues[4] = (int) (this.depthRange.getX() * 65536.0f);
		frustumValues[5] = (int) (this.depthRange.getY() * 65536.0f);
	}

	// ~~ methods ~~~~~~~~~~~~~~

	@Override
	public final boolean applyTo(final MutableVec3F target) {
		// The target is left unchanged and the mapping is reported as successful.
		return true;
	}

	@Override
	protected final boolean apply(final boolean pClear) {
		var result = false;
		final GL10 gl = (GL10) GlContext.instance.getGL();
		gl.glOrthox(frustumValues[0], frustumValues[1], frustumValues[2],
				frustumValues[3], frustumValues[4], frustumValues[5]);
		result = super.apply(pClear);
		return result;
	}

	@Override
	public final Rect2F getBounds() {
		return this.bounds;
	}
}
