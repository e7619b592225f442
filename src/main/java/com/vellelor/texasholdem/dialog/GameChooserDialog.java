/*
 * Lets the player pick a betting limit and a computer skill level, then hands both to a
 * GameChooserListener. The setters seed the starting choices, which onCreate shows as the
 * spinners' initial selections. LimitSelectionListener and SkillSelectionListener write each new
 * choice back into the package-private fields. Pressing Play dismisses the dialog, and the dismiss
 * listener set in the constructor reads the fields and calls onSelected.
 */
package com.vellelor.texasholdem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.brirovio.texasholdem.R;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.SkillLevel;

/**
 * Dialog for allowing the user to choose betting limit and skill level
 * 
 */
public final class GameChooserDialog extends Dialog implements
		android.view.View.OnClickListener {
	BettingLimit limitOption;
	SkillLevel skillLevel;
	Spinner limitSpinner;
	Spinner skillSpinner;
	GameChooserListener listener;

	/**
	 * The defaults are Standard and Novice, used when no setter runs before the dialog is shown.
	 */
	public GameChooserDialog(Context context) {
		super(context, R.style.GameChooserDialogTheme);
		limitOption = BettingLimit.Standard;
		skillLevel = SkillLevel.Novice;
		setOnDismissListener(new GameChooserDismissListener(this));
	}

	public final void setSkillLevel(SkillLevel level) {
		skillLevel = level;
	}

	public final void setLimitOption(BettingLimit option) {
		limitOption = option;
	}

	public final void setListener(GameChooserListener l) {
		listener = l;
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_adView_320_50_test_1);
		// Not cancelable, so Back does not close the dialog; Play is the way out.
		setCancelable(false);

		// game limit selection
		limitSpinner = findViewById(R.id.spinner_limit_options);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getContext(), R.array.game_limit_options,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		limitSpinner.setAdapter(adapter);
		// The index from BettingLimit.toIndex has to follow the order LimitSelectionListener reads
		// back: 0 Standard, 1 Pot, 2 None.
		limitSpinner.setSelection(BettingLimit.toIndex(limitOption));
		limitSpinner.setOnItemSelectedListener(new LimitSelectionListener(this));

		// computer's skill level selection
		skillSpinner = findViewById(R.id.spinner_computer_skill_options);
		ArrayAdapter<CharSequence> skillAdapter = ArrayAdapter
				.createFromResource(getContext(),
						R.array.game_computer_skill_options,
						android.R.layout.simple_spinner_item);
		skillAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		skillSpinner.setAdapter(skillAdapter);
		skillSpinner.setSelection(SkillLevel.toIndex(skillLevel));
		skillSpinner.setOnItemSelectedListener(new SkillSelectionListener(this));

		// Play button
		Button playButton = findViewById(R.id.button_play);
		playButton.setOnClickListener(this);
	}
}
