/*
 * One shared instance owns a thread-safe, unbounded ConcurrentLinkedQueue, so code on other
 * threads can add events and the render thread can remove them without locks.
 */
package com.selnorex.scene;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide queue of touch events the render thread takes one per frame.
 */
final class InputManager {

	static final InputManager instance = new InputManager();

	private final Queue<TouchEvent> eventQueue = new ConcurrentLinkedQueue<TouchEvent>();

	private InputManager() {
	}

	final Queue<TouchEvent> getEventQueue() {
		return this.eventQueue;
	}

}
