package com.selnorex.scene;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Process-wide holder of the EGL display, context and surface and the current GL.
 */
public final class GlContext {

	/**
	 * The single GL context shared by the application.
	 */
	static final GlContext instance = new GlContext();

	/**
	 * Maps GL texture id to texture, and is shared by all uses of the class.
	 */
	private static HashMap textures = new HashMap();

	private static int nextId = 1;

	EGLDisplay display = null;

	private EGLContext context = null;

	private EGLSurface surface = null;

	private SurfaceType surfaceType = SurfaceType.None;

	private boolean contextLost = false;

	RenderThread currentScene = null;

	GL gl = null;

	private long lastSwapTime = 0;

	private final Semaphore lock = new Semaphore(1);

	final EGL10 egl;

	final EglConfigChooser configChooser = new EglConfigChooser(this);

	private GlContext() {
		egl = (EGL10) EGLContext.getEGL();
	}

	/**
	 * Returns the next unique id.
	 */
	static final int allocateId() {
		// Ids start at 1.
		return nextId++;
	}

	final void registerTexture(Texture texture) {
		GL10 gl10 = (GL10) gl;

		switch (texture.getTarget()) {
			case GL10.GL_TEXTURE_2D:
			case GL10.GL_TEXTURE:
				if (texture.getId() == 0) {
					gl10.glGenTextures(1, texture.idBuffer);
				}
				textures.put(texture.getId(), texture);
				break;
			default:
				break;
		}
	}

	final void bindTexture(Texture texture, int unit) {
		GL10 gl10 = (GL10) gl;

		switch (texture.getTarget()) {
			case GL10.GL_TEXTURE_2D:
			case GL10.GL_TEXTURE:
				// The unit is passed straight to glActiveTexture, so it must be a GL texture-unit
				// enum rather than an index.
				gl10.glActiveTexture(unit);
				gl10.glClientActiveTexture(unit);
				gl10.glEnable(texture.getTarget());
				gl10.glBindTexture(texture.getTarget(), texture.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * Releases the surface, the context and the display.
	 * Skips glFinish when the context is already being lost.
	 */
	final void destroy(boolean destroyingContext) {
		// Releasing the surface first returns the lock permit taken in makeCurrent.
		releaseSurface();

		if (context != null) {
			// glFinish is skipped when the context is being torn down after loss.
			if (!destroyingContext)
				((GL10) gl).glFinish();

			egl.eglDestroyContext(display, context);
			context = null;
		}

		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}

		// Records whether this teardown was caused by context loss.
		contextLost = destroyingContext;
	}

	/**
	 * Begins a render frame for the given scene, wrapping or unwrapping the GL
	 * with the scene's effect.
	 * @param scene
	 * @return
	 */
	final boolean beginFrame(RenderThread scene) {
		// Wraps gl only when the scene has an effect and gl isn't wrapped yet, and unwraps when
		// the effect is gone. An already wrapped gl keeps its existing effect.
		currentScene = scene;
		lastSwapTime = System.currentTimeMillis();
		Effect effect = scene.getEffect();
		if (effect != null && !(gl instanceof EffectGl)) {
			EffectGl effectGl = new EffectGl(gl);
			effectGl.setEffect(effect);
			gl = effectGl;
		} else if (effect == null && gl instanceof EffectGl) {
			EffectGl effectGl = (EffectGl) gl;
			effectGl.setEffect(null);
			gl = effectGl.getBase();
		}

		return egl.eglWaitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null);
	}

	/**
	 * Creates a surface for the given native window, or a pbuffer when it is null,
	 * and makes it the current opengl target.
	 */
	final boolean makeCurrent(Object wnd) {
		// Establish an opengl context. Make sure it stays current.
		if (this.context == null) {
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			int[] version = new int[2];
			egl.eglInitialize(display, version);
			this.lastSwapTime = System.currentTimeMillis();

			// Tries configs in this order: depth 24 with no caveat, depth 16 with no caveat, depth
			// 16 slow, then depth 16 with any caveat (EGL_DONT_CARE). If none
			// match, context stays null.
			if (configChooser.chooseConfig(24, EGL10.EGL_NONE) > 0 || configChooser.chooseConfig(16, EGL10.EGL_NONE) > 0
					|| configChooser.chooseConfig(16, EGL10.EGL_SLOW_CONFIG) > 0 || configChooser.chooseConfig(16, EGL10.EGL_DONT_CARE) > 0) {
				this.context = egl.eglCreateContext(display, configChooser.configs[0], EGL10.EGL_NO_CONTEXT, null);
				this.gl = this.context.getGL();
			}
		}

		boolean didSucceed = false;
		try {
			// Acquire the lock on the build state, so surfaces aren't overwritten. A surface from an
			// earlier call still holds it, and is dropped below.
			if (surface == null || surface == EGL10.EGL_NO_SURFACE)
				lock.acquire();
		} catch (InterruptedException e) {
			// When interrupted, this returns false and no surface is created.
			return didSucceed;
		}

		// Drop any previous surface before creating a new one.
		if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			surface = null;
		}

		// Retries creation every 10 ms while it returns EGL_NO_SURFACE. A creation that throws (no
		// config, an invalid window) would throw again, so the lock is returned and this fails.
		while (surface == null || surface == EGL10.EGL_NO_SURFACE) {
			try {
				if (wnd == null) {
					this.surface = egl.eglCreatePbufferSurface(display, configChooser.configs[0], null);
					this.surfaceType = SurfaceType.PBuffer;
				} else {
					this.surface = egl.eglCreateWindowSurface(display, configChooser.configs[0], wnd, null);
					this.surfaceType = SurfaceType.Window;
				}
			} catch (Throwable e) {
				lock.release();
				return didSucceed;
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException interruption) {
			}
		}

		didSucceed = this.egl.eglMakeCurrent(display, surface, surface, context);
		return didSucceed;
	}

	/**
	 * Returns the type of surface this wrapper is managing.
	 * @return
	 */
	public final SurfaceType getSurfaceType() {
		return surfaceType;
	}

	final void unbindTexture(Texture texture, int unit) {
		GL10 gl10 = (GL10) gl;

		switch (texture.getTarget()) {
			case GL10.GL_TEXTURE_2D:
			case GL10.GL_TEXTURE:
				gl10.glActiveTexture(unit);
				gl10.glClientActiveTexture(unit);
				gl10.glDisable(texture.getTarget());
				break;
			default:
				break;
		}
	}

	public final GL getGL() {
		// Returns the context's own GL, never the EffectGl wrapper that may sit in gl.
		return context == null ? null : context.getGL();
	}

	public final long getLastSwapTime() {
		return this.lastSwapTime;
	}

	public final boolean isContextLost() {
		return this.contextLost;
	}

	/**
	 * Swaps the buffers and records whether the context was lost.
	 * @return The EGL error code after the swap.
	 */
	final int swapBuffers() {
		currentScene = null;

		egl.eglSwapBuffers(display, surface);
		this.lastSwapTime = System.currentTimeMillis();

		int error = egl.eglGetError();
		// Only EGL_CONTEXT_LOST sets the flag, and any other result clears it.
		this.contextLost = error == EGL11.EGL_CONTEXT_LOST;
		return error;
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected final void finalize() throws Throwable {
		this.destroy(false);
		super.finalize();
	}

	final void releaseSurface() {
		// The lock is released only when a surface existed, matching the acquire in makeCurrent.
		if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
			this.egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			this.egl.eglDestroySurface(display, surface);
			surfaceType = SurfaceType.None;
			surface = null;
			lock.release();
		}
	}

}
