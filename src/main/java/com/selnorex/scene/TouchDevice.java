package com.selnorex.scene;

/**
 * Touchscreen input device with a fixed pool of events.
 */
public final class TouchDevice extends InputDevice implements InputListener {

	private int width = 16;

	private int height = 16;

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
			// Pool entries are handed out by height modulo 16, and equal counters mean none are
			// free. Both start at 16, so acquire returns null until one changes.
			if (height == width) {
				next = null; // pool exhausted
			} else {
				next = this.pool[(height++) % 16];
			}
		}

		return next;

	}

}
