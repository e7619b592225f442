/*
 * Face-culling choices mapped to GL10 constants; None carries 0, which Projection handles by
 * turning culling off.
 */
package com.selnorex.scene;

import javax.microedition.khronos.opengles.GL10;

public enum CullMode {
	None(0), Back(GL10.GL_BACK), Front(GL10.GL_FRONT), FrontAndBack(
			GL10.GL_FRONT_AND_BACK);

	final int value;

	CullMode(final int glValue) {
		value = glValue;
	}
}
