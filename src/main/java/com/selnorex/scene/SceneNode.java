/*
 * Scene-graph node with an optional shape, a local transform, children and an optional spline
 * animation. runPhase drives each render phase: it prepares the node once, brackets the phase with
 * a matrix push and pop that apply the transform and any animation offset, and dispatches to
 * select, draw or update, which recurse into children through runPhase. Dirty counts climb the
 * parent chain so that update can skip clean subtrees. playAnimation attaches a spline, and
 * applyAnimation plays it against the swap clock.
 */
package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.Transform;
import com.ralvovex.TransformBuilder;
import com.ralvovex.Vector3;
import java.util.ArrayList;
import java.util.logging.Logger;

public class SceneNode {

	protected RenderPrimitive shape = null;
	protected SceneNode parent = null;
	protected final ArrayList<SceneNode> children = new ArrayList<SceneNode>();
	protected final DirtyCounts dirtyCounts = new DirtyCounts();
	protected Spline animation = null;
	protected int depth = 0;
	private boolean visible;
	private boolean prepared;
	private final TransformBuilder matrix;
	private final MutableVec3F localPosition;
	private final MutableVec3F localVelocity;
	private Callback animationListener = null;
	private boolean autoUpdate = false;
	private final int nodeId;
	private long startTime = 0;
	private AnimationState state = AnimationState.Idle;

	protected SceneNode() {
		this(true, Transform.IDENTITY);
	}

	/**
	 * Every node takes a fresh id from GlContext; autoUpdate decides in draw whether the node's
	 * own shape is drawn.
	 */
	protected SceneNode(boolean update, Transform modelTransform) {
		nodeId = GlContext.allocateId();
		autoUpdate = update;
		prepared = false;
		matrix = new TransformBuilder(modelTransform);
		visible = true;
		localPosition = new MutableVec3F();
		localVelocity = new MutableVec3F();
	}

	public SceneNode(RenderPrimitive shape) {
		this(shape, Transform.IDENTITY);
	}

	public SceneNode(RenderPrimitive shape, Transform modelTransform) {
		this(true, modelTransform);
		this.shape = shape;
	}

	// Bit 0 of a count marks the node itself; ancestors receive the count shifted left per level.
	private void addDirty(RefreshKind flag) {
		// A set own bit means the node is already marked, so a repeat call adds nothing; marking a
		// grandchild adds 1 to it, 2 to its parent and 4 above that.
		if ((dirtyCounts.get(flag) & 1) == 1) {
			return;
		}

		dirtyCounts.add(flag, 1);

		if (parent != null) {
			parent.addFlag(flag, 2);
		}
	}

	private synchronized boolean insertChild(SceneNode child, int index) {
		if (!children.contains(child)) {
			child.parent = this;
			children.add(index, child);
		}

		return true;
	}

	private void removeDirty(RefreshKind flag) {
		int a = dirtyCounts.get(flag);

		// Only the node's own bit is undone, so a count that comes purely from descendants, such
		// as 2, is left alone.
		if ((a == 0) || ((a & 1) != 1)) {
			return;
		}

		dirtyCounts.subtract(flag, 1);

		if (parent != null) {
			parent.removeFlag(flag, 2);
		}
	}

	int select(GlContext context, Picker picker) {
		int hitsCount;

		if (shape != null && shape.containsPoint(picker.getTransform(), picker.getHitPosition())) {
			hitsCount = picker.addHit(this, picker.getHitPosition()) ? 1 : 0;
		}
		else {
			hitsCount = 0;
		}

		int size = children.size();

		for (int i = 0; i < size; i++) {
			int childHitsCount = children.get(i).runPhase(context, picker, RenderPhase.Select);

			// A negative child result replaces the running total and stops the loop, so the caller
			// sees the failure instead of a hit count.
			if (childHitsCount < 0)
			{
				hitsCount = childHitsCount;
				break;
			}
			else {
				hitsCount += childHitsCount;
			}
		}

		return hitsCount;
	}

