/*
 * The constructor is package-private, so only classes in this package can subclass it.
 */
package com.selnorex.scene;

/**
 * Base type of the devices Input holds, indexed by DeviceType code.
 */
public abstract class InputDevice {

	InputDevice() {
	}

}
