/*
 * Two refresh kinds with codes 0 and 1, used as keys for dirty counters.
 */
package com.selnorex.scene;

public enum RefreshKind {
	Invalidate(0), Animate(1);
	final int code;

	RefreshKind(final int value) {
		this.code = value;
	}
}
