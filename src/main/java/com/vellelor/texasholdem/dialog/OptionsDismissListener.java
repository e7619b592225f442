package com.vellelor.texasholdem.dialog;

import android.content.DialogInterface;

final class OptionsDismissListener implements DialogInterface.OnDismissListener {
	final OptionsDialog dialog;
	
	OptionsDismissListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Called when option dialog is being dismissed. If a button was selected, get
	 * the value for the selected button and fire selection notification to 
	 * registered listener
	 */
	public final void onDismiss(DialogInterface dialog) {
		if (this.dialog.selectedIndex >= 0) {
			if (this.dialog.listener != null) {
				this.dialog.listener.onOptionSelected(this.dialog.buttonValues[this.dialog.selectedIndex]);
			}
			// the press is spent; a later dismissal by Back bets nothing
			this.dialog.selectedIndex = -1;
		}
	}
}
