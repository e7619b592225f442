package com.solnodex;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**CardPile implements ordered collection of playing cards, 1 deck contains 52 cards<br/>
 * {@link Card} represents a single card, which is identified by 2 parameters:<br/>
 * Rank (A, 2 .. 10, J, Q, K)<br/>
 * Suit (d, h, s, c)<br/>
 * <code>
 * public class Card implements Comparable {<br/>
 * &nbsp;RANKS uses A(1), 2(2), 3(3), 4(4), 5(5), 6(6), 7(7), 8(8), 9(9), T(10), J(11), Q(12), K(13)<br/>
 * &nbsp;SUITS uses h(heart), d(diamond), c(club), s(spade)<br/>
 * }
 *</code>
 * <br/>
 * CardPile is designed to be a superclass of {@link CardServer}, {@link CardCollector}, {@link Dealer}, {@link Player}
 */
public class CardPile {
	@Override
	protected void finalize() throws InterruptedException {
		try {
			synchronized (cards) {
				if (!cards.isEmpty()) {
					cards.clear();
				}
			}
			super.finalize();
		} catch (Throwable t) {
			// Any throwable, including one from Object.finalize, is rethrown unchecked.
			throw sneakyThrow(t);
		}
	}

	/** Rethrows any throwable without having to declare it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged.
		throw (T) thrown;
	}

	/** 
	 * @param cardIndex must be within [0, getSize()-1] of src
	 * @param dst CardPile target
	 * @return an integer 0..getSize()-1 denoting card index in src
	 * that has been actually moved to dst, note cardIndex will be taken modulo getSize()
	 * if it is greater than getSize()-1; -1 if dst is this pile
	 */
	private int moveCard(int cardIndex, CardPile dst){
		if( this.equals(dst) ){
			return -1;
		}
		Iterator it;
		Card card;
		synchronized(moveLock){
		synchronized(cards){
			// Negative or large indices wrap, e.g. 55 with 52 cards picks 3; an empty pile throws
			// ArithmeticException here.
			cardIndex = Math.abs(cardIndex) % cards.size();
			it = cards.iterator();
			for (int i=0; i<cardIndex; i++) {
				it.next();
			}
			// Locks are always taken moveLock first, then source list, then destination list.
			synchronized(dst.cards){
				card = (Card) it.next();
				dst.cards.add(card);
			}
			// Removal goes through the iterator, so only the iterator changes the source list
			// while it is in use.
			it.remove();
		}
		}
		// Listeners are called after the locks are released.
		if (listener != null) {
			listener.onCardsRemoved(new Card[]{card});
		}
		if (dst.listener != null) {
			dst.listener.onCardsReceived(new Card[]{card});
		}
		return cardIndex;
	}

	/** 
	 * @param count maximum number of cards to move
	 * @param dst CardPile target
	 * @return an integer 0..count number of actually moved cards
	 * from this.cards to dst.cards; -1 if dst is this pile
	 */
	protected final int moveCards(int count, CardPile dst){
		int numMoved = 0;
		if( this.equals(dst) ){
			return -1;
		}
		// Entries past numMoved stay null when the pile holds fewer than count cards, and
		// listeners receive them; a negative count throws NegativeArraySizeException.
		Card[] movedCards = new Card[count];
		synchronized(moveLock){
		synchronized(cards){
			Iterator it = cards.iterator();
			while( it.hasNext() && numMoved < count ){
				synchronized(dst.cards){
					movedCards[numMoved] = (Card)it.next();
					dst.cards.add(movedCards[numMoved]);
				}
				it.remove();
				numMoved++;
			}
		}
		}
		if (listener != null) {
			listener.onCardsRemoved(movedCards);
		}
		if (dst.listener != null) {
			dst.listener.onCardsReceived(movedCards);
		}
		return numMoved;
	}
	
	/**
	 * Moves all cards below dst
	 * @param dst
	 * @return number of moved cards (= cards below dst)
	 */
	protected final int moveAll(CardPile dst){
		int numMoved = 0;
		if( this.equals(dst) ){
			return numMoved;
		}
		Card[] movedCards;
		synchronized(moveLock){
		synchronized(cards){
			// Sized under the list lock, so no card can arrive between the count and the moves.
			movedCards = new Card[cards.size()];
			Iterator it = cards.iterator();
			while( it.hasNext() ){
				synchronized(dst.cards){
					movedCards[numMoved] = (Card)it.next();
					dst.cards.add(movedCards[numMoved]);
				}
				it.remove();
				numMoved++;
			}
		}
		}
		if (listener != null) {
			listener.onCardsRemoved(movedCards);
		}
		if (dst.listener != null) {
			dst.listener.onCardsReceived(movedCards);
		}
		return numMoved;
	}
	
	protected final void setListener(CardListener cardListener){
		listener = cardListener;
	}

	public final boolean containsCard(int rank, Suit suit){
		synchronized (cards) {
			for (Iterator it=cards.iterator(); it.hasNext(); ) {
				Card card = (Card)it.next();
				// Matches rank and suit; Card.equals compares rank only.
				if (card.getRank() == rank && card.getSuit() == suit) {
					return true;
				}
			}
		}
		return false;
	}

	/** @return number of cards in this pile */
	public final int getSize(){
		int size = 0;
		synchronized(cards){
			size = cards.size();
		}
		return size;
	}

	protected final void shuffle() {
		// tempPile has no listener, so this pile's listener sees all cards removed, then each card
		// received singly.
		CardPile tempPile = new CardPile();
		//Move all cards from cards to tempPile
		int remaining = moveAll(tempPile);
		//Move tempPile cards to cards in random order
		Random r = new Random();
		while (remaining > 0) {
			// Picks uniformly among the remaining cards still in tempPile, 52 choices first and 1
			// last, so every order is possible.
			tempPile.moveCard(r.nextInt(remaining), this);
			remaining--;
		}
	}
	
    @Override
	public String toString() {
		StringBuilder str = new StringBuilder("[");
		synchronized (cards) {
			Iterator it = cards.iterator();
			while (it.hasNext()) {
				str.append(((Card)it.next()).toString());
				if (it.hasNext()) str.append(",");
			}
		}
		str.append("]");
		return str.toString();
	}

	private CardListener listener = null;
	/**
	 * Every access to the list synchronizes on the list itself.
	 */
	protected final LinkedList cards = new LinkedList();
	/**
	 * Taken before any two lists, so moves between the same piles in opposite directions never
	 * wait on each other.
	 */
	static final Object moveLock = new Object();
}
