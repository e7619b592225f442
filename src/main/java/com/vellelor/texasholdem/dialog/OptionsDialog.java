package com.vellelor.texasholdem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brirovio.texasholdem.R;

/**
 * Dialog for allowing the user to select options
 * 
 */
public final class OptionsDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Null until onCreate runs, so setOption calls made before the dialog is created are ignored.
	 */
	private Button[] optionButtons;
	OptionSelectedListener listener;
	int[] buttonValues;
	int selectedIndex;

	public OptionsDialog(Context context) {
		super(context, R.style.OptionsDialogTheme);
		setOnDismissListener(new OptionsDismissListener(this));
		listener = null;
		optionButtons = null;
		// No button is pressed yet, so a dismissal by Back bets nothing.
		selectedIndex = -1;
	}

	/**
	 * Any index outside 0 to 4 is ignored. A negative value hides the button, and a non-negative
	 * value shows it and is what gets reported when it is pressed.
	 */
	public final void setOption(int index, String caption, int value) {
		if (optionButtons == null || index < 0 || index >= optionButtons.length) {
			return;
		}

		buttonValues[index] = value;
		optionButtons[index].setText(caption);
		optionButtons[index].setVisibility(value >= 0 ? View.VISIBLE
				: View.GONE);
	}

	public final void setListener(OptionSelectedListener l) {
		listener = l;
	}

	@Override
	public final void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.button_1:			// first action button
			selectedIndex = 0;
			break;
		case R.id.button_2:			// second action button
			selectedIndex = 1;
			break;
		case R.id.button_3:			// third action button
			selectedIndex = 2;
			break;
		case R.id.button_4:			// fourth action button
			selectedIndex = 3;
			break;
		case R.id.button_5:			// fifth action button
			selectedIndex = 4;
			break;
		default:
			// A click from any other view clears the selection and keeps the dialog open.
			selectedIndex = -1;
			return;
		}
		
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_adView_320_50_test_3);

		// create array of action buttons
		optionButtons = new Button[] { findViewById(R.id.button_1),
				findViewById(R.id.button_2),
				findViewById(R.id.button_3),
				findViewById(R.id.button_4),
				findViewById(R.id.button_5) };

		// attach the click handler to all action buttons. Also setup
		// buttonValues array
		buttonValues = new int[5];
		for (int iLoop = 0; iLoop < optionButtons.length; iLoop++) {
			optionButtons[iLoop].setOnClickListener(this);
			// -1 marks a slot that setOption has not filled yet.
			buttonValues[iLoop] = -1;
		}
	}
}
