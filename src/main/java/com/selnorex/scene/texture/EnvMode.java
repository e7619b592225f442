/*
 * Maps texture environment modes to OpenGL ES constants; Texture defaults to Replace, and setImage
 * sends the root texture's mode through glTexEnvx.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public enum EnvMode {
	Modulate	(GL10.GL_MODULATE),
	Decal	(GL10.GL_DECAL),
	Replace	(GL10.GL_REPLACE),
	Add	(GL11.GL_ADD),
	Blend	(GL10.GL_BLEND);

	private final int glMode;
	private EnvMode(int mode) {
		this.glMode = mode;
	}
	public final int getGlMode() {
		return this.glMode;
	}

}
