/*
 * Button states, each tagged with an integer code.
 */
package com.selnorex.scene;

public enum ButtonState {

	Unchanged(0), Pressed(1), Released(2);

	private final int code;

	private ButtonState(final int code) {
		this.code = code;
	}

}
