/*
 * Scene node that renders its subtree inside a projection: outside Initialize, onPhaseStart pushes
 * the projection's viewport and a matrix reset to identity, and onPhaseEnd pops the viewport
 * again. A node whose projection or bounds are null is skipped, with onPhaseStart returning false.
 */
package com.selnorex.scene;

import com.ralvovex.Transform;

public class ProjectedNode extends SceneNode {
	private Projection projection = null;

	protected ProjectedNode(final Projection pProjection) {
		super(false, Transform.IDENTITY);
		this.projection = pProjection;
	}

	public ProjectedNode(final Projection pProjection,
			final Transform pTransform) {
		super(null, pTransform);
		this.projection = pProjection;
	}

	final Projection getProjection() {
		return this.projection;
	}

	@Override
	protected void onPhaseEnd(final GlContext context, final MatrixStack mtx,
			final RenderPhase phase) {
		// Same null test as onPhaseStart, so the viewport is popped only when it was pushed.
		if ((this.projection == null) || (this.projection.getBounds() == null))
			return;
		super.onPhaseEnd(context, mtx, phase);
		if (phase != RenderPhase.Initialize) {
			mtx.popViewport();
		}
	}

	@Override
	protected boolean onPhaseStart(final GlContext context, final MatrixStack mtx,
			final RenderPhase phase) {
		var result = false;
		if ((this.projection != null) && (this.projection.getBounds() != null)) {
			if (phase != RenderPhase.Initialize) {
				mtx.pushViewport(this.projection);
				mtx.pushMatrix();
				mtx.loadMatrix(Transform.IDENTITY);
				// The Update phase gets the identity matrix without this node's animation applied.
				if (phase != RenderPhase.Update) {
					applyAnimation(mtx);
				}
			}
			result = true;
		}
		return result;
	}
}
