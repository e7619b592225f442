package com.solnodex;

public class Player extends CardPile {
	protected Player(CardServer server){
		super();
		this.server = server;
	}

/*
 * Ratio clamped to [0.1, 0.9]
 */
	public final float getRatio(){
		// E.g. 0.95 returns 0.9 and 0.02 returns 0.1; updateRatio keeps the stored ratio within
		// [0, 1].
		return (ratio<0.1f?0.1f:ratio>0.9f?0.9f:ratio);
	}
	
	/**
	 * Choose one card from this deck.
	 * @return card at index modulo the number of cards
	 */
	protected final Card cardAt(int index){
		// An empty pile throws ArithmeticException; a negative index yields a negative remainder.
		return (Card)cards.get(index % cards.size());
	}
	
	protected final void updateRatio(boolean wonHand){
		// Each hand weighs 0.25, e.g. 0.5 becomes 0.625 after a win and 0.375 after a loss.
		ratio = 0.75f*ratio + 0.25f*(wonHand ? 1 : 0);
	}
	
	/**
	 * Moves all cards in {@link #cards} to the server's pile
	 * @return number of moved cards
	 */
	protected int fold(){
		return moveAll(server.pile);
	}

	final CardServer server;

	/* Running average of won hands */
	private float ratio = 0.5f;
}
