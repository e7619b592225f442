/*
 * EGL surface kinds, each coded by its EGL surface-type bit; None uses EGL_NONE, and GlContext
 * records Window or PBuffer.
 */
package com.selnorex.scene;

import javax.microedition.khronos.egl.EGL10;

/**
 * Kinds of EGL surface.
 */
public enum SurfaceType {

	None(EGL10.EGL_NONE),
	Window(EGL10.EGL_WINDOW_BIT),
	Pixmap(EGL10.EGL_PIXMAP_BIT),
	PBuffer(EGL10.EGL_PBUFFER_BIT);

	private final int code;

	/**
	 * @param code
	 */
	private SurfaceType(final int code) {
		this.code = code;
	}

}
