/*
 * Exercises the scene layer under Robolectric with the stub GL. RenderThread must prepare a scene
 * once, take queued touches and draw repeated frames, even when it is sized before its surface
 * exists. GlContext must replace its surface on a second makeCurrent. Splines must give positions
 * over time, and SceneNode animations must end at the path's end and fire their listener. Dirty
 * counts added by invalidating and preparing must build up the tree, and phases must clear them.
 * Shape is a RenderPrimitive that counts its draws, records the translation at the top of the
 * matrix stack, and answers picks from a flag.
 */
package com.selnorex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvovex.MutableVec3F;
import com.ralvovex.Pose;
import com.ralvovex.Rect2F;
import com.ralvovex.SweepState;
import com.ralvovex.Transform;
import com.ralvovex.Vector3;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Scene rules the card jobs rest on: the render thread's frames and surface, spline positions in
 * time, the end of an animation and the dirty counts.
 */
@RunWith(com.brirovio.texasholdem.GlTestRunner.class)
public class SceneNodeTest {

	/** A shape that counts its draws and keeps where it was last drawn; picks hit it when hit is set. */
	static final class Shape extends RenderPrimitive {
		/**
		 * volatile, because the render thread writes these fields while the test thread polls
		 * them.
		 */
		volatile int draws = 0;
		volatile boolean hit = false;
		volatile Vector3 drawnAt = null;

		@Override
		protected boolean containsPoint(final SweepState sweep, final MutableVec3F position) {
			return hit;
		}

		@Override
		protected void draw(final MatrixStack stack) {
			super.draw(stack);
			// Copies the translation of the matrix at the top of the stack, which is where this
			// node was drawn.
			drawnAt = new Vector3(stack.matrixStack[stack.getStackDepth()].getTranslation());
			draws++;
		}
	}

	@Before
	public void current() {
		if (GlContext.instance.gl == null)
			GlContext.instance.makeCurrent(null);
	}

	private static void assertAt(final float x, final float y, final Vector3 v) {
		assertEquals(v.toString(), x, v.getX(), 1e-4f);
		assertEquals(v.toString(), y, v.getY(), 1e-4f);
		// Every position in these tests lies in the z = 0 plane.
		assertEquals(v.toString(), 0f, v.getZ(), 1e-4f);
	}

	/** Two segments: (3, -4) over 0.205 s, then (1, 0) over 0.1 s. */
	private static Spline deal(final NamedRegionRegistry reg) {
		// Registers the spline under "deal", the name that playAnimation later looks up.
		final Spline spline = reg.create("deal");
		spline.addSegment(new Vector3(3f, -4f, 0f), Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, false);
		spline.addSegment(new Vector3(1f, 0f, 0f), Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, false);
		return spline;
	}

	@Test
	public void renderThreadPreparesSceneAndDrawsFollowingFrames() throws Exception {
		// An array, so the anonymous subclass can increment the count from the render thread.
		final int[] prepares = { 0 };
		final Shape shape = new Shape();
		final SceneNode scene = new SceneNode(shape) {
			@Override
			protected void prepare(final GlContext context) {
				prepares[0]++;
			}
		};
		final RenderThread thread = new RenderThread(new OrthoProjection(new Rect2F(2f, 2f, true)),
				Transform.IDENTITY, true);
		final Queue<TouchEvent> input = InputManager.instance.getEventQueue();
		final TouchEvent touch = Input.instance.getTouchscreen().acquire();
		assertNotNull(touch);
		input.add(touch);
		try {
			thread.setSurface(new Object());
			thread.resize(64, 48);
			thread.render(scene);
			// Runs up to 1000 frames, 10 ms apart, stopping once there are three draws and the
			// touch has been taken.
			for (int i = 0; i < 1000 && (shape.draws < 3 || !input.isEmpty()); i++) {
				thread.requestRender();
				Thread.sleep(10);
			}
			assertTrue("draws " + shape.draws, shape.draws >= 3);
			// prepare runs only on the first frame, however many frames follow.
			assertEquals(1, prepares[0]);
			// Once the scene is set up, the queued touch is taken.
			assertTrue(input.isEmpty());
		} finally {
			thread.stop();
		}
	}

