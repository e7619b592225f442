package com.vellelor.texasholdem.dialog;

/**
 * Interface for option selection listener
 * 
 */
public interface OptionSelectedListener {
	/**
	 * Receives the value given to setOption for the pressed button, not its index or view.
	 */
	void onOptionSelected(int value);
}
