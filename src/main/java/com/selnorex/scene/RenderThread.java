/*
 * Drives rendering on its own thread, started by the constructor: run waits on the thread object's
 * monitor until a surface and a positive viewport size exist, makes the surface current and runs
 * renderLoop, which draws frames through the SceneRenderer root and handles picking. Methods
 * called from other threads change flags under that monitor and call notifyAll. run holds the
 * monitor throughout and releases it only while waiting, so those calls block until the render
 * thread waits.
 */
package com.selnorex.scene;

import com.ralvovex.Transform;

import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL11;

public class RenderThread implements Runnable {
	private Effect effect = null;
	private RenderApi api = RenderApi.OpenGL10;
	/**
	 * Surface given by setSurface; made current only when no surface is running.
	 */
	private Object pendingSurface = null;
	private boolean needsSetup = false;
	private boolean keepAlive = false;
	private boolean surfaceReady = false;
	/**
	 * Set by requestRender, resume and the SceneRenderer flag methods; keeps the frame wait short.
	 */
	boolean dirty = false;
	private boolean stopped = false;
	private final GlContext glContext = GlContext.instance;
	/**
	 * Passed to every phase; it also counts frames and keeps pick hits.
	 */
	private final Picker renderState = new Picker();
	private final InputManager inputManager = InputManager.instance;

	private final SceneRenderer sceneRenderer;
	final Thread renderThread;

	// ~~ constructors ~~~~~~~~~~~~~

	protected RenderThread(final Projection projection,
			final Transform viewpoint, final boolean aliveByDefault) {
		// needsSetup stays true until Initialize has run; until then input events are neither
		// polled nor handled.
		this.needsSetup = true;
		this.keepAlive = aliveByDefault;
		sceneRenderer = new SceneRenderer(this, projection, viewpoint);
		this.renderThread = new Thread(this);
		this.renderThread.start();
	}

	// ~~ instance methods ~~~~~~~~~~~~

	private final RenderResult renderLoop() throws InterruptedException {
		TouchEvent activeEvent = null;
		while (true) {
			final long started = System.currentTimeMillis();
			RenderResult result = RenderResult.NoError;
			if (this.stopped) {
				return RenderResult.NoError;
			}
			if (!this.surfaceReady) {
				return RenderResult.LostSurface;
			}
			this.glContext.beginFrame(this);
			switch (this.api) {
			case OpenGL10:
				try {
					// A pending event is handled only after setup; a button press clears old hits,
					// aims the picker along the event's transform and runs the Select phase.
					if ((!this.needsSetup) && (activeEvent != null)) {
						switch (activeEvent.getType()) {
						case ButtonStateChange:
							if (activeEvent.getButton() == ButtonState.Pressed) {
								this.renderState.clearHits();
								this.renderState.setDirection(activeEvent
										.getTransform());
								if (this.sceneRenderer.runPhase(this.glContext,
										this.renderState,
										RenderPhase.Select) > 0) {
									this.renderState.getHit();
								}
							}
							break;
						}
					}
					// Frames are drawn only once the frame count reaches 3. The first of them runs
					// Initialize, after which input is handled.
					if (this.renderState.getFrameCount() >= 3) {
						if (this.renderState.getFrameCount() == 3) {
							this.sceneRenderer.runPhase(this.glContext,
									this.renderState, RenderPhase.Initialize);
							this.needsSetup = false;
						}
						// Update runs only while Invalidate flags are counted; dirty is cleared
						// before Draw so requests arriving during the draw ask for another frame.
						if (this.sceneRenderer.dirtyCounts
								.get(RefreshKind.Invalidate) > 0)
							this.sceneRenderer.runPhase(this.glContext,
									this.renderState, RenderPhase.Update);
						this.dirty = false;
						this.sceneRenderer.runPhase(this.glContext,
								this.renderState, RenderPhase.Draw);
					}
				} catch (final Exception e) {
					result = RenderResult.GeneralException;
				} finally {
					// Buffers are swapped even after an exception; a lost context stops the loop
					// and, by returning from finally, replaces any other result with LostContext.
					if (this.glContext.swapBuffers() == EGL11.EGL_CONTEXT_LOST) {
						this.stopped = true;
						return RenderResult.LostContext;
					}
					this.renderState.resetDirection();
					this.renderState.nextFrame();
				}
				break;
			}
			// The only other result is GeneralException, which leaves the loop and is returned to
			// run.
			if (result != RenderResult.NoError)
				break;
			// After setup, one queued event is taken; if there is one, the next frame starts at
			// once to handle it.
			if (!this.needsSetup) {
				activeEvent = this.inputManager.getEventQueue().poll();
				if (activeEvent != null)
					continue;
			}
			// Frames are paced at 16 ms while something is dirty or until the frame count passes
			// 3, otherwise at 5000 ms; a 4 ms frame waits 12, a 20 ms frame waits max(1, -4) = 1.
			final boolean needsRedraw = (this.sceneRenderer.dirtyCounts
					.total() > 0)
					|| this.dirty
					|| (this.renderState.getFrameCount() <= 3);
			final long elapsed = System.currentTimeMillis() - started;
			final long timeToWait = Math.max(1, needsRedraw ? (16 - elapsed)
					: (5000 - elapsed));
			// The wait frees the monitor held by run, and any notifyAll from the public methods
			// ends it early.
			this.renderThread.wait(timeToWait);
		}

		return RenderResult.GeneralException;
	}