	@Test
	public void renderThreadSizedBeforeItsSurfaceDrawsOnceItComes() throws Exception {
		// As at the app's start, no GL surface exists yet.
		GlContext.instance.releaseSurface();
		final Shape shape = new Shape();
		final RenderThread thread = new RenderThread(new OrthoProjection(new Rect2F(2f, 2f, true)),
				Transform.IDENTITY, true);
		thread.render(new SceneNode(shape));
		// Waits until the render thread blocks, so that resize and setSurface arrive while it is
		// waiting for a surface.
		while (thread.renderThread.getState() != Thread.State.WAITING)
			Thread.sleep(1);
		thread.resize(64, 48);
		// The thread waits for the surface instead of holding its lock.
		CompletableFuture.runAsync(() -> thread.setSurface(new Object())).get(5, TimeUnit.SECONDS);
		for (int i = 0; i < 1000 && shape.draws < 1; i++) {
			thread.requestRender();
			Thread.sleep(10);
		}
		// The thread is stopped before the assertion, so it ends whatever the draw count is.
		thread.stop();
		assertTrue("draws " + shape.draws, shape.draws >= 1);
	}

	@Test
	public void makeCurrentAgainReplacesTheSurface() throws Exception {
		GlContext.instance.releaseSurface();
		assertTrue(GlContext.instance.makeCurrent(null));
		// The second makeCurrent runs on another thread and must also succeed.
		assertTrue(CompletableFuture.supplyAsync(() -> GlContext.instance.makeCurrent(null)).get(5, TimeUnit.SECONDS));
		assertEquals(SurfaceType.PBuffer, GlContext.instance.getSurfaceType());
	}

	@Test
	public void splinePositionAtTime() {
		final NamedRegionRegistry reg = new NamedRegionRegistry(40f, 40f, 0.1f, 0.1f);
		final Spline spline = deal(reg);
		final SceneNode card = new SceneNode((RenderPrimitive) null);
		final MutableVec3F p = new MutableVec3F();

		assertTrue(card.playAnimation(reg, "deal"));
		assertTrue(card.isAnimating());
		assertFalse("segments are frozen while a node runs", spline.addSegment(
				Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, false));
		// A negative time is before the path starts and gives false.
		assertFalse(spline.pointAt(p, -0.01f));
		assertTrue(spline.pointAt(p, 0f));
		assertAt(0f, 0f, p);
		assertTrue(spline.pointAt(p, 0.1025f));
		assertAt(1.74f, -2f, p);
		// The second segment starts where the first one ends.
		assertTrue(spline.pointAt(p, 0.205f));
		assertAt(3f, -4f, p);
		// 0.255 is 0.05 s into the 0.1 s second segment, so halfway along its (1, 0): 3 + 0.5.
		assertTrue(spline.pointAt(p, 0.255f));
		assertAt(3.5f, -4f, p);
		// Past the end: false, with the whole path.
		assertFalse(spline.pointAt(p, 0.31f));
		assertAt(4f, -4f, p);
		assertFalse(spline.pointAt(p, 60f));
		assertAt(4f, -4f, p);
		assertFalse(card.playAnimation(reg, "none"));
		// Looking up an unknown name neither starts an animation nor creates an entry.
		assertNull(reg.find("none"));
	}

