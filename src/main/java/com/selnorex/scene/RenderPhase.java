/*
 * Scene traversal phases with codes; no phase has code 2, Draw being 3.
 */
package com.selnorex.scene;

public enum RenderPhase {
	None(0), Initialize(1), Draw(3), Update(4), Select(5);

	// ~~ fields ~~~~~~~~~~

	private final int code;

	RenderPhase(final int value) {
		this.code = value;
	}
}
