/*
 * Maps the sixteen texture units to their OpenGL ES constants, which run consecutively from T0.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;

public enum TextureUnit {

	T0	(GL10.GL_TEXTURE0),
	T1	(GL10.GL_TEXTURE1),
	T2	(GL10.GL_TEXTURE2),
	T3	(GL10.GL_TEXTURE3),
	T4	(GL10.GL_TEXTURE4),
	T5	(GL10.GL_TEXTURE5),
	T6	(GL10.GL_TEXTURE6),
	T7	(GL10.GL_TEXTURE7),
	T8	(GL10.GL_TEXTURE8),
	T9	(GL10.GL_TEXTURE9),
	T10	(GL10.GL_TEXTURE10),
	T11	(GL10.GL_TEXTURE11),
	T12	(GL10.GL_TEXTURE12),
	T13	(GL10.GL_TEXTURE13),
	T14	(GL10.GL_TEXTURE14),
	T15	(GL10.GL_TEXTURE15);

	private final int glUnit;
	private TextureUnit(int unit) {
		this.glUnit = unit;
	}
	/**
	 * Texture.bind subtracts T0's value from this to index its sixteen-slot bound array, so T3
	 * gives slot 3.
	 */
	public final int getGlUnit() {
		return glUnit;
	}

}