	@Test
	public void animationEndsWithNodeAtItsPlace() throws Exception {
		final NamedRegionRegistry reg = new NamedRegionRegistry(40f, 40f, 0.1f, 0.1f);
		final Spline spline = deal(reg);
		final SceneNode card = new SceneNode(null, new Transform(new Pose(), new Vector3(1f, 1f, 0f)));
		final String[] ended = { null };
		card.setAnimationListener((sender, name) -> ended[0] = name);
		final MatrixStack stack = new MatrixStack();

		assertTrue(card.playAnimation(reg, "deal"));
		// Starting an animation marks the node once for Animate.
		assertEquals(1, card.dirtyCounts.get(RefreshKind.Animate));
		card.applyAnimation(stack);
		// The first frame still has the node at its starting place of (1, 1).
		assertAt(1f, 1f, card.getTransform());
		// 400 ms is longer than the 0.305 s the path takes.
		Thread.sleep(400);
		GlContext.instance.swapBuffers();
		card.applyAnimation(stack);

		// (1, 1) plus the path's end of (4, -4) gives (5, -3).
		assertAt(5f, -3f, card.getTransform());
		assertFalse(card.isAnimating());
		assertEquals("deal", ended[0]);
		assertEquals(0, card.dirtyCounts.get(RefreshKind.Animate));
		// Once no node is running the spline, it accepts new segments again.
		assertTrue(spline.addSegment(Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, Vector3.ZERO, false));
		// A later frame keeps the node there.
		card.applyAnimation(stack);
		assertAt(5f, -3f, card.getTransform());

		// While it runs, an animation moves the node within its parent's place.
		final SceneNode table = new SceneNode(null, new Transform(new Pose(), new Vector3(1f, 1f, 0f)));
		final Shape shape = new Shape();
		final SceneNode dealt = new SceneNode(shape, new Transform(new Pose(), new Vector3(2f, 0f, 0f)));
		table.addChild(dealt);
		assertTrue(dealt.playAnimation(reg, "deal"));
		table.runPhase(GlContext.instance, new MatrixStack(), RenderPhase.Draw);
		assertTrue(dealt.isAnimating());
		// The table's (1, 1) plus the node's own (2, 0) gives (3, 1); at the animation's start the
		// path adds nothing.
		assertAt(3f, 1f, shape.drawnAt);
	}

	@Test
	public void dirtyCountsAndEnabling() {
		final SceneNode root = new SceneNode((RenderPrimitive) null);
		final SceneNode child = new SceneNode((RenderPrimitive) null);
		final Shape shape = new Shape();
		final SceneNode leaf = new SceneNode(shape);
		root.addChild(child);
		child.addChild(leaf);
		final MatrixStack stack = new MatrixStack();

		// The first phase prepares each node, which marks itself; ancestors count 2, 4, ...
		root.runPhase(GlContext.instance, stack, RenderPhase.Draw);
		assertEquals(1, shape.draws);
		// The leaf's 1, the child's 2 and the root's 4 make 7.
		assertEquals(1 + 2 + 4, root.dirtyCounts.get(RefreshKind.Invalidate));
		assertEquals(1 + 2, child.dirtyCounts.get(RefreshKind.Invalidate));
		root.runPhase(GlContext.instance, stack, RenderPhase.Update);
		assertEquals(0, root.dirtyCounts.total());
		assertEquals(0, child.dirtyCounts.total());
		assertEquals(0, leaf.dirtyCounts.total());

		leaf.invalidate();
		leaf.invalidate();
		// The second invalidate adds nothing: the counts of 1, 2 and 4 are those of a single call.
		assertEquals(4, root.dirtyCounts.get(RefreshKind.Invalidate));
		assertEquals(2, child.dirtyCounts.get(RefreshKind.Invalidate));
		assertEquals(1, leaf.dirtyCounts.get(RefreshKind.Invalidate));
		assertEquals(0, root.dirtyCounts.get(RefreshKind.Animate));
		root.runPhase(GlContext.instance, stack, RenderPhase.Update);
		assertEquals(0, root.dirtyCounts.total());
		// Subtracting from a count of 0 leaves it at 0 rather than going negative.
		root.dirtyCounts.subtract(RefreshKind.Invalidate, 3);
		assertEquals(0, root.dirtyCounts.get(RefreshKind.Invalidate));

		// A node that has run can be disabled and enabled again between phases.
		assertTrue(leaf.setEnabled(false));
		root.runPhase(GlContext.instance, stack, RenderPhase.Draw);
		// The disabled leaf is skipped, so the draw count stays at 1.
		assertEquals(1, shape.draws);
		assertTrue(leaf.setEnabled(true));
		root.runPhase(GlContext.instance, stack, RenderPhase.Draw);
		assertEquals(2, shape.draws);

		// So can one that a pick has just hit.
		shape.hit = true;
		// The Select phase on the leaf reports one hit, since its shape's hit flag is set.
		assertEquals(1, leaf.runPhase(GlContext.instance, new Picker(), RenderPhase.Select));
		assertTrue(leaf.setEnabled(false));
	}
}
