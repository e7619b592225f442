/*
 * Hit-collection modes for Picker, each tagged with an integer code.
 */
package com.selnorex.scene;

public enum PickMode {

	Array(0),
	Nearest(1), SortedArray(2);

	private final int value;

	private PickMode(final int value) {
		this.value = value;
	}

}