	public final void resize(final int width, final int height) {
		synchronized (this.renderThread) {
			if (!this.stopped) {
				// The new size is dropped while stopped.
				this.sceneRenderer.getProjection().setSize(width, height);
				this.renderThread.notifyAll();
			}
		}
	}

	public final void setSurface(final Object surface) {
		synchronized (this.renderThread) {
			// Nodes are marked unprepared so they are prepared again for the new surface; a null
			// surface means none is ready.
			this.sceneRenderer.resetPrepared();
			this.pendingSurface = surface;
			this.surfaceReady = (this.pendingSurface != null);
			this.renderThread.notifyAll();
		}
	}

	public final boolean isKeepAlive() {
		return this.keepAlive;
	}

	public final boolean render(final SceneNode scene) {
		return this.sceneRenderer.addChild(scene);
	}

	public final boolean hasSurface() {
		return this.surfaceReady;
	}

	protected final Effect getEffect() {
		return this.effect;
	}

	public final void stop() {
		synchronized (this.renderThread) {
			// renderLoop returns NoError at its next iteration and run then waits.
			this.stopped = true;
			this.renderThread.notifyAll();
		}
	}

	public final void resume() {
		synchronized (this.renderThread) {
			// After a lost context, nodes are prepared again; dirty forces a frame on resume.
			if (this.glContext.isContextLost()) {
				this.sceneRenderer.resetPrepared();
			}
			this.stopped = false;
			this.dirty = true;
			this.renderThread.notifyAll();
		}
	}

	public final void requestRender() {
		synchronized (this.renderThread) {
			this.dirty = true;
			this.renderThread.notifyAll();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Interrupting makes the thread's wait throw InterruptedException, so run returns and
			// join completes.
			this.renderThread.interrupt();
			this.renderThread.join();
		} catch (final InterruptedException e) {
		}
		super.finalize();
	}

	public final void releaseSurface() {
		synchronized (this.renderThread) {
			// renderLoop then returns LostSurface, and run releases the GL surface and zeroes the
			// camera size.
			this.pendingSurface = null;
			this.surfaceReady = false;
			this.renderThread.notifyAll();
		}
	}

	@Override
	public final void run() {
		// LostContext destroys the context and resets the camera, then loops without waiting. NoError
		// and LostSurface wait, LostSurface for a surface to come. Other statuses retry at once.
		var status = RenderResult.NoError;
		synchronized (this.renderThread) {
			while (true) {
				try {
					if (status == RenderResult.LostContext) {
						// Zeroing the camera size keeps rendering off until resize sets a new
						// size.
						this.glContext.destroy(true);
						this.sceneRenderer.getProjection().setCamera(null);
						status = RenderResult.NoError;
						continue;
					} else {
						final SurfaceType runningSurface = this.glContext
								.getSurfaceType();
						// With no surface ready but one still held by GL, the surface is released
						// and the size zeroed.
						if (!this.surfaceReady) {
							if (runningSurface != SurfaceType.None) {
								this.glContext.releaseSurface();
								this.sceneRenderer.getProjection().setCamera(null);
							}
						}
						if (status == RenderResult.NoError || status == RenderResult.LostSurface)
							this.renderThread.wait();
						if (!this.stopped) {
							final Projection projection = this.sceneRenderer.getProjection();
							// Renders only when width and height are both positive. The pending
							// surface is made current on the first pass.
							if ((projection.getWidth() > 0)
									&& (projection.getHeight() > 0)) {
								if ((runningSurface == SurfaceType.None)
										&& surfaceReady) {
									this.glContext
											.makeCurrent(this.pendingSurface);
									this.renderState.clearStack();
								}
								status = this.renderLoop();
								continue;
							}
						}
						status = RenderResult.NoError;
					}
				} catch (final InterruptedException e) {
					// Interruption, as from finalize, ends the thread.
					return;
				} catch (final Exception e) {
					// Other exceptions are logged and the stack cleared; status is kept, so a
					// NoError or LostSurface status waits again.
					Logger
							.getAnonymousLogger()
							.warning(e.getMessage());
					this.renderState.clearStack();
				}
			}
		}
	}

}
