/*
 * Single-method listener handed the sending scene node and a text message.
 */
package com.selnorex.scene;

public interface Callback {
	void accept(final SceneNode sender, final String message);
}
