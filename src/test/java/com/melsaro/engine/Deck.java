/*
 * Builds engine cards, piles and evaluated hands from space-separated two-letter names, so that
 * engine tests can write hands as text.
 */
package com.melsaro.engine;

import com.solnodex.Card;
import com.solnodex.CardPile;

/**
 * Cards and piles named as the engine prints them ("Ah", "Td", "2s") for the engine tests.
 */
final class Deck
{
    static Card card(String name)
    {
        final int rank = "A23456789TJQK".indexOf(name.charAt(0));
        final int suit = "hdcs".indexOf(name.charAt(1));
        // The rank index comes from the first string and the suit index from the second, so "Td"
        // is 1 * 13 + 9 = 22.
        return new Card(suit * 13 + rank) {};
    }

    @SuppressWarnings("unchecked")
    static CardPile pile(final String names)
    {
        return new CardPile()
        {
            {
                for ( String name : names.split(" ") ) cards.add(card(name));
            }
        };
    }

    /**
     * Moves the pile's cards into a new Hand and evaluates them, so rank, description and
     * comparisons are ready when it returns.
     */
    static Hand hand(String names) throws Exception
    {
        final Hand hand = new Hand();
        hand.collectFrom(pile(names));
        hand.evaluate();
        return hand;
    }
}
