package com.solnodex;

public class Dealer extends CardPile {
	protected Dealer(CardServer server) {
		super();
		this.server = server;
	}

	/* @return number of cards moved to the server's pile */
	protected final int drawCount() {
		// Leaves this pile empty; the count is of cards moved, not cards left.
		int remaining = moveAll(server.pile);
		return remaining;
	}

	final CardServer server;
}
