/*
 * Checks that CardPile moves keep every card and finish when two threads move cards between the
 * same two piles at the same time. Each test builds its piles with pile, races a second thread
 * against the test thread, joins it, and then counts the cards left in the piles.
 */
package com.solnodex;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CardPileTest
{
    @SuppressWarnings("unchecked")
    private static CardPile pile(final int size)
    {
        // Builds an anonymous subclass whose instance initializer fills the inherited cards list
        // with Card(0) to Card(size - 1), so pile(26) holds 26 cards and pile(0) starts empty.
        return new CardPile()
        {
            {
                for ( int i = 0; i < size; i++ ) cards.add(new Card(i));
            }
        };
    }

    /**
     * The timeout makes two opposite moves that wait on each other fail the test instead of
     * hanging the build.
     */
    @Test(timeout = 10000)
    public void movesBetweenTwoPilesInBothDirectionsAtOnceFinish() throws Exception
    {
        final CardPile left = pile(26);
        final CardPile right = pile(26);
        final Thread other = new Thread(() -> { for ( int i = 0; i < 100000; i++ ) left.moveCards(1, right); });
        other.start();
        for ( int i = 0; i < 100000; i++ ) right.moveCards(1, left);
        other.join();
        // Each side makes 100000 single-card moves, but no card is made or lost, so the 26 + 26
        // cards still add up to 52.
        assertEquals(52, left.getSize() + right.getSize());
    }

    @Test(timeout = 10000)
    public void movingAllWhileCardsArriveMovesEveryCard() throws Exception
    {
        final CardPile deck = pile(52);
        final CardPile table = pile(0);
        final AtomicInteger dealt = new AtomicInteger();
        // one card at a time to the table while the table is cleared back into the deck
        final Thread dealer = new Thread(() -> { while ( dealt.get() < 100000 ) dealt.addAndGet(deck.moveCards(1, table)); });
        dealer.start();
        while ( dealer.isAlive() ) table.moveAll(deck);
        // One last pass after the dealer stops collects any card it dealt after the loop's final
        // moveAll.
        table.moveAll(deck);
        assertEquals(52, deck.getSize());
    }
}
