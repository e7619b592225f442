/*
 * Maps the layout of uploaded pixel data to OpenGL ES constants; PPM loading picks Luminance for
 * P5 and RGB for P6.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public enum PixelFormat {

	Alpha	(GL10.GL_ALPHA),
	Luminance	(GL10.GL_LUMINANCE),
	LuminanceAlpha	(GL10.GL_LUMINANCE_ALPHA),
	RGB	(GL11.GL_RGB),
	RGBA	(GL11.GL_RGBA);

	private final int glFormat;
	private PixelFormat(int format) {
		glFormat = format;
	}
	public final int getGlFormat() {
		return glFormat;
	}

}
