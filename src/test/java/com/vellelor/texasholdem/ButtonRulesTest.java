/*
 * Plays a hand through the real screen and checks that the deal, check, bet and fold buttons are
 * enabled only while the engine accepts that action. enabled turns the four flags into one string
 * that is compared with the expected set. tapDisabled snapshots the engine's text form before and
 * after tapping every disabled button, so any reaction to a disabled button shows up as a changed
 * snapshot.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;

import com.brirovio.texasholdem.GlTestRunner;
import com.melsaro.engine.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class ButtonRulesTest
{
    private static String enabled(MainLayout screen)
    {
        // The order is fixed as deal, check, bet, fold, with a trailing space after every name but
        // fold. Only Deal enabled gives "deal ", and all but Deal gives "check bet fold".
        return (screen.dealButton.isEnabled() ? "deal " : "") + (screen.checkButton.isEnabled() ? "check " : "")
            + (screen.betButton.isEnabled() ? "bet " : "") + (screen.foldButton.isEnabled() ? "fold" : "");
    }

    /** Taps every button that is disabled and checks that the engine did not move. */
    private static void tapDisabled(MainLayout screen, PokerGame game) throws InterruptedException
    {
        final String before = game.toString() + game.human;
        for ( Button button : new Button[] { screen.dealButton, screen.checkButton, screen.betButton, screen.foldButton } )
        {
            if ( !button.isEnabled() ) Ui.tap(button);
        }
        // The pause gives any reaction posted by a tap time to reach the engine before the second
        // snapshot is taken.
        Thread.sleep(300);
        assertEquals(before, game.toString() + game.human);
    }

    @Test
    public void buttonsActOnlyWhenTheirActionIsAllowed() throws InterruptedException
    {
        final MainLayout screen = Ui.screen(Ui.launch().get());
        final PokerGame game = MainLayout.getGame();

        // no game chosen yet: nothing to press
        assertEquals("", enabled(screen));
        tapDisabled(screen, game);
        final Dialog chooser = Ui.chooser();
        Ui.play(chooser);

        // hand 1: the computer posts the small blind and acts first, then it is the human's turn
        Ui.waitFor(() -> game.getState() == MessageType.Bet);
        Ui.idle(0);
        // While the computer is still to act (getToAct() == 1), no button may be enabled.
        if ( game.getToAct() == 1 ) assertEquals("", enabled(screen));
        Ui.waitFor(() -> screen.checkButton.isEnabled());
        assertEquals("check bet fold", enabled(screen));
        tapDisabled(screen, game);

        // a press is taken once: the buttons wait for the engine's answer
        screen.checkButton.performClick();
        // Right after the click and before the engine answers, all four buttons are off, so a
        // second tap cannot send the action twice.
        assertEquals("", enabled(screen));

        // the human folds at the next turn
        Ui.waitFor(() -> Ui.humanOrDeal(screen));
        // The guard covers the wait ending with Fold disabled, for example when the hand has
        // already ended.
        if ( screen.foldButton.isEnabled() ) Ui.tap(screen.foldButton);
        Ui.waitFor(() -> screen.dealButton.isEnabled());

        // the hand is finished: only Deal
        assertEquals(MessageType.HandFinished, game.getState());
        assertEquals("deal ", enabled(screen));
        tapDisabled(screen, game);
    }
}
