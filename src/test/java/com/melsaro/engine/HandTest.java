/*
 * Checks hand evaluation on fourteen seven-card hands listed strongest first. Each hand must get
 * its expected rank and description, and must compare strictly above the hand after it in both
 * directions. Hands with the same best five in other suits must tie. Cards, ranked cards and hands
 * must never equal null or a string.
 */
package com.melsaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest
{
    @Test
    public void sevenCardHandsRankByTheirBestFive() throws Exception
    {
        // strongest first; each hand must beat the next one
        final Object[][] hands = {
            // an off-suit ace leads the cards: the suited one makes the straight flush
            { "Ac Ah Kh Qh Jh Th 2c", HandRank.StraightFlush, "Ace-high straight flush" },
            // an off-suit nine before the suited one
            { "9s 9h 8h 7h 6h 5h 2c", HandRank.StraightFlush, "9-high straight flush" },
            { "Ad As 5s 4s 3s 2s 9c", HandRank.StraightFlush, "5-high straight flush" },
            { "Kc Kd Kh Ks 2c 3d 4h", HandRank.FourOfAKind, "Four King's" },
            // two triples: the lower one is the pair
            { "8c 8d 8h 4s 4c 4d Kh", HandRank.FullHouseThreeOfAKind, "Full house - 8's over 4's" },
            { "Ah 9h 7h 4h 2h Kd Qc", HandRank.Flush, "Ace-high flush" },
            { "Ac Kd Qh Js Tc 3d 2h", HandRank.Straight, "Ace-high straight" },
            { "Ac 2d 3h 4s 5c 9d Jh", HandRank.Straight, "5-high straight" },
            { "7c 7d 7h Ks 2c 4d 9h", HandRank.ThreeOfAKind, "Three 7's" },
            // three pairs: the best two count
            { "9c 9d 5h 5s 2c 2d Kh", HandRank.TwoPairHigh, "Two pair - 9's over 5's" },
            { "Ac Ad Kh 9s 7c 4d 2h", HandRank.Pair, "Pair of Ace's" },
            // the kicker decides between equal pairs
            { "Ah As Qd 9c 7h 4s 2d", HandRank.Pair, "Pair of Ace's" },
            { "Ah Ks 9d 7c 5h 4d 2c", HandRank.Single, "Ace high" },
            { "Kh Qs 9d 7c 5h 4d 2c", HandRank.Single, "King high" },
        };

        // Holds the row before, so each hand is compared only with the one listed just above it;
        // the first row has nothing to compare with.
        Hand previous = null;
        for ( Object[] row : hands )
        {
            final Hand hand = Deck.hand((String) row[0]);
            assertEquals(row[0].toString(), row[1], hand.getRank());
            assertEquals(row[2], hand.getDescription());
            // compareHands is negative when its receiver is the stronger hand. Checking both
            // directions also catches a comparison that is not symmetric.
            if ( previous != null ) assertTrue(row[0].toString(), previous.compareHands(hand) < 0 && hand.compareHands(previous) > 0);
            previous = hand;
        }

        // the same five best cards in other suits tie
        assertEquals(0, Deck.hand("Ac Ad Kh 9s 7c 4d 2h").compareHands(Deck.hand("Ah As Kd 9c 7h 3s 2d")));
    }

    @Test
    public void cardsAndHandsAreNotEqualToNullOrOtherObjects() throws Exception
    {
        final Hand hand = Deck.hand("Ac Ad Kh 9s 7c 4d 2h");
        // An engine Card, a RankedCard wrapping the same card, and a Hand are each compared with
        // null and with the card's name as a string.
        for ( Object object : new Object[] { hand, new RankedCard(Deck.card("Ac")), Deck.card("Ac") } )
        {
            assertFalse(object.equals(null));
            assertFalse(object.equals("Ac"));
        }
    }
}
