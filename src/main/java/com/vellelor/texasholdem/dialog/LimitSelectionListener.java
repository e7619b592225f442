/*
 * Copies each new limit spinner choice into GameChooserDialog.limitOption, which the dialog's
 * dismissal then reports.
 */
package com.vellelor.texasholdem.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.melsaro.engine.BettingLimit;

final class LimitSelectionListener implements AdapterView.OnItemSelectedListener {
	final GameChooserDialog dialog;
	
	LimitSelectionListener(GameChooserDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// An ArrayAdapter item id equals its position, so 0, 1 and 2 map to Standard, Pot and
		// None; any other id leaves limitOption unchanged.
		switch ((int) dialog.limitSpinner.getSelectedItemId()) {
		case 0:
			dialog.limitOption = BettingLimit.Standard;
			break;
		case 1:
			dialog.limitOption = BettingLimit.Pot;
			break;
		case 2:
			dialog.limitOption = BettingLimit.None;
			break;
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
