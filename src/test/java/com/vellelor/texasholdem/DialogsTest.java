/*
 * Covers the app's dialogs and preference screen. The About dialog opens from the menu and closes
 * on OK. The game chooser preselects the saved limit and skill, ignores Back, and saves the new
 * choice. The raise dialog offers only amounts the human can afford and bets the first one. The
 * preferences checkbox toggles the deal spline's private looped field.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirovio.texasholdem.GlTestRunner;
import com.brirovio.texasholdem.NewMainApp;
import com.brirovio.texasholdem.R;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.SkillLevel;
import com.selnorex.scene.Spline;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class DialogsTest
{
    @Test
    public void aboutShowsTheLegalText()
    {
        final NewMainApp app = Ui.launch().get();
        // The menu click opens the dialog, and getLatestDialog returns the most recent dialog
        // shown.
        shadowOf(app).clickMenuItem(R.id.about);
        final Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Copyright 2011 Brirovio. www.brirovio.com All rights reserved.",
                     ((TextView) about.findViewById(R.id.applegal_textview)).getText().toString());
        Ui.tap(about.findViewById(R.id.ok_button));
        assertFalse(about.isShowing());
    }

    @Test
    public void savedChoiceIsPreselectedAndPotLimitRaiseIsBet()
    {
        // the choice SettingsSaver saved at an earlier start
        RuntimeEnvironment.getApplication().getSharedPreferences("NewMainApp", Context.MODE_PRIVATE).edit()
            .putInt("limit_option", BettingLimit.Pot.getCode())
            .putInt("computer_skill_level", SkillLevel.Intermediate.getCode())
            .commit();
        final MainLayout screen = Ui.screen(Ui.launch().get());
        final Dialog chooser = Ui.chooser();
        // Back leaves the chooser showing, so a game is only opened by making a choice.
        chooser.onBackPressed();
        assertTrue(chooser.isShowing());
        assertEquals("Pot limit", ((Spinner) chooser.findViewById(R.id.spinner_limit_options)).getSelectedItem());
        final Spinner skill = chooser.findViewById(R.id.spinner_computer_skill_options);
        assertEquals("Intermediate", skill.getSelectedItem());
        // Entry 2 is the third skill option, which the saved preference below confirms is Expert.
        // idle(0) runs the posted selection callback before Play is pressed.
        skill.setSelection(2);
        Ui.idle(0);
        Ui.play(chooser);
        assertFalse(chooser.isShowing());
        assertEquals(SkillLevel.Expert.getCode(), MainApp.preferences.getInt("computer_skill_level", 0));
        assertEquals(BettingLimit.Pot, MainLayout.getGame().getBlindsRule());

        // the raise dialog offers amounts within the chips left after calling
        final PokerGame game = MainLayout.getGame();
        Ui.waitFor(() -> screen.betButton.isEnabled());
        // call is what the human still owes to match the table's current bet, and bet is what the
        // human has already put in.
        final int call = game.table.getCurrentBet() - game.human.getBet();
        final int bet = game.human.getBet();
        Ui.tap(screen.betButton);
        final Dialog raise = ShadowDialog.getLatestDialog();
        assertTrue(raise.isShowing());
        for ( int id : new int[] { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5 } )
        {
            final String label = ((Button) raise.findViewById(id)).getText().toString();
            // Only visible buttons whose label starts with "$" are amounts, and each must fit in
            // the chips left after calling. With 480 chips and a call of 10, no amount may exceed
            // 470.
            if ( raise.findViewById(id).getVisibility() == View.VISIBLE && label.startsWith("$") )
                 assertTrue(label, Integer.parseInt(label.substring(1)) <= game.human.getChips() - call);
        }

        // the first choice is bet
        final Button first = raise.findViewById(R.id.button_1);
        // The bet is capped by the table's bet limit, so the expected total is bet + call +
        // amount. For example bet 10, call 10 and a first label of $20 under a limit of 40 give
        // "Bet: $40".
        final int amount = Math.min(Integer.parseInt(first.getText().toString().substring(1)), game.table.getBetLimit());
        Ui.tap(first);
        assertFalse(raise.isShowing());
        Ui.waitFor(() -> screen.humanBet.getText().toString().equals("Bet: $" + (bet + call + amount)));
    }

    @Test
    public void preferencesTurnCardAnimationOff() throws Exception
    {
        final NewMainApp app = Ui.launch().get();
        shadowOf(app).clickMenuItem(R.id.preferences);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        final Preferences preferences = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        Ui.idle(0);

        final Spline deal = CardTable.dealAnimation.find("deal_player_card1");
        // looped is private, so reflection reads it straight from the deal_player_card1 spline.
        final Field looped = Spline.class.getDeclaredField("looped");
        looped.setAccessible(true);
        final CheckBoxPreference animate = (CheckBoxPreference) preferences.findPreference("animate_cards");
        assertTrue(animate.isChecked());
        // With the box checked the deal spline is not looped, and after the tap it is.
        assertFalse(looped.getBoolean(deal));

        // the user taps the checkbox's row
        shadowOf(preferences.getListView()).performItemClick(0);
        assertFalse(animate.isChecked());
        assertTrue(looped.getBoolean(deal));
    }
}
