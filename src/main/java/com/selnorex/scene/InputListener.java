package com.selnorex.scene;

/**
 * Marks a device that listens for input.
 */
public interface InputListener {
}
