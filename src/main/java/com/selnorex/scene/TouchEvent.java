package com.selnorex.scene;

import com.ralvovex.ZeroVec2;

/**
 * A touch event with its position and button state.
 */
public final class TouchEvent extends InputEvent {

	/**
	 * The same instance is returned on every getTransform call.
	 */
	private final ZeroVec2 transform = new ZeroVec2();

	/**
	 * Holds a single button, and getButton reads slot 0.
	 */
	private final ButtonState[] buttons = new ButtonState[1];

	TouchEvent(final ButtonState button) {
		buttons[0] = button;
	}

	final ZeroVec2 getTransform() {
		return transform;
	}

	public final ButtonState getButton() {
		return buttons[0];
	}

}
