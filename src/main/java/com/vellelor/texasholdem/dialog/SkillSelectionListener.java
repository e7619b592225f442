/*
 * Copies each new skill spinner choice into GameChooserDialog.skillLevel, which the dialog's
 * dismissal then reports.
 */
package com.vellelor.texasholdem.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.melsaro.engine.SkillLevel;

final class SkillSelectionListener implements AdapterView.OnItemSelectedListener {
	final GameChooserDialog dialog;
	
	SkillSelectionListener(GameChooserDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// An ArrayAdapter item id equals its position, so 0, 1 and 2 map to Novice, Intermediate
		// and Expert; any other id leaves skillLevel unchanged.
		switch ((int) dialog.skillSpinner.getSelectedItemId()) {
		case 0:
			dialog.skillLevel = SkillLevel.Novice;
			break;
		case 1:
			dialog.skillLevel = SkillLevel.Intermediate;
			break;
		case 2:
			dialog.skillLevel = SkillLevel.Expert;
			break;
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
