/*
 * Writes saved game strings that do not parse into the preferences before launch, then checks that
 * the app still opens a fresh game that plays. After the first choice Check is on and Deal is off,
 * and folding ends the hand with "Player folded". The seeded values are written with commit, so
 * they are on disk before the launched app restores them.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.brirovio.texasholdem.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A class of its own: the restore runs only for the first game of the process. */
@RunWith(GlTestRunner.class)
public class CorruptSaveTest
{
    @Test
    public void savedStringsThatDoNotParseOpenANewGameThatPlays()
    {
        // the saved big blind is not a number
        RuntimeEnvironment.getApplication().getSharedPreferences("NewMainApp", Context.MODE_PRIVATE).edit()
            .putInt("app_version", 0x0104)
            .putString("player0_string", "1,human [] 430,0,0,0")
            .putString("player1_string", "2,computer [] 570,0,0,0")
            .putString("table_string", "[] 0,0,0,0,0")
            .putString("game_string", "th,sl,H 0,1,x,0,7")
            .commit();

        final MainLayout screen = Ui.screen(Ui.launch().get());
        Ui.play(Ui.chooser());
        Ui.waitFor(() -> screen.checkButton.isEnabled());
        // Deal being off shows that a hand is in progress rather than a restored finished state.
        assertFalse(screen.dealButton.isEnabled());

        // Folding at once is the shortest way to prove the engine accepts an action.
        Ui.tap(screen.foldButton);
        Ui.waitFor(() -> screen.dealButton.isEnabled());
        assertEquals("Player folded", screen.messageText.getText().toString());
    }
}
