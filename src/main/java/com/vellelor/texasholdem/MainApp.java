/*
 * Sets up the game activity: it measures the display and publishes screen size, texture size,
 * resources and preferences through static fields other classes read, then builds the main layout
 * and the about, game-chooser and raise dialogs. The saved betting limit and skill level are
 * restored from the activity's private preferences, and onPause writes the player, table and game
 * strings back there. onPrepareDialog fills the raise dialog's five slots from the current bets,
 * and onResume either schedules a reset after 2000 ms or refreshes the screen.
 */
package com.vellelor.texasholdem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.brirovio.texasholdem.R;
import com.ralvovex.IntRect;
import com.ralvovex.MutableVec2I;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.GameVariant;
import com.melsaro.engine.Player;
import com.melsaro.engine.SkillLevel;
import com.vellelor.texasholdem.dialog.AboutDialog;
import com.vellelor.texasholdem.dialog.GameChooserDialog;
import com.vellelor.texasholdem.dialog.OptionsDialog;
import com.vellelor.texasholdem.action.ActionType;

/**
 * 
 * Class MainApp the main Activity class for the Texas Hold'em Poker game.
 * 
 */
public class MainApp
	extends Activity
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@SuppressWarnings("unused")
	private MainLayout gameScreen = null;
	@SuppressWarnings("unused")
	private View adView = null;
	
	private Handler handler = new CommandHandler(this);
	
	private AboutDialog aboutDialog;
	private GameChooserDialog limitDialog;
	private OptionsDialog raiseDialog;
	
	static MutableVec2I screenSize;
	static IntRect screenTexture;
	static Resources resources = null;
	static Display display = null;
	static SharedPreferences preferences;
	
	private static int floorPowerOfTwo(int number)
	{
		// Truncating the base-2 logarithm rounds down to a power of two; for 800 the log is about
		// 9.64, giving 2^9 = 512.
		return (int)Math.pow(2, (int)(Math.log(number) / Math.log(2)));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // use a translucent window format
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // disable window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // determine optimal size for underlying texture
        display = getWindowManager().getDefaultDisplay();
        
        // These statics must be set before any use of GameTable, whose static fields read
        // screenTexture when that class is first initialised.
        screenSize = new MutableVec2I(
    		display.getWidth(),
    		display.getHeight()
		);
        
        // Swapping makes X the longer side, so sizes are taken as landscape whatever the current
        // orientation.
        if (screenSize.getX() < screenSize.getY())
        	screenSize.swapXY();
        
        // update ScreenTexture value, based on Screen dimensions
        screenTexture = new IntRect(
    		floorPowerOfTwo(screenSize.getX()),
            floorPowerOfTwo(screenSize.getY()),
            true);
        
        // cache local resources
        resources = getResources();
        // MODE_PRIVATE preferences belong to this activity; the listener registered next lets
        // onSharedPreferenceChanged see later changes to them.
        preferences = getPreferences(Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        
        // build game screen
        if (gameScreen == null)
        {
        	gameScreen = new MainLayout(this);
        }
        
        // build ad view
        adView = this.getLayoutInflater().inflate(R.layout.admob_adView_320_50_test_2, null);
        gameScreen.addView(adView);
        
        setContentView(gameScreen);
        
        // initialize layout
        MainLayout.initialize(gameScreen);
        
        // about dialog
        aboutDialog = new AboutDialog(this);
        
        // limit option dialog
        limitDialog = new GameChooserDialog(this);
        
        // getInt throws ClassCastException when the value under the key is not an int; since both
        // reads share this block, a failure on the limit also skips restoring the skill level.
        try
        {
        	// restore previous limit option
        	limitDialog.setLimitOption(BettingLimit.fromCode(preferences.getInt("limit_option", BettingLimit.Standard.getCode())));
        	
        	// and skill level
        	limitDialog.setSkillLevel(SkillLevel.fromCode(preferences.getInt("computer_skill_level", SkillLevel.Novice.getCode())));
        }
        catch(ClassCastException castException)
        {
        	// ignore exception, allowing option to remain as previously set
        }
        
        limitDialog.setListener(new SettingsSaver(this));
        
        // raise selection dialog
        raiseDialog = new OptionsDialog(this);
        // Created now, so onPrepareDialog finds its buttons even where a host prepares a dialog
        // before showing (and so creating) it.
        raiseDialog.create();
        raiseDialog.setListener(gameScreen);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		// Ids that ActionType does not map to About, LimitOption or Raise fall to default and
		// return null.
		switch(ActionType.fromValue(id))
		{
		default:
			break;
			
		case About:
			dialog = aboutDialog;
			break;
			
		case LimitOption:
			dialog = limitDialog;
			break;
			
		case Raise:
			dialog = raiseDialog;
			break;
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(com.brirovio.texasholdem.R.menu.options_menu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean result = false;
		
		switch (menuItem.getItemId())
		{
		case com.brirovio.texasholdem.R.id.about:
			// result needs to be consumed
			result = true;
			showDialog(ActionType.About.getValue());
			break;
			
		case com.brirovio.texasholdem.R.id.preferences:
			this.startActivity(new Intent(this.getBaseContext(), Preferences.class));
			// do not consume
			break;
		}
		
		return result;
	}

	@Override
	protected void onPause()
	{
		// The table is paused before the game state is read, and commit writes synchronously, so
		// the strings are stored before the activity finishes pausing.
		MainLayout.getTable().pause();
		
		String player0String = MainLayout.game.human.toString();
		String player1String = MainLayout.game.computer.toString();
		String tableString = MainLayout.game.table.toString();
		String gameString = MainLayout.game.toString();
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("app_version", 0x0104);
		editor.putString("player0_string", player0String);
		editor.putString("player1_string", player1String);
		editor.putString("table_string", tableString);
		editor.putString("game_string", gameString);
		editor.commit();
		
		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch(ActionType.fromValue(id))
		{
		case Raise:
			BettingLimit bettingLimit = MainLayout.game.getBlindsRule();
			
			// Under the Standard limit the dialog keeps its previous options untouched.
			if (bettingLimit != BettingLimit.Standard)
			{
				Player human = MainLayout.game.human;
				final int humanBet = human.getBet(); 
				final int tableBet = MainLayout.game.table.getCurrentBet();
				
				// correctedBet is what the human would have left after calling; with 1000 chips, a
				// bet of 20 and a table bet of 40, the call is 20 and correctedBet is 980.
				final int callAmount = tableBet - humanBet;
				int correctedBet = human.getChips() - callAmount;
				
				final int correctedMinimum = MainLayout.game.table.getHighestBet();
				// The top raise is capped by the table's bet limit and floored at zero, even when
				// the human cannot cover the call.
				final int correctedMaximum = Math.min(MainLayout.game.table.getBetLimit(), Math.max(correctedBet, 0));
				
				// The top raise as a multiple of the minimum picks what each slot offers; a
				// minimum of 40 and a cap of 980 give 24.5.
				float wholeFactor = (float)correctedMaximum / correctedMinimum;
				
				// perform raise option adjustments based on actual situation
				if (correctedMinimum > correctedBet)
				{
					// When even the minimum exceeds what remains after calling, slot 0 becomes an
					// all-in for the remainder, floored at zero.
					raiseDialog.setOption(
						0,
						"All in",
						Math.max(correctedBet, 0));
				}
				else
				{
					raiseDialog.setOption(
						0,
						"$" + String.valueOf(correctedMinimum),
						correctedMinimum);
				}
				
				if (wholeFactor < 2f)
				{
					// Slots whose multiple the cap cannot reach get an empty label and amount -1.
					raiseDialog.setOption(1, "", -1);
				}
				else if (wholeFactor < 5.999f)
				{
					// Between factors 2 and about 6, slots 1 to 3 offer 2, 3 and 4 times the
					// minimum, switching to all in once that multiple reaches the chips left after
					// calling.
					if (correctedMinimum * 2 >= correctedBet)
					{
						raiseDialog.setOption(
							1,
							"All in",
							correctedBet);
					}
					else
					{
						raiseDialog.setOption(
							1,
							"$" + String.valueOf(correctedMinimum * 2),
							correctedMinimum * 2);
					}
				}
				else
				{
					// From about factor 6 up, slots 1 to 3 offer 3, 5 and 10 times the minimum;
					// with factor 24.5 and minimum 40 they show $120, $200 and $400, and slot 4
					// the cap of 980.
					raiseDialog.setOption(
						1,
						"$" + String.valueOf(correctedMinimum * 3),
						correctedMinimum * 3);
				}
				
				if (wholeFactor < 3f)
				{
					raiseDialog.setOption(2, "", -1);
				}
				else if (wholeFactor < 5.999f)
				{
					if (correctedMinimum * 3 >= correctedBet)
					{
						raiseDialog.setOption(
							2,
							"All in",
							correctedBet);
					}
					else
					{
						raiseDialog.setOption(
							2,
							"$" + String.valueOf(correctedMinimum * 3),
							correctedMinimum * 3);
					}
				}
				else
				{
					raiseDialog.setOption(
						2,
						"$" + String.valueOf(correctedMinimum * 5),
						correctedMinimum * 5);
				}
				
				if (wholeFactor < 4f)
				{
					raiseDialog.setOption(3, "", -1);
				}
				else if (wholeFactor < 5.999f)
				{
					if (correctedMinimum * 4 >= correctedBet)
					{
						raiseDialog.setOption(
							3,
							"All in",
							correctedBet);
					}
					else
					{
						raiseDialog.setOption(
							3,
							"$" + String.valueOf(correctedMinimum * 4),
							correctedMinimum * 4);
					}
				}
				else if (wholeFactor < 10f)
				{
					// For factors 6 to 10 slot 3 uses the whole part of the factor; factor 7.5
					// with minimum 40 offers 7 × 40 = $280, unless 40 × 7.5 = 300 exceeds the
					// chips left after calling, when it offers all in.
					if ((int)(correctedMinimum * wholeFactor) > correctedBet)
					{
						raiseDialog.setOption(
							3,
							"All in",
							correctedBet);
					}
					else
					{
						raiseDialog.setOption(
							3,
							"$" + String.valueOf((int)wholeFactor * correctedMinimum),
							correctedMinimum * (int)wholeFactor);
					}
				}
				else
				{
					raiseDialog.setOption(
						3,
						"$" + String.valueOf(correctedMinimum * 10),
						correctedMinimum * 10);
				}
				
				if (wholeFactor < 10f)
				{
					raiseDialog.setOption(4, "", -1);
				}
				else
				{
					// Slot 4 appears only from factor 10, labelled Pot under the pot limit and All
					// in otherwise, carrying the capped maximum.
					raiseDialog.setOption(
						4,
						bettingLimit == BettingLimit.Pot ? "Pot" : "All in",
							correctedMaximum);
				}
			}
			
			break;
			
		default:
			// do nothing
			break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		MainLayout.getTable().resume();
		
		if (MainLayout.game.getGameType() == GameVariant.None)
		{
			handler.sendMessageDelayed(
				GameCommand.toMessage(handler, GameCommand.Reset),
				2000);
		}
		else
		{
			gameScreen.app.runOnUiThread(gameScreen.refreshTask);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(
		SharedPreferences preferences,
		String key)
	{
		// Only animate_cards is acted on; if the key has been removed, the default true turns
		// animation on.
		if (key.compareTo("animate_cards") == 0)
			CardTable.setAnimateCards(preferences.getBoolean("animate_cards", true));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
