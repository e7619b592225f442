package com.melsaro.engine;

import com.solnodex.CardListener;

/**
 * Interface for listeners that listen for changes in the table's pot.
 * @see Table
 */
public interface TableListener extends CardListener
{
	/**
	 * Event triggered by poker engine upon pot changing. May use to trigger 
	 * graphical updates, etc.
	 * @param table The table that the status changed for.
	 */
	void onTableChanged(Table table);
}
