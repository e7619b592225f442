/*
 * Plays two hands through the main screen's buttons and checks after each turn that the chip, bet
 * and pot labels match the engine exactly. The first hand is checked or called to a showdown, and
 * the second is raised and then folded if Fold is still offered. Pausing the activity must then
 * write the app version and the game's text forms into the preferences.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirovio.texasholdem.GlTestRunner;
import com.brirovio.texasholdem.NewMainApp;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

@RunWith(GlTestRunner.class)
public class MainScreenTest
{
    /** The texts show the engine's chips, bets and pot. */
    private static void assertTexts(MainLayout screen, PokerGame game)
    {
        // Each label must be exactly its prefix, a "$" and the engine's number, so any lag between
        // engine and screen fails here.
        assertEquals("You: $" + game.human.getChips(), screen.humanChips.getText().toString());
        assertEquals("Bet: $" + game.human.getBet(), screen.humanBet.getText().toString());
        assertEquals("Computer: $" + game.computer.getChips(), screen.computerChips.getText().toString());
        assertEquals("Bet: $" + game.computer.getBet(), screen.computerBet.getText().toString());
        assertEquals("Pot: $" + game.table.getPot(), screen.potText.getText().toString());
    }

    @Test
    public void handsArePlayedThroughTheButtons()
    {
        final ActivityController<NewMainApp> controller = Ui.launch();
        final MainLayout screen = Ui.screen(controller.get());
        Ui.play(Ui.chooser());
        final PokerGame game = MainLayout.getGame();

        // first hand: check or call on every street up to the showdown
        final Set<Integer> boards = new TreeSet<>();
        do
        {
            Ui.waitFor(() -> Ui.humanOrDeal(screen));
            assertTexts(screen, game);
            if ( screen.checkButton.isEnabled() )
            {
                boards.add(game.table.getSize());
                Ui.tap(screen.checkButton);
            }
        }
        while ( !screen.dealButton.isEnabled() );

        assertEquals("[0, 3, 4, 5]", boards.toString());
        // Chips only move between the two players, so their total stays 1000.
        assertEquals(1000, game.human.getChips() + game.computer.getChips());
        assertTrue(screen.handText.getText().toString().startsWith("You: "));
        assertFalse(screen.checkButton.isEnabled() || screen.betButton.isEnabled() || screen.foldButton.isEnabled());

        // second hand: the human posts the small blind, raises the standard bet, then folds
        Ui.tap(screen.dealButton);
        Ui.waitFor(() -> Ui.humanOrDeal(screen));
        assertEquals(2, game.getHandNumber());
        assertTexts(screen, game);
        // The human owes the rest of the blind, so the check button reads "Call".
        assertEquals("Call", screen.checkButton.getText().toString());
        // The expected bet is the current bet plus the highest bet, so 20 and 20 would give "Bet:
        // $40".
        final int raised = game.table.getCurrentBet() + game.table.getHighestBet();
        Ui.tap(screen.betButton);
        Ui.waitFor(() -> screen.humanBet.getText().toString().equals("Bet: $" + raised));

        Ui.waitFor(() -> Ui.humanOrDeal(screen));
        // The computer's answer may already have ended the hand, so Fold is tapped only if it is
        // still enabled.
        if ( screen.foldButton.isEnabled() )
        {
            Ui.tap(screen.foldButton);
            Ui.waitFor(() -> screen.dealButton.isEnabled());
            assertEquals("Player folded", screen.messageText.getText().toString());
        }
        assertTexts(screen, game);
        assertEquals(1000, game.human.getChips() + game.computer.getChips());

        // pausing saves the game for the next process
        controller.pause();
        assertEquals(0x0104, MainApp.preferences.getInt("app_version", 0));
        assertEquals(game.human.toString(), MainApp.preferences.getString("player0_string", ""));
        assertEquals(game.toString(), MainApp.preferences.getString("game_string", ""));
    }
}
