package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.SweepAccumulator;
import com.ralvovex.SweepState;
import com.ralvovex.Transform;
import com.ralvovex.Vector2;

import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the viewport stack, the frame counter and the modelview axis state.
 */
public class RenderState {

	private int frameCount = 0;

	private final Stack viewports = new Stack();

	/**
	 * z = 1 is the default. setDirection sets z to 0, which makes the next pushViewport project
	 * the direction.
	 */
	private final MutableVec3F viewDirection = new MutableVec3F(0.0F, 0.0F, 1.0F);

	private final SweepAccumulator modelView = new SweepAccumulator();

	RenderState() {
	}

	final void setDirection(final Vector2 input) {
		this.viewDirection.setComponents(input.getX(), input.getY(), 0.0F);
	}

	final void pushViewport(final Projection viewport) {
		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glViewport(viewport.getX(), viewport.getY(), viewport
				.getWidth(), viewport.getHeight());

		// Reset the projection matrix and let the viewport apply its own:
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixx(Transform.IDENTITY.toFixedMatrix(), 0);
		viewport.apply(true);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// Only a direction set through setDirection (z = 0) is transformed and applied as the
		// modelview axis. resetDirection turns this off.
		if (this.viewDirection.getZ() == 0.0F) {
			viewport.applyTo(viewDirection);
			modelView.setAxis(viewDirection);
		}
		this.viewports.push(viewport);
	}

	/**
	 * Clears the viewport stack and resets the frame counter.
	 */
	/* package */void clearStack() {
		this.viewports.clear();
		frameCount = 0;
	}

	/**
	 * Clears the viewport stack.
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		this.viewports.clear();
		super.finalize();
	}

	/**
	 * Gets the number of frames counted since the last clearStack.
	 * @return
	 */
	public final int getFrameCount() {
		return this.frameCount;
	}

	/**
	 * Counts one more frame.
	 * @return
	 */
	/*package*/final int nextFrame() {
		// Starts at 0 and is reset by clearStack.
		return this.frameCount++;
	}

	/** 
	 * @return The current modelview state.
	 */
	protected final SweepState getModelView() {
		return modelView;
	}

	final void resetDirection() {
		this.viewDirection.setComponents(0.0F, 0.0F, 1.0F);
	}

	/**
	 * An empty stack or popping the last viewport returns null, and the GL viewport is left
	 * unchanged.
	 */
	final Projection popViewport() {
		Projection activeProjection = null;
		if (!this.viewports.isEmpty()) {
			this.viewports.pop();

			if (!this.viewports.isEmpty()) {
				GL10 gl = (GL10) GlContext.instance.gl;
				activeProjection = (Projection) this.viewports.peek();
				gl.glViewport(activeProjection.getX(), activeProjection
						.getY(), activeProjection.getWidth(),
						activeProjection.getHeight());

				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadMatrixx(Transform.IDENTITY.toFixedMatrix(), 0);
				activeProjection.apply(true);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
			}
		}

		return activeProjection;
	}

}
