// Stand-in for the host's OpenGL ES renderer (not rebuilt here): an EGL10/EGL11 that hands out one
// display, config, context and surface. Its context's GL is the StubGl.
package glstub;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * The EGL that EGLContext.getEGL() returns under the test runner. Its one config is RGBA 8888 with
 * a 24-bit depth and 8-bit stencil buffer and no caveat, for window and pbuffer surfaces.
 */
public final class StubEgl implements EGL11 {

	private static final StubEgl instance = new StubEgl();

	/** Attribute and value pairs of the one config. */
	private static final int[] ATTRIBS = { EGL_BUFFER_SIZE, 32, EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8,
			EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8, EGL_DEPTH_SIZE, 24, EGL_STENCIL_SIZE, 8,
			EGL_CONFIG_CAVEAT, EGL_NONE, EGL_CONFIG_ID, 1, EGL_SURFACE_TYPE, EGL_WINDOW_BIT | EGL_PBUFFER_BIT,
			EGL_RENDERABLE_TYPE, 1, EGL_COLOR_BUFFER_TYPE, EGL_RGB_BUFFER };

	public final EGLDisplay display = new EGLDisplay() {
	};

	public final EGLConfig config = new EGLConfig() {
	};

	public final EGLContext context = new EGLContext() {
		@Override
		public GL getGL() {
			return StubGl.current();
		}
	};

	public final EGLSurface surface = new EGLSurface() {
	};

	/** Number of eglSwapBuffers calls. */
	public final AtomicInteger swaps = new AtomicInteger();

	/** What the next eglGetError answers (then EGL_SUCCESS again), e.g. EGL_CONTEXT_LOST. */
	public volatile int nextError = EGL_SUCCESS;

	private volatile EGLContext current = EGL_NO_CONTEXT;

	private StubEgl() {
	}

	/** The one stand-in EGL. */
	public static StubEgl get() {
		return instance;
	}

	private static int attrib(int name) {
		for (int i = 0; i < ATTRIBS.length; i += 2)
			if (ATTRIBS[i] == name)
				return ATTRIBS[i + 1];
		return 0;
	}

	/** Sizes match at least, caveat and ids exactly, surface and renderable types as bit masks. */
	private static boolean matches(int[] list) {
		for (int i = 0; list != null && list[i] != EGL_NONE; i += 2) {
			int name = list[i], want = list[i + 1], have = attrib(name);
			if (want == EGL_DONT_CARE)
				continue;
			if (name == EGL_CONFIG_CAVEAT || name == EGL_CONFIG_ID || name == EGL_COLOR_BUFFER_TYPE ? have != want
					: name == EGL_SURFACE_TYPE || name == EGL_RENDERABLE_TYPE ? (have & want) != want : have < want)
				return false;
		}
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay d, int[] list, EGLConfig[] configs, int size, int[] num) {
		num[0] = matches(list) && (configs == null || size > 0) ? 1 : 0;
		if (configs != null && num[0] > 0)
			configs[0] = config;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int name, int[] value) {
		value[0] = attrib(name);
		return true;
	}

	public boolean eglInitialize(EGLDisplay d, int[] majorMinor) {
		if (majorMinor != null) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	/**
	 * Stores only the context and ignores the display and surfaces, so it never fails, unlike real
	 * EGL, which reports an error for an uninitialized display or mismatched surfaces.
	 */
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) {
		current = c;
		return true;
	}

	public int eglGetError() {
		int error = nextError;
		nextError = EGL_SUCCESS;
		return error;
	}

	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) {
		swaps.incrementAndGet();
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
	/**
	 * Every create call returns the same shared object and never fails, whereas real EGL hands out
	 * a new handle per call and destroying it makes it unusable; the destroy calls here do
	 * nothing.
	 */
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] list) { return context; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] list) { return surface; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] list) { return surface; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] list) { return surface; }
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	public EGLContext eglGetCurrentContext() { return current; }
	public EGLDisplay eglGetCurrentDisplay() { return current == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return current == EGL_NO_CONTEXT ? EGL_NO_SURFACE : surface; }
	public String eglQueryString(EGLDisplay d, int name) { return name == EGL_VENDOR ? "glstub" : name == EGL_VERSION ? "1.4" : ""; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int name, int[] value) { value[0] = attrib(name); return true; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int name, int[] value) { value[0] = attrib(name); return true; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object target) { return true; }

}
