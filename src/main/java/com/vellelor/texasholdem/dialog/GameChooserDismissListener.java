package com.vellelor.texasholdem.dialog;

import android.content.DialogInterface;

final class GameChooserDismissListener implements DialogInterface.OnDismissListener {
	final GameChooserDialog dialog;
	
	GameChooserDismissListener(GameChooserDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Gets notified on dialog dismissal. When this is called, the player has
	 * finished with the selection
	 */
	public final void onDismiss(DialogInterface dialog) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onSelected(this.dialog.limitOption, this.dialog.skillLevel);
		}
	}
}
