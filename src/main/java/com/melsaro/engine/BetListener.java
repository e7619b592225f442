package com.melsaro.engine;

import com.solnodex.CardListener;

/**
 * Interface for listeners that listen for changes in a player's bet.
 * @see TableListener
 */
public interface BetListener extends CardListener
{
	/**
	 * Event triggered by poker engine upon a player's bet changing. May use to trigger 
	 * graphical updates, etc.
	 * @param player The player that the status changed for.
	 * @param bet The player's bet within the current round.
	 * @param delta The chips the player just put in.
	 * @param extra The amount raised.
	 */
	void onBetChanged(Player player, int bet, int delta, int extra);
}
