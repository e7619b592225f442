package com.solnodex;

/**
 * Called outside the pile locks; arrays from moveCards can end in null entries.
 */
public interface CardListener {
	/**
	 * Notification of newly received cards
	 * @param cards one or more Card objects
	 */
	public void onCardsReceived(Card[] cards);
	/**
	 * Notification of cards that were removed (moved to another CardPile)
	 * @param cards one or more Card objects
	 */
	public void onCardsRemoved(Card[] cards);
}
