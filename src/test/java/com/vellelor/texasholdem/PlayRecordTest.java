/*
 * Plays two games to the end through the screen and checks that both add up in the play record
 * rows read from the content provider. rows flattens every row into one string. playGame drives
 * one game by calling or checking before the flop and going all in after it. The test tallies
 * wins, losses and their hand counts from the engine and compares them with the provider after
 * each game.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.brirovio.texasholdem.GlTestRunner;
import com.brirovio.texasholdem.R;
import com.melsaro.engine.BettingLimit;
import com.melsaro.engine.MessageType;
import com.vellelor.texasholdem.content.PlayRecordColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finished games reach the play record through MainLayout and the provider.
 */
@RunWith(GlTestRunner.class)
public class PlayRecordTest
{
    /** The play record's rows as "limit skill wins winHands losses lossHands;". */
    private static String rows()
    {
        final StringBuilder text = new StringBuilder();
        // The query asks for six columns ordered by _id, and try-with-resources closes the cursor.
        try ( Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                  PlayRecordColumns.CONTENT_URI, new String[] {
                      "LimitOption", "BotSkillLevel", "WinCount", "WinTurns", "LossCount", "LossTurns" },
                  null, null, "_id") )
        {
            while ( c.moveToNext() )
            {
                // Limit and skill are read as strings and the four counts as ints, and each row
                // ends with ';'.
                text.append(c.getString(0)).append(' ').append(c.getString(1));
                for ( int i = 2; i < 6; i++ ) text.append(' ').append(c.getInt(i));
                text.append(';');
            }
        }
        return text.toString();
    }

    /** Plays the chooser's game to its end: check or call before the flop, all in after it. */
    private static void playGame(MainLayout screen, Dialog chooser)
    {
        Ui.play(chooser);
        final PokerGame game = MainLayout.getGame();
        // Waits for the new game to leave GameOver, otherwise the loop below would see the last
        // game's state and stop at once.
        Ui.waitFor(() -> game.getState() != MessageType.GameOver);

        // The 50-turn cap ends the loop if a game does not finish.
        for ( int turn = 0; turn < 50 && game.getState() != MessageType.GameOver; turn++ )
        {
            // The wait also ends on GameOver, because after the last hand no button may come on.
            Ui.waitFor(() -> Ui.humanOrDeal(screen) || game.getState() == MessageType.GameOver);
            // Before the flop, or when Bet is off, Check is tapped, which also covers calling.
            if ( screen.dealButton.isEnabled() ) Ui.tap(screen.dealButton);
            else if ( game.table.getSize() < 3 || !screen.betButton.isEnabled() ) Ui.tap(screen.checkButton);
            else
            {
                Ui.tap(screen.betButton);
                final Dialog raise = ShadowDialog.getLatestDialog();
                View allIn = null;
                for ( int id : new int[] { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5 } )
                {
                    final Button option = raise.findViewById(id);
                    // The first visible option is kept unless a visible option labeled "All in"
                    // comes up, so a dialog without that label falls back to its first choice.
                    if ( option.getVisibility() == View.VISIBLE && (allIn == null || option.getText().toString().equals("All in")) )
                         allIn = option;
                }
                Ui.tap(allIn);
            }
        }
    }

    @Test
    public void finishedGamesAddUpInOneRowOfTheirLimitAndSkill()
    {
        // No limit lets the human go all in, so a game ends within a few hands
        RuntimeEnvironment.getApplication().getSharedPreferences("NewMainApp", Context.MODE_PRIVATE).edit()
            .putInt("limit_option", BettingLimit.None.getCode()).commit();
        final MainLayout screen = Ui.screen(Ui.launch().get());
        final PokerGame game = MainLayout.getGame();
        int wins = 0, winHands = 0, losses = 0, lossHands = 0;

        for ( int played = 1; played <= 2; played++ )
        {
            // The first game starts from the launch chooser. The second starts from the dialog
            // that the previous wait found showing after game 1 ended.
            playGame(screen, played == 1 ? Ui.chooser() : ShadowDialog.getLatestDialog());
            Ui.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            // The human won if any chips are left, and getHandNumber gives the hands that game
            // took.
            if ( game.human.getChips() > 0 ) { wins++; winHands += game.getHandNumber(); }
            else { losses++; lossHands += game.getHandNumber(); }
            // Both games must land in the same single row with summed counts. For example a win in
            // 3 hands and then a loss in 5 give "nl nv 1 3 1 5;".
            assertEquals("nl nv " + wins + " " + winHands + " " + losses + " " + lossHands + ";", rows());
        }
    }
}
