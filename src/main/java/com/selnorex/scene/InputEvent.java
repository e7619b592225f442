package com.selnorex.scene;

/**
 * Base type of input events.
 */
public class InputEvent {

	private EventType type = EventType.None;

	/**
	 * Set once at construction, so a pooled event keeps its creation time.
	 */
	private long timestamp = 0;

	InputEvent() {
		this(System.currentTimeMillis());
	}

	private InputEvent(final long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Gets the type of this event.
	 * @return
	 */
	public final EventType getType() {
		return type;
	}

}