	int draw(GlContext context, MatrixStack matrix) {
		int s = 0;
		final RenderPhase phase = RenderPhase.Draw;
		final int size = children.size();

		for (int i = 0; i < size; i++) {
			// Children are drawn before this node's own shape; the first negative result stops the
			// loop and the shape is not drawn.
			s = children.get(i).runPhase(context, matrix, phase);

			if (s < 0) {
				break;
			}
		}

		if (s >= 0) {
			s = 0;

			if (shape != null && autoUpdate) {
				shape.draw(matrix);
			}
		}

		return s;
	}

	protected final void setTransform(Transform m) {
		matrix.copyFrom(m);
	}

	protected synchronized void addFlag(RefreshKind flag, int count) {
		dirtyCounts.add(flag, count);

		if (parent != null) {
			parent.addFlag(flag, count << 1);
		}
	}

	protected void prepare(GlContext context) {
		// nothing to do
	}

	protected void onPhaseEnd(GlContext context, MatrixStack matrix, RenderPhase phase) {
		if (phase != RenderPhase.Initialize) {
			matrix.popMatrix();
		}
	}

	final synchronized void applyAnimation(MatrixStack matrix) {
		if (!isAnimating()) {
			matrix.multMatrix(this.matrix);
		}
		else {
			// playAnimation resets startTime to zero, so the first application after it anchors
			// the clock at the current swap time.
			if (startTime == 0) {
				startTime = GlContext.instance.getLastSwapTime();
			}

			// The swap-time gap is clamped at zero and scaled by 1e-3; a gap of 1500 gives 1.5.
			float elapsed = (Math.max(0, GlContext.instance.getLastSwapTime() - startTime) * 1e-3f);
			boolean foundControlPoint = animation.pointAt(localPosition, elapsed);
			boolean isTangent = animation.tangentAt(localVelocity, elapsed);

			// While the spline still yields a point or a tangent, the offset is applied to a copy
			// of the node's transform; the tangent's length is the rotation angle about its own
			// direction.
			if (isTangent | foundControlPoint) {
				matrix.multMatrix(new TransformBuilder(this.matrix).translate(localPosition));

				float angle = localVelocity.length();

				if (angle > 0.001) {
					matrix.rotate(angle, localVelocity);
				}
			}
			else {
				// Animation finished: bake the final offset into the node's own transform.
				this.matrix.translate(localPosition);

				float angle = localVelocity.length();

				if (angle > 0.001) {
					this.matrix.rotate(angle, localVelocity);
				}

				matrix.multMatrix(this.matrix);

				localPosition.setFrom(Vector3.ZERO);
				localVelocity.setFrom(Vector3.ZERO);

				animation.remove(this);
				removeDirty(RefreshKind.Animate);

				if (animationListener != null) {
					animationListener.accept(this, animation.getName());
				}
			}
		}
	}

	protected final boolean addChild(SceneNode n) {
		return insertChild(n, children.size());
	}

	int update(GlContext context, MatrixStack matrix) {
		int s = 0;
		final int size = children.size();

		for (int i = 0; i < size; i++) {
			final SceneNode child = children.get(i);

			// Only children with a nonzero Invalidate count, from their own mark or a
			// descendant's, are updated; clean subtrees are skipped.
			if (child.dirtyCounts.get(RefreshKind.Invalidate) != 0) {
				s = child.runPhase(context, matrix, RenderPhase.Update);

				if (s < 0) {
					return s;
				}
			}
		}

		return 0;
	}

	protected synchronized void removeFlag(RefreshKind flag, int count) {
		dirtyCounts.subtract(flag, count);

		if (parent != null) {
			parent.removeFlag(flag, count << 1);
		}
	}

	protected final synchronized void setAnimationListener(Callback listener) {
		animationListener = listener;
	}

