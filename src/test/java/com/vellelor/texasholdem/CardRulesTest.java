/*
 * Plays a hand with card animation off and checks where the card nodes end up. framesToPlace first
 * polls until a node holds a card, then counts buffer swaps until the node's transform reaches the
 * target point. sorted compares the hole-card animation names without regard to order. The test
 * reuses CardSceneTest's launch, failures, listen and assertAt helpers, checks down to a showdown,
 * and then deals a second hand.
 */
package com.vellelor.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirovio.texasholdem.GlTestRunner;

import glstub.StubEgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Card node rules a hand rests on: with animation off a dealt card is at its place by the next
 * frame, a showdown turns the computer's cards over, and the next hand collects the old cards.
 */
@RunWith(GlTestRunner.class)
public class CardRulesTest
{
    /** Waits until the node holds a card, then counts the frames until it is at its place. */
    private static int framesToPlace(GameTable node, float x, float y) throws InterruptedException
    {
        // A single 30 s deadline covers both waits, and each wait fails an assertion rather than
        // spinning forever.
        final long end = System.currentTimeMillis() + 30000;
        while ( node.getSelectedCard() == null )
        {
            assertTrue("not dealt", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
        // The swap counter is read only after the card has arrived, so the count starts at the
        // deal and not at launch.
        final int swaps = StubEgl.get().swaps.get();
        while ( Math.abs(node.getTransform().getX() - x) > 1e-3f || Math.abs(node.getTransform().getY() - y) > 1e-3f )
        {
            assertTrue("not placed", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
        return StubEgl.get().swaps.get() - swaps;
    }

    /**
     * The two hole cards may finish their deals in either order: the render thread can pass one
     * slot before the engine's deal reaches it and the other after.
     */
    private static String sorted(List<String> names)
    {
        // The copy leaves the listener's list in its order. Sorting puts card1 before card2
        // whichever deal finished first.
        final List<String> copy = new ArrayList<String>(names);
        Collections.sort(copy);
        return copy.toString();
    }

    @Test
    public void cardsSkipTheAnimationAreTurnedAtShowdownAndCollected() throws InterruptedException
    {
        final MainLayout screen = CardSceneTest.launch();
        final List<String> failures = CardSceneTest.failures();
        final CardTable table = MainLayout.getGame().getScene().cardTable;
        final List<String> names = CardSceneTest.listen(table.holeCards);
        // Animation is switched off before the game is chosen, so even the first deal skips it.
        CardTable.setAnimateCards(false);

        Ui.play(Ui.chooser());
        final PokerGame game = MainLayout.getGame();

        // with animation off the flop is placed by the next frames (an animated deal takes 0.6 s,
        // about 40 frames)
        Ui.waitFor(() -> Ui.humanOrDeal(screen));
        Ui.tap(screen.checkButton);
        // The point (-5.6, 0) is board card 0's place. CardSceneTest puts board card i at -5.6 +
        // 2.8 * i on y 0.
        final int frames = framesToPlace(table.boardCards[0], -5.6f, 0f);
        assertTrue("frames " + frames, frames <= 4);

        // checked down to a showdown with five board cards: the computer's cards turn over
        do
        {
            // The loop checks on every turn where Check is enabled and stops once Deal is enabled,
            // which means the hand has ended.
            Ui.waitFor(() -> Ui.humanOrDeal(screen));
            if ( screen.checkButton.isEnabled() ) Ui.tap(screen.checkButton);
        }
        while ( !screen.dealButton.isEnabled() );
        // Five board cards prove the hand reached a showdown and did not end early.
        assertEquals(5, game.table.getSize());
        // names listens to the two computer hole cards only, so four entries are two deal
        // animations followed by two flips.
        Ui.waitFor(() -> names.size() == 4);
        assertEquals("[deal_computer_card1, deal_computer_card2]", sorted(names.subList(0, 2)));
        assertEquals("[flip_computer_card, flip_computer_card]", names.subList(2, 4).toString());

        // the next hand sends the old cards back to the deck and deals new ones
        Ui.tap(screen.dealButton);
        // The two names added for hand 2 are the new hole-card deals.
        Ui.waitFor(() -> game.getHandNumber() == 2 && names.size() == 6);
        for ( GameTable board : table.boardCards )
        {
            // Each board node must go back to dealOffset. Its x is awaited because it moves over
            // several frames, and then its y is checked.
            Ui.waitFor(() -> Math.abs(board.getTransform().getX() - CardTable.dealOffset.getX()) < 1e-3f);
            assertEquals(CardTable.dealOffset.getY(), board.getTransform().getY(), 1e-3f);
        }
        for ( int card = 0; card < 2; card++ )
        {
            assertSame(game.computer.getCard(card), table.holeCards[card].getSelectedCard());
            // The computer's hole cards sit at y +4.5, with x -1.4 for card 0 and 1.4 for card 1.
            CardSceneTest.assertAt(-1.4f + 2.8f * card, +4.5f, table.holeCards[card]);
        }
        assertEquals("[deal_computer_card1, deal_computer_card2]", sorted(names.subList(4, 6)));
        // An empty list means no warning was logged during the whole run.
        assertEquals("[]", failures.toString());
    }
}
