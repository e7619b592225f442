/*
 * Maps texture storage formats to OpenGL ES constants; Texture defaults to RGBA, and PPM loading
 * sets Luminance or RGB.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public enum TextureFormat {

	Alpha	(GL10.GL_ALPHA),
	Luminance	(GL10.GL_LUMINANCE),
	LuminanceAlpha	(GL10.GL_LUMINANCE_ALPHA),
	RGB	(GL11.GL_RGB),
	RGBA	(GL11.GL_RGBA);

	private final int glFormat;
	private TextureFormat(int format) {
		this.glFormat = format;
	}
	public final int getGlFormat() {
		return this.glFormat;
	}

}
