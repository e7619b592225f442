/*
 * Base of the projections: holds a viewport rectangle, a clear colour, a cull mode and a depth
 * function, and apply turns them into GL10 calls on the shared context. Subclasses load their own
 * matrix and then call this apply. Cull and depth settings are compared with class-wide
 * last-applied values, so GL state changes only when a projection differs from what any instance
 * last set.
 */
package com.selnorex.scene;

import com.ralvovex.HomogeneousPoint;
import com.ralvovex.IntRect;
import com.ralvovex.MutableIntRect;
import com.ralvovex.MutableVec3F;
import com.ralvovex.Rect2F;
import com.ralvovex.Vector4;

import javax.microedition.khronos.opengles.GL10;

/**
 * The view's min fields hold the viewport's corner (getX, getY) and its max fields the viewport's
 * size (getWidth, getHeight, set by setSize), in glViewport's order.
 */
public abstract class Projection {
	private final MutableIntRect view;
	private final HomogeneousPoint clearColor;
	private CullMode cullMode;
	private DepthFunc depthFunc;

	/**
	 * Shared by every instance as the last cull and depth state sent to GL; they start at None and
	 * Always, matching GL's default of culling and depth testing off.
	 */
	private static CullMode defaultCullMode = CullMode.None;
	private static DepthFunc defaultDepthFunc = DepthFunc.Always;

	// ~~ instance initializer ~~~~~~~~~~~~~~

	{
		view = new MutableIntRect();
		clearColor = new HomogeneousPoint(0.0f, 0.0f, 0.0f);
		cullMode = CullMode.None;
		depthFunc = DepthFunc.Always;
	}

	// ~~ methods ~~~~~~~~~~~~~~~~~~~~~

	public abstract Rect2F getBounds();
	public abstract boolean applyTo(final MutableVec3F target);

	protected boolean apply(final boolean pClear) {
		var result = true;

		if (view == null) {
			result = false;
		} else {
			final GL10 gl = (GL10) GlContext.instance.getGL();

			// Clears both depth and colour buffers, passing the clear colour as fixed-point
			// components.
			if (pClear) {
				gl.glClearColorx(clearColor.getFixed(0), clearColor.getFixed(1),
						clearColor.getFixed(2), clearColor.getFixed(3));
				gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			}

			// Example: two projections applied in turn, both with Back, call glCullFace and
			// glEnable only for the first; switching one to None then calls glDisable once.
			if (cullMode != defaultCullMode) {
				if (cullMode == CullMode.None)
					gl.glDisable(GL10.GL_CULL_FACE);
				else {
					gl.glCullFace(cullMode.value);
					gl.glEnable(GL10.GL_CULL_FACE);
				}
				defaultCullMode = cullMode;
			}

			if (depthFunc != defaultDepthFunc) {
				if (depthFunc == DepthFunc.Always)
					gl.glDisable(GL10.GL_DEPTH_TEST);
				else {
					gl.glDepthFunc(depthFunc.value);
					gl.glEnable(GL10.GL_DEPTH_TEST);
				}
				defaultDepthFunc = depthFunc;
			}
		}

		return result;
	}

	public final int getY() {
		return view.getMinY();
	}

	public final int getX() {
		return view.getMinX();
	}

	public final int getWidth() {
		return view.getMaxX();
	}

	public final int getHeight() {
		return view.getMaxY();
	}

	public void setSize(final int width, final int height) {
		view.setMaxX(width);
		view.setMaxY(height);
	}

	public final void setClearColor(final Vector4 pValue) {
		// A null value is ignored and the colour kept.
		if (pValue != null)
			clearColor.assign(pValue);
	}

	public void setCamera(final IntRect pValue) {
		// A null camera zeroes the size but keeps the corner; zero width or height then stops
		// rendering in PerspectiveProjection.apply and in the render thread.
		if (pValue == null) {
			view.setMaxX(0);
			view.setMaxY(0);
		} else {
			view.set(pValue);
		}
	}

	public final void setCullMode(final CullMode value) {
		cullMode = value;
	}

	public final void setDepthFunc(final DepthFunc value) {
		depthFunc = value;
	}
}
