/*
 * Maps pixel data types to their OpenGL ES constants; AtlasTexture passes Ubyte's value as the
 * type of PPM pixel uploads.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL11;

public enum DataType {

	Byte	(GL11.GL_BYTE),
	Ubyte	(GL11.GL_UNSIGNED_BYTE),
	Short	(GL11.GL_SHORT),
	Ushort	(GL11.GL_UNSIGNED_SHORT),
	Ushort565	(GL11.GL_UNSIGNED_SHORT_5_6_5),
	Float	(GL11.GL_FLOAT);

	private final int glType;
	private DataType(int type) {
		glType = type;
	}
	public final int getGlType() {
		return glType;
	}

}
