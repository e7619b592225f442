package com.solnodex;

public class Dealer extends CardPile {
	protected Dealer(CardServer server) {
		super();
		this.server = server;
	}

	/* @return number of cards moved to the server's pile */
	protected final int returnCards() {
		// Leaves this pile empty; the count is of cards moved, not cards left.
		return moveAll(server.pile);
	}

	final CardServer server;
}
