/*
 * Device kinds whose codes index the device array in Input.
 */
package com.selnorex.scene;

public enum DeviceType {

	Touchscreen(0), Keyboard(1);

	private final int code;

	private DeviceType(final int i) {
		this.code = i;
	}

	public final int getCode() {
		return this.code;
	}

}
