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

	public static StubEgl get() {
		return instance;
	}

	private static int attrib(int attribute) {
		for (int i = 0; i < ATTRIBS.length; i += 2)
			if (ATTRIBS[i] == attribute)
				return ATTRIBS[i + 1];
		return 0;
	}

	private static boolean matches(int[] attribList) {
		for (int i = 0; attribList != null && attribList[i] != EGL_NONE; i += 2) {
			int name = attribList[i], want = attribList[i + 1], have = attrib(name);
			if (want == EGL_DONT_CARE)
				continue;
			if (name == EGL_CONFIG_CAVEAT || name == EGL_CONFIG_ID || name == EGL_COLOR_BUFFER_TYPE ? have != want
					: name == EGL_SURFACE_TYPE || name == EGL_RENDERABLE_TYPE ? (have & want) != want : have < want)
				return false;
		}
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		int found = matches(attribList) ? 1 : 0;
		if (configs != null && configSize > 0 && found > 0)
			configs[0] = config;
		numConfig[0] = configs == null ? found : Math.min(found, configSize);
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		value[0] = attrib(attribute);
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		return eglChooseConfig(display, null, configs, configSize, numConfig);
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
		return context;
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return surface;
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		return surface;
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
		return surface;
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		current = context;
		return true;
	}

	public EGLContext eglGetCurrentContext() {
		return current;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return current == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display;
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return current == EGL_NO_CONTEXT ? EGL_NO_SURFACE : surface;
	}

	public int eglGetError() {
		int error = nextError;
		nextError = EGL_SUCCESS;
		return error;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		swaps.incrementAndGet();
		return true;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return name == EGL_VENDOR ? "glstub" : name == EGL_VERSION ? "1.4" : "";
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		value[0] = attribute == EGL_CONFIG_ID ? 1 : 0;
		return true;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		value[0] = attribute == EGL_CONFIG_ID ? 1 : 0;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}

}
