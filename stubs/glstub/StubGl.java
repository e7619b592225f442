// Stand-in for the host's OpenGL ES renderer (not rebuilt here): a GL10/GL11 that accepts every call
// and records what a check needs: texture uploads with their sizes, texture ids and draw calls.
package glstub;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The GL of the stand-in EGL's one context. Calls come from the render thread; the records may be
 * read from any thread.
 */
public final class StubGl implements GL10, GL11 {

	private static final StubGl current = new StubGl();

	/** Every texture upload or copy, in call order, as {width, height}. */
	public final List<int[]> uploads = new CopyOnWriteArrayList<int[]>();

	/** Number of glDrawArrays and glDrawElements calls. */
	public final AtomicInteger draws = new AtomicInteger();

	/** The last texture id handed out by glGenTextures (ids start at 1). */
	public final AtomicInteger lastTextureId = new AtomicInteger();

	/** What glGetIntegerv answers for GL_MAX_TEXTURE_SIZE. */
	public volatile int maxTextureSize = 1024;

	private StubGl() {
	}

	/** The GL that the stand-in EGL's context hands out. */
	public static StubGl current() { return current; }

	//--Recorded calls--->>

	public void glGenTextures(int n, int[] textures, int offset) {
		// Ids count up from 1 and are never reused, since glDeleteTextures does nothing here; real
		// GL may hand a deleted name out again.
		for (int i = 0; i < n; i++)
			textures[offset + i] = lastTextureId.incrementAndGet();
	}

	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++)
			textures.put(textures.position() + i, lastTextureId.incrementAndGet());
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		// Only the size is recorded and the pixels are ignored; real GL would store them and, for
		// a size beyond GL_MAX_TEXTURE_SIZE, raise GL_INVALID_VALUE, which this stub never
		// reports.
		uploads.add(new int[] { width, height });
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
		uploads.add(new int[] { width, height });
	}

	public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {
		uploads.add(new int[] { width, height });
	}

	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
		uploads.add(new int[] { width, height });
	}

	/**
	 * Draw calls are only counted and nothing is drawn.
	 */
	public void glDrawArrays(int mode, int first, int count) { draws.incrementAndGet(); }
	public void glDrawElements(int mode, int count, int type, Buffer indices) { draws.incrementAndGet(); }
	public void glDrawElements(int mode, int count, int type, int offset) { draws.incrementAndGet(); }
	public void glGetIntegerv(int pname, int[] params, int offset) { params[offset] = integer(pname); }
	public void glGetIntegerv(int pname, IntBuffer params) { params.put(params.position(), integer(pname)); }

	private int integer(int pname) {
		switch (pname) {
		case GL_MAX_TEXTURE_SIZE:
			return maxTextureSize;
		case GL_MAX_TEXTURE_UNITS:
			return 2;
		default:
			// Every other name reads as 0, where real GL writes its actual state, such as the
			// viewport.
			return 0;
		}
	}

	public String glGetString(int name) {
		switch (name) {
		case GL_VENDOR:
			return "glstub";
		case GL_RENDERER:
			return "glstub stand-in";
		case GL_VERSION:
			return "OpenGL ES-CM 1.1";
		default:
			return "";
		}
	}

	//--Accepted calls (no effect)--->>

	public void glActiveTexture(int a) {}
	public void glAlphaFunc(int a, float b) {}
	public void glAlphaFuncx(int a, int b) {}
	public void glBindTexture(int a, int b) {}
	public void glBlendFunc(int a, int b) {}
	public void glClear(int a) {}
	public void glClearColor(float a, float b, float c, float d) {}
	public void glClearColorx(int a, int b, int c, int d) {}
	public void glClearDepthf(float a) {}
	public void glClearDepthx(int a) {}
	public void glClearStencil(int a) {}
	public void glClientActiveTexture(int a) {}
	public void glColor4f(float a, float b, float c, float d) {}
	public void glColor4x(int a, int b, int c, int d) {}
	public void glColorMask(boolean a, boolean b, boolean c, boolean d) {}
	public void glColorPointer(int a, int b, int c, Buffer d) {}
	public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) {}
	public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glCullFace(int a) {}
	public void glDeleteTextures(int a, int[] b, int c) {}
	public void glDeleteTextures(int a, IntBuffer b) {}
	public void glDepthFunc(int a) {}
	public void glDepthMask(boolean a) {}
	public void glDepthRangef(float a, float b) {}
	public void glDepthRangex(int a, int b) {}
	public void glDisable(int a) {}
	public void glDisableClientState(int a) {}
	public void glEnable(int a) {}
	public void glEnableClientState(int a) {}
	public void glFinish() {}
	public void glFlush() {}
	public void glFogf(int a, float b) {}
	public void glFogfv(int a, float[] b, int c) {}
	public void glFogfv(int a, FloatBuffer b) {}
	public void glFogx(int a, int b) {}
	public void glFogxv(int a, int[] b, int c) {}
	public void glFogxv(int a, IntBuffer b) {}
	public void glFrontFace(int a) {}
	public void glFrustumf(float a, float b, float c, float d, float e, float f) {}
	public void glFrustumx(int a, int b, int c, int d, int e, int f) {}
	/**
	 * Always 0, GL_NO_ERROR, unlike real GL, which reports invalid enums, values and operations.
	 */
	public int glGetError() { return 0; }
	public void glHint(int a, int b) {}
	public void glLightModelf(int a, float b) {}
	public void glLightModelfv(int a, float[] b, int c) {}
	public void glLightModelfv(int a, FloatBuffer b) {}
	public void glLightModelx(int a, int b) {}
	public void glLightModelxv(int a, int[] b, int c) {}
	public void glLightModelxv(int a, IntBuffer b) {}
	public void glLightf(int a, int b, float c) {}
	public void glLightfv(int a, int b, float[] c, int d) {}
	public void glLightfv(int a, int b, FloatBuffer c) {}
	public void glLightx(int a, int b, int c) {}
	public void glLightxv(int a, int b, int[] c, int d) {}
	public void glLightxv(int a, int b, IntBuffer c) {}
	public void glLineWidth(float a) {}
	public void glLineWidthx(int a) {}
	public void glLoadIdentity() {}
	public void glLoadMatrixf(float[] a, int b) {}
	public void glLoadMatrixf(FloatBuffer a) {}
	public void glLoadMatrixx(int[] a, int b) {}
	public void glLoadMatrixx(IntBuffer a) {}
	public void glLogicOp(int a) {}
	public void glMaterialf(int a, int b, float c) {}
	public void glMaterialfv(int a, int b, float[] c, int d) {}
	public void glMaterialfv(int a, int b, FloatBuffer c) {}
	public void glMaterialx(int a, int b, int c) {}
	public void glMaterialxv(int a, int b, int[] c, int d) {}
	public void glMaterialxv(int a, int b, IntBuffer c) {}
	public void glMatrixMode(int a) {}
	public void glMultMatrixf(float[] a, int b) {}
	public void glMultMatrixf(FloatBuffer a) {}
	public void glMultMatrixx(int[] a, int b) {}
	public void glMultMatrixx(IntBuffer a) {}
	public void glMultiTexCoord4f(int a, float b, float c, float d, float e) {}
	public void glMultiTexCoord4x(int a, int b, int c, int d, int e) {}
	public void glNormal3f(float a, float b, float c) {}
	public void glNormal3x(int a, int b, int c) {}
	public void glNormalPointer(int a, int b, Buffer c) {}
	public void glOrthof(float a, float b, float c, float d, float e, float f) {}
	public void glOrthox(int a, int b, int c, int d, int e, int f) {}
	public void glPixelStorei(int a, int b) {}
	public void glPointSize(float a) {}
	public void glPointSizex(int a) {}
	public void glPolygonOffset(float a, float b) {}
	public void glPolygonOffsetx(int a, int b) {}
	public void glPopMatrix() {}
	public void glPushMatrix() {}
	/**
	 * Leaves the buffer untouched, whereas real GL fills it with pixels from the framebuffer.
	 */
	public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) {}
	public void glRotatef(float a, float b, float c, float d) {}
	public void glRotatex(int a, int b, int c, int d) {}
	public void glSampleCoverage(float a, boolean b) {}
	public void glSampleCoveragex(int a, boolean b) {}
	public void glScalef(float a, float b, float c) {}
	public void glScalex(int a, int b, int c) {}
	public void glScissor(int a, int b, int c, int d) {}
	public void glShadeModel(int a) {}
	public void glStencilFunc(int a, int b, int c) {}
	public void glStencilMask(int a) {}
	public void glStencilOp(int a, int b, int c) {}
	public void glTexCoordPointer(int a, int b, int c, Buffer d) {}
	public void glTexEnvf(int a, int b, float c) {}
	public void glTexEnvfv(int a, int b, float[] c, int d) {}
	public void glTexEnvfv(int a, int b, FloatBuffer c) {}
	public void glTexEnvx(int a, int b, int c) {}
	public void glTexEnvxv(int a, int b, int[] c, int d) {}
	public void glTexEnvxv(int a, int b, IntBuffer c) {}
	public void glTexParameterf(int a, int b, float c) {}
	public void glTexParameterx(int a, int b, int c) {}
	public void glTranslatef(float a, float b, float c) {}
	public void glTranslatex(int a, int b, int c) {}
	public void glVertexPointer(int a, int b, int c, Buffer d) {}
	public void glViewport(int a, int b, int c, int d) {}

	public void glGetPointerv(int a, Buffer[] b) {}
	public void glBindBuffer(int a, int b) {}
	public void glBufferData(int a, int b, Buffer c, int d) {}
	public void glBufferSubData(int a, int b, int c, Buffer d) {}
	public void glClipPlanef(int a, float[] b, int c) {}
	public void glClipPlanef(int a, FloatBuffer b) {}
	public void glClipPlanex(int a, int[] b, int c) {}
	public void glClipPlanex(int a, IntBuffer b) {}
	public void glColor4ub(byte a, byte b, byte c, byte d) {}
	public void glColorPointer(int a, int b, int c, int d) {}
	public void glDeleteBuffers(int a, int[] b, int c) {}
	public void glDeleteBuffers(int a, IntBuffer b) {}
	/**
	 * Writes no buffer names, so the caller's array keeps whatever it held; real GL fills it with
	 * new names.
	 */
	public void glGenBuffers(int a, int[] b, int c) {}
	public void glGenBuffers(int a, IntBuffer b) {}
	public void glGetBooleanv(int a, boolean[] b, int c) {}
	public void glGetBooleanv(int a, IntBuffer b) {}
	public void glGetBufferParameteriv(int a, int b, int[] c, int d) {}
	public void glGetBufferParameteriv(int a, int b, IntBuffer c) {}
	public void glGetClipPlanef(int a, float[] b, int c) {}
	public void glGetClipPlanef(int a, FloatBuffer b) {}
	public void glGetClipPlanex(int a, int[] b, int c) {}
	public void glGetClipPlanex(int a, IntBuffer b) {}
	public void glGetFixedv(int a, int[] b, int c) {}
	public void glGetFixedv(int a, IntBuffer b) {}
	/**
	 * Writes nothing into the output, whereas real GL returns the queried state.
	 */
	public void glGetFloatv(int a, float[] b, int c) {}
	public void glGetFloatv(int a, FloatBuffer b) {}
	public void glGetLightfv(int a, int b, float[] c, int d) {}
	public void glGetLightfv(int a, int b, FloatBuffer c) {}
	public void glGetLightxv(int a, int b, int[] c, int d) {}
	public void glGetLightxv(int a, int b, IntBuffer c) {}
	public void glGetMaterialfv(int a, int b, float[] c, int d) {}
	public void glGetMaterialfv(int a, int b, FloatBuffer c) {}
	public void glGetMaterialxv(int a, int b, int[] c, int d) {}
	public void glGetMaterialxv(int a, int b, IntBuffer c) {}
	public void glGetTexEnviv(int a, int b, int[] c, int d) {}
	public void glGetTexEnviv(int a, int b, IntBuffer c) {}
	public void glGetTexEnvxv(int a, int b, int[] c, int d) {}
	public void glGetTexEnvxv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterfv(int a, int b, float[] c, int d) {}
	public void glGetTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glGetTexParameteriv(int a, int b, int[] c, int d) {}
	public void glGetTexParameteriv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterxv(int a, int b, int[] c, int d) {}
	public void glGetTexParameterxv(int a, int b, IntBuffer c) {}
	/**
	 * glIsBuffer, glIsEnabled and glIsTexture always answer false, even for ids from glGenTextures
	 * or capabilities passed to glEnable, where real GL answers true.
	 */
	public boolean glIsBuffer(int a) { return false; }
	public boolean glIsEnabled(int a) { return false; }
	public boolean glIsTexture(int a) { return false; }
	public void glNormalPointer(int a, int b, int c) {}
	public void glPointParameterf(int a, float b) {}
	public void glPointParameterfv(int a, float[] b, int c) {}
	public void glPointParameterfv(int a, FloatBuffer b) {}
	public void glPointParameterx(int a, int b) {}
	public void glPointParameterxv(int a, int[] b, int c) {}
	public void glPointParameterxv(int a, IntBuffer b) {}
	public void glPointSizePointerOES(int a, int b, Buffer c) {}
	public void glTexCoordPointer(int a, int b, int c, int d) {}
	public void glTexEnvi(int a, int b, int c) {}
	public void glTexEnviv(int a, int b, int[] c, int d) {}
	public void glTexEnviv(int a, int b, IntBuffer c) {}
	public void glTexParameterfv(int a, int b, float[] c, int d) {}
	public void glTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glTexParameteri(int a, int b, int c) {}
	public void glTexParameteriv(int a, int b, int[] c, int d) {}
	public void glTexParameteriv(int a, int b, IntBuffer c) {}
	public void glTexParameterxv(int a, int b, int[] c, int d) {}
	public void glTexParameterxv(int a, int b, IntBuffer c) {}
	public void glVertexPointer(int a, int b, int c, int d) {}

}
