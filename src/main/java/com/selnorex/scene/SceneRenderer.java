/*
 * Root node owned by a RenderThread: changes to its dirty counters mark the owner dirty, and
 * adding flags also wakes the render thread so a frame is drawn.
 */
package com.selnorex.scene;

import com.ralvovex.Transform;

import javax.microedition.khronos.opengles.GL10;

final class SceneRenderer extends ProjectedNode {
	final RenderThread owner;

	public SceneRenderer(final RenderThread pOwner,
			final Projection pProjection, final Transform pViewpoint) {
		super(pProjection, pViewpoint);
		this.owner = pOwner;
	}

	@Override
	protected final synchronized void addFlag(final RefreshKind type,
			final int count) {
		// Takes this node's lock first, then the thread's monitor.
		this.dirtyCounts.add(type, count);
		synchronized (this.owner.renderThread) {
			this.owner.dirty = true;
			this.owner.renderThread.notifyAll();
		}
	}

	@Override
	protected final void prepare(final GlContext context) {
		final GL10 gl = (GL10) context.getGL();
		// Perspective correction is set to nicest before the base prepare runs.
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		super.prepare(context);
	}

	@Override
	protected final synchronized void removeFlag(final RefreshKind refreshType,
			final int flagCount) {
		this.dirtyCounts.subtract(refreshType, flagCount);
		// No notify here, so the thread sees dirty only when it next wakes.
		this.owner.dirty = true;
	}
}
