package com.solnodex;

import java.util.Iterator;
import java.util.LinkedList;

/** An instance of CardCollector collects Card objects provided by collectFrom(CardPile)<br/>
 * skipping cards of a rank and suit it already holds<br/>
 * @see also {@link com.solnodex.Card} for Card definition
 *
 */
public class CardCollector extends CardPile {
	protected CardCollector(){
		super();
	}

	/* Collects cards from src that are not yet in this pile
	 * @param src a CardPile containing ONLY cards to collect
	 * @return number of cards collected
	 */
	public final int collectFrom(CardPile src){
		int collected = 0;
		// Locks moveLock, then src, then this, the same order the CardPile moves use.
		synchronized(moveLock){
		synchronized(src.cards){
			for(Iterator iter = src.cards.iterator(); iter.hasNext(); ){
				Card c = (Card)iter.next();
				synchronized(this.cards){
					// Duplicates are judged by rank and suit, not by Card.equals, which compares
					// rank only.
					if( !containsCard(c.getRank(), c.getSuit()) ){
						// src keeps its cards; unless filter returns another card, both piles hold
						// the same Card objects.
						cards.add( filter(c) );
						collected++;
					}
				}
			}
		}
		}
		return collected;
	}

	/* @param k >= 0
	 * @return k-th card collected (0-based index) */
	protected final Card cardAt(int k) { return (Card)super.cards.get( k % super.getSize() ); }

	/* Override by child class, to further process each card before collecting locally
	 * @param candidate card that has been screened not a duplicate
	 * @return a card to collect (from CardCollector.collectFrom(<i>src</i>)) */
	protected Card filter(Card candidate) { return candidate; }

	/* @return the underlying card list */
	protected final LinkedList getCards(){ return cards; }
}
