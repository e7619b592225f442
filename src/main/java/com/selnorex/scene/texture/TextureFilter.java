/*
 * Maps texture filters to OpenGL ES constants, applied by AtlasTexture.setImage; both filters
 * default to Linear.
 */
package com.selnorex.scene.texture;

import javax.microedition.khronos.opengles.GL10;

public enum TextureFilter {

	Nearest	(GL10.GL_NEAREST),
	/**
	 * Mipmap variants suit only the minifying filter.
	 */
	NearestMipmapNearest	(GL10.GL_NEAREST_MIPMAP_NEAREST),
	NearestMipmapLinear	(GL10.GL_NEAREST_MIPMAP_LINEAR),
	Linear	(GL10.GL_LINEAR),
	LinearMipmapNearest	(GL10.GL_LINEAR_MIPMAP_NEAREST),
	LinearMipmapLinear	(GL10.GL_LINEAR_MIPMAP_LINEAR);

	private final int glValue;
	private TextureFilter(int value) {
		this.glValue = value;
	}
	public final int getGlValue() {
		return this.glValue;
	}

}
