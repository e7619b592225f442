/*
 * Maps wrap modes to OpenGL ES constants; AtlasTexture wraps both axes with Clamp by default.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;

public enum WrapMode {

	Clamp	(GL10.GL_CLAMP_TO_EDGE),
	Repeat	(GL10.GL_REPEAT);

	private final int glValue;
	private WrapMode(int value) {
		glValue = value;
	}
	public final int getGlValue() {
		return glValue;
	}

}
