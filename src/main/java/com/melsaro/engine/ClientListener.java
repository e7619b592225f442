package com.melsaro.engine;

import com.solnodex.CardListener;

/**
 * Interface for listeners that respond to actions interfacing between a GUI and the engine.
 */
public interface ClientListener extends CardListener
{
	/**
	 * Ask the GUI to reset the display.
	 */
	void onReset();
	
	/**
	 * Ask the GUI to prompt the user and respond based on the specified state.
	 * @param state The current message to display to the user.
	 */
	void onMessage(MessageType state);
	
	/**
	 * Send a chat message to the user.
	 * @param msg The message to display in the chat window.
	 */
	void onChat(String msg);
}
