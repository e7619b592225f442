/*
 * Six animation states, each paired with an integer code; Disabled is -1.
 */
package com.selnorex.scene;

public enum AnimationState {
	Disabled(-1), Idle(0), Preparing(1), Active(2), Finishing(3), Done(4);

	private final int code;

	AnimationState(final int value) {
		this.code = value;
	}
}
