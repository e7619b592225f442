package com.selnorex.scene;

/**
 * Touchscreen input device with a fixed pool of events.
 */
public final class TouchDevice extends InputDevice implements InputListener {

	private int limit = 16;

	private int acquired = 0;

	private final TouchEvent[] pool = new TouchEvent[16];

	TouchDevice() {
		super();

		for (int i = 0; i < 16; i++) {
			this.pool[i] = new TouchEvent(ButtonState.Unchanged);
		}
	}

	final TouchEvent acquire() {
		TouchEvent next;
		synchronized (this) {
			// Pool entries are handed out by acquired modulo 16, and equal counters mean none are
			// free. acquired starts at 0 and limit at 16, so all 16 are free at first.
			if (acquired == limit) {
				next = null; // pool exhausted
			} else {
				next = this.pool[(acquired++) % 16];
			}
		}

		return next;

	}

}
