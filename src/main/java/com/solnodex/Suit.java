package com.solnodex;

/**
 * Enum type representing card suit
 */
public enum Suit {
	/**
	 * Heart(No 0, "h"),
	 * Diamond(No 1, "d"),
	 * Club(No 2, "c"),
	 * Spade(No 3, "s");
	 */
	Heart(0),
	Diamond(1),
	Club(2),
	Spade(3);

	private Suit(int value){
		this.value = value;
	}

	public static Suit fromIndex(int input){
		Suit suit;
		// Any int maps onto a suit, e.g. 5 or -5 gives Diamond; the case order matches
		// Card.SUIT_CHARS.
		switch (Math.abs(input) % 4){
		case 0: suit = Suit.Heart; break;
		case 1: suit = Suit.Diamond; break;
		case 2: suit = Suit.Club; break;
		default: suit = Suit.Spade;
		}
		return suit;
	}

	/**
	 * @return int €[0;3]
	 * 
	 * 0 (represented by Heart.No=0)<br/>
	 * 1 (Diamond.No=1)<br/>
	 * 2 (Club.No=2)<br/>
	 * 3 (Spade.No=3)
	 */
	public final int getValue(){
		return value;
	}

	private final int value;
}
