/*
 * Rendering API choices; the single entry, OpenGL10, records version 10.
 */
package com.selnorex.scene;

public enum RenderApi {
	OpenGL10;
	private final int version;

	RenderApi() {
		version = 10;
	}
}
