package com.brirovio.texasholdem;

import android.os.Bundle;

import com.vellelor.texasholdem.MainApp;

/**
* Class NewMainApp entry activity based on MainApp.
*
* @see com.vellelor.texasholdem.MainApp
*
*/
public class NewMainApp
	extends MainApp
{
	/**
	 * Only delegates; window, layout and dialog setup all happen in MainApp.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
