/*
 * Sets the shared-preferences file to the one named after NewMainApp before the XML is loaded, so
 * the screen reads and writes the same file MainLayout reads. The order matters, because
 * addPreferencesFromResource binds each preference to the file named at that point.
 */
package com.vellelor.texasholdem;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brirovio.texasholdem.NewMainApp;
import com.brirovio.texasholdem.R;

/**
 * The Preferences screen: the animate_cards checkbox, kept in the launcher's own preferences
 * (its getPreferences), where MainApp listens for changes.
 */
public class Preferences extends PreferenceActivity
{
	/**
	 * setSharedPreferencesName and addPreferencesFromResource on PreferenceActivity are deprecated
	 * in the Android API.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Activity.getPreferences names the file after the launcher's class within its package.
		getPreferenceManager().setSharedPreferencesName(NewMainApp.class.getSimpleName());
		addPreferencesFromResource(R.xml.preferences);
	}
}
