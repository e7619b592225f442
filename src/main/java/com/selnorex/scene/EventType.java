/*
 * Input event kinds with integer codes; InputEvent starts as None.
 */
package com.selnorex.scene;

public enum EventType {

	None(0),
	DisplayCursor2DMotion(1),
	ButtonStateChange(2);

	private final int code;

	private EventType(final int code) {
		this.code = code;
	}

}