	protected final synchronized boolean playAnimation(NamedRegionRegistry reg, String name) {

		// The field is overwritten even when the lookup fails. An unknown name leaves the node not
		// animating, and a running animation gives up the node and its mark first.
		if (isAnimating()) {
			animation.remove(this);
			removeDirty(RefreshKind.Animate);
		}
		animation = reg.find(name);

		if (animation == null) {
			return false;
		}
		
		startTime = 0;
		animation.put(this);

		addDirty(RefreshKind.Animate);

		return true;
	}

	protected boolean onPhaseStart(GlContext context, MatrixStack matrix, RenderPhase phase) {
		if (phase != RenderPhase.Initialize) {
			matrix.pushMatrix();
			applyAnimation(matrix);
		}

		return true;
	}

	public final boolean setEnabled(boolean enabled) {
		if (enabled) {
			// Enabling changes only a Disabled state. Disabling is refused, returning false,
			// unless the state is Idle, Finishing or Done.
			if (state == AnimationState.Disabled) {
				state = AnimationState.Idle;
			}
		}
		else {
			if (state != AnimationState.Idle && state != AnimationState.Finishing
					&& state != AnimationState.Done) {
				return false;
			}

			state = AnimationState.Disabled;
		}

		return true;
	}

	// A negative result aborts the traversal of the remaining siblings.
	final int runPhase(GlContext context, MatrixStack matrix, RenderPhase phase) {
		int s = 0;

		// A disabled node skips its whole subtree and returns the neutral result 0.
		if (state == AnimationState.Disabled) {
			return 0;
		}

		// On the first run, or the first after resetPrepared, the node is prepared, its shape is
		// invalidated and it is marked for the next update.
		if (!prepared) {
			prepare(context);

			if (shape != null) {
				shape.invalidate();
			}

			prepared = true;

			addDirty(RefreshKind.Invalidate);
		}

		state = AnimationState.Preparing;

		try {
			boolean started = onPhaseStart(context, matrix, phase);
			state = AnimationState.Active;

			if (started) {
				// The Select phase needs the stack argument to be a Picker. Invisible nodes give 0
				// for select and draw but are still updated, and any other phase does no work.
				s = phase == RenderPhase.Select
						? visible ? select(context, (Picker) matrix) : 0
						: phase == RenderPhase.Draw
							? visible ? draw(context, matrix) : 0
							: phase == RenderPhase.Update
								? update(context, matrix)
								: 0;
			}

			state = AnimationState.Finishing;
		}
		catch (Exception e) {
			Logger.getAnonymousLogger().warning(e.toString());
		}
		finally {
			try {
				onPhaseEnd(context, matrix, phase);
			}
			catch (Exception e) {
				// Failures in onPhaseEnd are ignored, and after every Update phase the node's own
				// Invalidate mark is cleared anyway.
				;
			} finally {
				if (phase == RenderPhase.Update) {
					removeDirty(RefreshKind.Invalidate);
				}
			}

			// Only a zero result moves the state to Done; a nonzero result leaves it as the
			// earlier steps set it.
			if (s == 0) {
				state = AnimationState.Done;
			}
		}

		return s;
	}

	protected final void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	protected void finalize() {
		for (SceneNode child : children) {
			child.finalize();
		}

		children.clear();
	}

	public final int getId() {
		return nodeId;
	}

	public final Vector3 getTransform() {
		return matrix.getTranslation();
	}

	/**
	 * True only when this node and every ancestor up to the root are visible; the first hidden
	 * node ends the walk with false.
	 */
	public final boolean isActive() {
		SceneNode s = this;

		while (s.visible) {
			if (s.parent == null) {
				return true;
			}

			s = s.parent;
		}

		return false;
	}

	public final boolean isAnimating() {
		return (animation != null && animation.contains(this));
	}

	public final void invalidate() {
		addDirty(RefreshKind.Invalidate);
	}

	/**
	 * Clears prepared across the whole subtree, so on its next phase each node runs prepare again
	 * and marks itself Invalidate.
	 */
	final void resetPrepared() {
		final int size = children.size();

		for (int i = 0; i < size; i++) {
			children.get(i).resetPrepared();
		}

		prepared = false;
	}

}
