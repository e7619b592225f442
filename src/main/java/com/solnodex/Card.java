package com.solnodex;

/**
 * Rank is between 1 and 13 represented by RANKS[0-12]<br/>
 * Suit is between 0 and 3 represented by SUITS[0-3]<br/>
 * 	A	- 1<br/>
 *  2-9	- that number<br/>
 *  T	- 10<br/>
 *  J	- 11 Jack <br/>
 *  Q	- 12 Queen<br/>
 *  K	- 13 King
 */
public class Card implements Comparable {
	@Override
	/** @param card card to compare with
	 * @return 0 for equal rank, + if this.rank smaller card.rank, - otherwise
	 */
	public int compareTo(Object card) {
		// A non-Card argument throws ClassCastException.
		return compareRank((Card)card);
	}

	@Override
	/**
	 * @param card a card to compare with
	 * @return true if rank(this) == rank(card)
	 */
	public boolean equals(Object card) {
		// Anything but a card, null included, is not equal.
		if (!(card instanceof Card)) return false;
		// Equality is by rank only, so cards of the same rank and different suits are equal.
		return compareRank((Card)card) == 0;
	}
	
    @Override
    /**
     * @return a two-character description of card, rank is 1st char, ex: A or Q or 2<br/>
     * suit is 2nd char, ex: d  (diamond), h - heart, s - spade, c - club
     */
	public String toString(){
		// Example: index 25 gives RANKS[12] 'K' and SUIT_CHARS[1] 'd', so "Kd".
		return String.valueOf(RANKS[index % 13]) + String.valueOf(SUIT_CHARS[getSuit().getValue()]);
	}

	/**
	 * @return int €[1;13] card rank
	 * 
	 * 1 (represented by RANKS[0]='A')<br/>
	 * 2 (='2')<br/>.. 10 (='T')<br/>
	 * 11 (='J') for Jack<br/>
	 * 12 (='Q') for Queen<br/>
	 * 13 (='K') for King
	 */
	public final int getRank() {
		// Index 0..12 within each block of 13 gives rank 1..13, e.g. index 25 gives 1 + 12 = 13
		// (King).
		return 1 + index % 13;
	}

	/** @param card card2 to compare rank with
	 * @return int €[-12, 12], 0 if equal ranks<br/>
	 * card.compareRank( this ) == -compareRank( card )
	 */
	public int compareRank(Card card) {
		// The other card's rank minus this card's, e.g. this 3 and card 10 gives 7.
		return card.getRank() - getRank();
	}

	/**
	 * @return Suit of this card
	 */
	public final Suit getSuit() {
		// Each suit owns a block of 13 indices, e.g. index 25 / 13 = 1, Diamond.
		return Suit.fromIndex(index/13);
	}

	/**
	 * @return Ace, Jack, Queen, King, 7, 8, ..
	 */
	public final String getRankName() {
		String rankName;
		switch (getRank()) {
		case 1: rankName = "Ace"; break;
		case 11: rankName = "Jack"; break;
		case 12: rankName = "Queen"; break;
		case 13: rankName = "King"; break;
		default: rankName = String.valueOf(getRank());
		}
		return rankName;
	}

	public static final char[] RANKS = new char[] {'A', '2', '3', '4', '5', '6', '7', '8', '9', 'T', 'J', 'Q', 'K'};
	public static final char[] SUIT_CHARS = new char[] {'h', 'd', 'c', 's'};

	private final int index;

	protected Card(int index) {
		// Any int maps into 0..51 (e.g. -53 gives 53 % 52 = 1); rank and suit are both derived
		// from this one index.
		this.index = Math.abs(index) % 52;
	}
	
	protected Card(Card src){
		this.index = src.index;
	}
}
