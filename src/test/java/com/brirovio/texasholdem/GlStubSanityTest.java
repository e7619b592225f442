package com.brirovio.texasholdem;

import static org.junit.Assert.*;

import glstub.StubEgl;
import glstub.StubGl;
import javax.microedition.khronos.egl.*;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.*;
import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowSurfaceView;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class GlStubSanityTest {
	@Test
	public void eglIsStub() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		assertTrue(egl instanceof StubEgl);
		EGLDisplay d = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		EGLConfig[] c = new EGLConfig[1]; int[] n = new int[1];
		assertTrue(egl.eglChooseConfig(d, new int[] {EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE, EGL10.EGL_NONE}, c, 1, n));
		assertEquals(1, n[0]);
		EGLContext ctx = egl.eglCreateContext(d, c[0], EGL10.EGL_NO_CONTEXT, null);
		GL10 gl = (GL10) ctx.getGL();
		assertSame(StubGl.current(), gl);
		EGLSurface s = egl.eglCreatePbufferSurface(d, c[0], null);
		assertNotSame(EGL10.EGL_NO_SURFACE, s);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, 64, 32, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, null);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 3);
		assertArrayEquals(new int[] {64, 32}, StubGl.current().uploads.get(0));
		assertEquals(1, StubGl.current().draws.get());
		assertTrue(egl.eglChooseConfig(d, new int[] {EGL10.EGL_DEPTH_SIZE, 32, EGL10.EGL_NONE}, c, 1, n));
		assertEquals(0, n[0]);
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { T f = find(((ViewGroup) view).getChildAt(i), type); if (f != null) return f; }
		return null;
	}
	@Test
	public void renders() throws Exception {
		Activity app = Robolectric.buildActivity(NewMainApp.class).setup().get();
		SurfaceView table = find(app.findViewById(android.R.id.content), SurfaceView.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(table).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, table.getWidth(), table.getHeight());
		for (int i = 0; i < 100 && StubEgl.get().swaps.get() < 20; i++) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("GLPROBE size=" + table.getWidth() + "x" + table.getHeight() + " swaps=" + StubEgl.get().swaps.get() + " draws=" + StubGl.current().draws.get() + " uploads=" + StubGl.current().uploads.size() + " texIds=" + StubGl.current().lastTextureId.get());
		for (int[] u : StubGl.current().uploads.subList(0, Math.min(12, StubGl.current().uploads.size()))) System.out.println("GLPROBE upload " + u[0] + "x" + u[1]);
	}
}
