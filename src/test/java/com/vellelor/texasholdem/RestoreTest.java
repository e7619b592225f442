/*
 * Puts values in the app's shared preferences as if an earlier session had saved them, then
 * launches the activity. It checks that the saved chip counts appear, that no game chooser opens
 * and that only Deal is enabled. It then taps Deal and checks that the next hand starts from the
 * saved chips. Ui runs the main looper so that the engine's threads can answer while the test
 * waits.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirovio.texasholdem.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GlTestRunner.class)
public class RestoreTest
{
    @Test
    public void newProcessRestoresTheSavedChipsAndWaitsForDeal()
    {
        // what MainApp.onPause saved in an earlier process, after hand 7 with blinds of 4
        RuntimeEnvironment.getApplication().getSharedPreferences("NewMainApp", Context.MODE_PRIVATE).edit()
            .putInt("app_version", 0x0104)
            .putString("player0_string", "1,human [] 430,0,0,0")
            .putString("player1_string", "2,computer [] 570,0,0,0")
            .putString("table_string", "[] 0,0,0,0,0")
            .putString("game_string", "th,sl,H 0,1,4,0,7")
            .commit();

        final MainLayout screen = Ui.screen(Ui.launch().get());
        // Ui.chooser idles the looper for 2 seconds and returns the latest dialog, so null means
        // the restore skipped the game chooser.
        assertNull(Ui.chooser());
        assertEquals("You: $430", screen.humanChips.getText().toString());
        assertEquals("Computer: $570", screen.computerChips.getText().toString());
        assertTrue(screen.dealButton.isEnabled());
        // Before Deal, no action button may be enabled; otherwise the restored game would be
        // waiting for a move that no hand has asked for.
        assertFalse(screen.checkButton.isEnabled() || screen.betButton.isEnabled() || screen.foldButton.isEnabled());

        // Deal plays hand 8 on from the saved chips: the human posts the small blind of 2
        Ui.tap(screen.dealButton);
        // The deal runs on the engine's threads, so the test waits until Check is enabled, meaning
        // the human's turn has come, rather than reading the views right away.
        Ui.waitFor(() -> screen.checkButton.isEnabled());
        assertEquals(8, MainLayout.getGame().getHandNumber());
        assertEquals("You: $428", screen.humanChips.getText().toString());
        assertEquals("Bet: $2", screen.humanBet.getText().toString());
        // 570 − 4 = 566: the computer has put in the big blind of 4, against the human's 2.
        assertEquals("Computer: $566", screen.computerChips.getText().toString());
    }
}
