/*
 * Lists image file types; AtlasTexture.load reads only PPM, leaving other types untouched.
 */
package com.selnorex.scene.texture;

public enum FileType {
	PPM	(0),
	JPEG	(1);

	private final int code;

	private FileType(int x) {
		this.code = x;
	}
}
