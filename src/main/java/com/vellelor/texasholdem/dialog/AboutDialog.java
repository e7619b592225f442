/*
 * Shows a dialog with a one-line legal notice and an OK button. onCreate loads the layout, joins
 * three string resources with single spaces into the notice, and makes the dialog itself the
 * button's click handler, so onClick only has to dismiss.
 */
package com.vellelor.texasholdem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirovio.texasholdem.R;

/**
 * Dialog that displays the copyright message
 * 
 */
public final class AboutDialog extends Dialog implements
		View.OnClickListener {
	private Button okButton;

	public AboutDialog(Context context) {
		super(context, R.style.AboutDialogTheme);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_layout_320_50_test);

		Context context = getContext();
		String appLegal = context.getString(R.string.app_copyright) + " "
				+ context.getString(R.string.company_website) + " "
				+ context.getString(R.string.app_rights);

		final TextView textView = findViewById(R.id.applegal_textview);
		textView.setText(appLegal);

		okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
	}
}
