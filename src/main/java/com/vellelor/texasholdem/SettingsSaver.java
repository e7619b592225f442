/*
 * When the player picks a betting limit and skill level, stores both codes in the app preferences
 * and then opens the game with them and starts the first hand.
 */
package com.vellelor.texasholdem;

import android.content.SharedPreferences;

import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.SkillLevel;
import com.vellelor.texasholdem.dialog.GameChooserListener;

final class SettingsSaver implements GameChooserListener
{
    //--Constructor----------------------------------------------------------------------------->>

    SettingsSaver(MainApp caller)
    {
        this.caller = caller;
    }

    //--GameChooserListener implementation------------------------------------------------------>>

    @Override
    public final void onSelected(BettingLimit limit, SkillLevel level)
    {
        SharedPreferences.Editor editor = MainApp.preferences.edit();

        editor.putInt("limit_option", limit.getCode());
        editor.putInt("computer_skill_level", level.getCode());
        // commit writes the preferences synchronously, before the game is opened.
        editor.commit();

        // startGame opens the game with the chosen options, and continueGame then asks for the
        // next hand, so the two calls run in this order.
        MainLayout.game.startGame(limit, level);

        MainLayout.game.continueGame();
    }

    //--Fields---------------------------------------------------------------------------------->>

    final MainApp caller;
}
