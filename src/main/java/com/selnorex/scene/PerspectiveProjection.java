/*
 * Perspective projection whose frustum follows the viewport size: setSize and setCamera rebuild a
 * centred near-plane rectangle and six 16.16 fixed-point frustum values, apply loads them with
 * glFrustumx, and applyTo maps a point onto the near plane. bounds stays null until one of those
 * setters runs, so getBounds returns null before then.
 */
package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.Rect2F;
import com.ralvovex.Vector2;
import com.ralvovex.IntRect;

import javax.microedition.khronos.opengles.GL10;

public final class PerspectiveProjection extends Projection {
	private Rect2F bounds = null;
	private float scale = 0.0f;
	private final int[] frustum = { 0, 0, 0, 0, 0, 0 };
	private final Vector2 depthRange;

	// ~~ constructors ~~~~~~~~~~~~~

	public PerspectiveProjection(final float depth) {
		// scale is the reciprocal of depth; depth 4 gives 0.25, and depth 0 gives float infinity
		// rather than an exception.
		scale = 1.0F / depth;
		// Near plane 1/16 and far plane 64, which become 4096 and 4194304 in the frustum array.
		depthRange = new Vector2((1.0F / 16.0f), 64.0f);
	}

	// ~~ methods ~~~~~~~~~~~~~~~~~~

	@Override
	public final void setSize(final int width, final int height) {
		super.setSize(width, height);
		bounds = Rect2F.centered(width, height,
				depthRange.getX() * scale);
		// Each edge is multiplied by 65536 into fixed point; an edge of 0.5 becomes 32768.
		frustum[0] = ((int) (bounds.getMinX() * 65536));
		frustum[1] = ((int) (bounds.getMaxX() * 65536));
		frustum[2] = ((int) (bounds.getMinY() * 65536));
		frustum[3] = ((int) (bounds.getMaxY() * 65536));
		frustum[4] = ((int) (depthRange.getX() * 65536));
		frustum[5] = ((int) (depthRange.getY() * 65536));
	}

	@Override
	public final void setCamera(final IntRect pValue) {
		super.setCamera(pValue);
		// Here the bounds come from the camera's width and height.
		bounds = Rect2F.centered(this.getWidth(), this.getHeight(),
				depthRange.getX() * scale);
		frustum[0] = ((int) (bounds.getMinX() * 65536));
		frustum[1] = ((int) (bounds.getMaxX() * 65536));
		frustum[2] = ((int) (bounds.getMinY() * 65536));
		frustum[3] = ((int) (bounds.getMaxY() * 65536));
		frustum[4] = ((int) (depthRange.getX() * 65536));
		frustum[5] = ((int) (depthRange.getY() * 65536));
	}

	@Override
	public final boolean applyTo(final MutableVec3F target) {
		// The point is scaled by near times scale, shifted by the bounds' minimum corner and
		// placed at z = -near; setSize or setCamera must have run first so bounds is set.
		target.scaleBy(depthRange.getX() * scale);
		target.offsetXY(bounds.getMin());
		target.setComponent(2, -depthRange.getX());
		return true;
	}

	@Override
	public final boolean apply(final boolean pClear) {
		var result = false;
		// With a zero width or height nothing is applied, the buffers are not cleared, and the result
		// is false.
		if ((getWidth() != 0) && (getHeight() != 0)) {
			final GL10 gl = (GL10) GlContext.instance.getGL();
			gl.glFrustumx(frustum[0], frustum[1], frustum[2], frustum[3], frustum[4],
					frustum[5]);
			result = super.apply(pClear);
		}
		return result;
	}

	@Override
	public final Rect2F getBounds() {
		return bounds;
	}
}
