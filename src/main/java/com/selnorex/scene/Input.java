/*
 * Holds the single input registry; its device array is indexed by DeviceType codes, and only the
 * touchscreen slot is filled.
 */
package com.selnorex.scene;

final class Input {

	public static final Input instance = new Input();

	private int activeIndex = -1;

	private final InputDevice[] devices = new InputDevice[2];

	private Input() {
		this.devices[DeviceType.Touchscreen.getCode()] = new TouchDevice();
	}

	final TouchDevice getTouchscreen() {
		return (TouchDevice) this.devices[DeviceType.Touchscreen.getCode()];
	}

}
