package com.melsaro.engine;

import com.solnodex.Dealer;

import java.text.ParseException;

/**
 * The table of a poker game, holding the pot and the community cards.
 * @see PokerGame
 */
public final class Table extends Dealer
{
	final PokerGame game;
	
	/**
	 * The listener notified of table changes.
	 */
	TableListener tableListener = null;
	
	/**
	 * The pooled chips over multiple betting rounds.
	 */
	int pot = 0;
	
	/**
	 * The pooled chips over the current betting round.
	 */
	int roundBets = 0;
	
	/**
	 * The current bet the engine expects to wager.
	 */
	int currentBet = 0;
	
	/**
	 * The highest bet that the engine expects to wager.
	 */
	int highestBet = 0;
	
	/**
	 * The limit on bets the engine can wager.
	 */
	int betLimit = 0;
	
	/**
	 * The set of cards dealt to the table.
	 */
	final Hand tableHand;
	
	/**
	 * Constructor for class.
	 */
	protected Table(PokerGame game)
	{
		super(game);
		this.game = game;
		this.tableHand = new Hand();
	}
	
	/**
	 * Construct the table from a saved state.
	 * @param str The parse-able string from the text stream.
	 * @throws ParseException If the string has invalid Table tokens.
	 */
	protected Table(PokerGame game, String str) throws ParseException
	{
		super(game);
		this.game = game;
		// Everything after the first space is parsed as
		// pot,roundBets,currentBet,highestBet,betLimit, as written by toString().
		String[] pos = str.split(" ", 2);
		if (pos.length < 2)
		{
			throw new ParseException("Invalid table string", 0);
		}
		
		String[] posInfo = pos[1].split(",", 5);
		if (posInfo.length < 5)
		{
			throw new ParseException("Invalid table string", 1);
		}
		
		int potVal;
		int rBetsVal;
		int cBetVal;
		int hBetVal;
		int bLimitVal;
		
		try
		{
			potVal = Integer.parseInt(posInfo[0]);
			rBetsVal = Integer.parseInt(posInfo[1]);
			cBetVal = Integer.parseInt(posInfo[2]);
			hBetVal = Integer.parseInt(posInfo[3]);
			bLimitVal = Integer.parseInt(posInfo[4]);
			
			this.pot = potVal;
			this.roundBets = rBetsVal;
			this.currentBet = cBetVal;
			this.highestBet = hBetVal;
			this.betLimit = bLimitVal;
		}
		catch (Exception e)
		{
			throw new ParseException("Invalid table string", 2);
		}
		
		this.tableHand = new Hand();
	}
	
	/**
	 * Set the event listener in the class.
	 * @param listener The listener to install.
	 */
	protected final void setListener(TableListener listener)
	{
		this.tableListener = listener;
		super.setListener(listener);
	}
	
	/**
	 * Triggered by pokerGame to update numbers based on what the player did.
	 * @param player The relevant player to watch the statistics of.
	 */
	protected final void updateFromPlayer(Player player)
	{
		// All totals change under the tableHand lock, which payOut(), endRound() and takePot()
		// also hold.
		synchronized (this.tableHand)
		{
			// Must run after the player's placeBet(), since it reads the delta, bet, chips and
			// extra set there.
			this.roundBets += player.getDelta();
			this.currentBet = player.getBet();
			// An all-in player ends raising: highestBet and betLimit both drop to 0.
			if (player.getChips() == 0)
			{
				this.highestBet = 0;
				this.betLimit = 0;
			}
			else
			{
				// highestBet only grows until an all-in or takePot() resets it.
				this.highestBet = Math.max(player.getExtra(), this.highestBet);
							
				switch (this.game.blindsRule)
				{
					case Standard:
					{
						this.betLimit = this.highestBet;
						break;
					}
					case Pot:
					{
						// Pot limit is the pot plus this round's bets plus what seat 1 - toAct
						// still owes. For example, pot 100, roundBets 40, currentBet 30 and that
						// seat's bet 10 give 100 + 40 + 20 = 160.
						this.betLimit = this.pot + this.roundBets + (this.currentBet - this.game.players[1 - this.game.toAct].bet);
						break;
					}
					case None:
					{
						// No limit is capped by the smaller of the two stacks.
						this.betLimit = Math.min(this.game.players[0].chips, this.game.players[1].chips);
						break;
					}
				}
	
				// Under every rule the limit never exceeds what either seat can still add after
				// calling. The indexing assumes exactly two seats.
				this.betLimit = Math.min(this.betLimit, this.game.players[this.game.toAct].chips - (this.currentBet - this.game.players[this.game.toAct].bet));
				this.betLimit = Math.min(this.betLimit, this.game.players[1 - this.game.toAct].chips -(this.currentBet - this.game.players[1 - this.game.toAct].bet));
			}
		}
	}
	
	final Hand getTableHand()
	{
		return this.tableHand;
	}
	
	/**
	 * Triggered by pokerGame to award the pot to a player, or split it if there is no winner.
	 * @param winner The winning player, or null to split the pot.
	 */
	final void payOut(Player winner)
	{
		synchronized (this.tableHand)
		{
			if (winner == null)
			{
				// On a split the odd chip goes to seat 1: a pot of 101 pays 50 and 51.
				int val = this.pot >> 1;
				this.game.players[0].chips += val;
				this.game.players[1].chips += this.pot - val;
			}
			else
			{
				for (int i = 0; i < 2; i++)
				{
					// The winner is matched by seat. Every seat goes through addChips(), so the
					// loser's winner flag is cleared with 0.
					this.game.players[i].addChips((this.game.players[i].seat == winner.seat) ? this.pot : 0);
				}
			}
			this.pot = 0;
			this.roundBets = 0;
			this.currentBet = 0;
		}
		
		// Update automatically by refreshing state before returning
		if (this.tableListener != null) this.tableListener.onTableChanged(this);
	}
	
	/**
	 * Obtain the pot size, for the sake of user interfaces.
	 * @return Pot size.
	 */
	public final int getPot()
	{
		return this.pot;
	}
	
	/**
	 * Obtain the current bet, for the sake of user interfaces.
	 * @return Current bet.
	 */
	public final int getCurrentBet()
	{
		return this.currentBet;
	}
	
	/**
	 * Obtain the highest bet, for the sake of user interfaces.
	 * @return Highest bet.
	 */
	public final int getHighestBet()
	{
		return this.highestBet;
	}
	
	/**
	 * Obtain the bet limit, for the sake of user interfaces.
	 * @return Betting limit.
	 */
	public final int getBetLimit()
	{
		return this.betLimit;
	}

	/**
	 * End the bidding round and pull the chips into the pot.
	 */
	protected final void endRound()
	{
		synchronized (this.tableHand)
		{
			// Null seats are skipped. takeBet()'s return is unused because the pot grows by
			// roundBets instead.
			for (int i = 0; i < 2; i++)
			{
				if (this.game.players[i] != null)
				{
					this.game.players[i].takeBet();
				}
			}
			this.currentBet = 0;
			this.pot += this.roundBets;
			this.roundBets = 0;
		}
		if (this.tableListener != null) this.tableListener.onTableChanged(this);
	}
	
	final int takePot()
	{
		int ret;
		synchronized (this.tableHand)
		{ 
			// The chained assignment zeroes all five totals.
			this.pot =
			this.roundBets =
			this.currentBet =
			this.highestBet =
			this.betLimit = 0;
			ret = super.returnCards();
		}
		if (this.tableListener != null) this.tableListener.onTableChanged(this);
		return ret;
	}
	
	/**
	 * Calculates the highest value of of the cards dealt to the table.
	 */
	final void evaluateHand()
	{
		this.tableHand.collectFrom(this);
		try
		{
			this.tableHand.evaluate();
		}
		catch (Throwable t)
		{
		}
	}

	/**
	 * String form of the table, in the format read by the parsing constructor.
	 * @return A custom string representation of the table.
	 */
	@Override
	public final String toString()
	{
		String ret = super.toString();
		ret += " " + String.valueOf(this.pot) + "," + String.valueOf(this.roundBets) + "," + String.valueOf(this.currentBet) + "," + String.valueOf(this.highestBet) + "," + String.valueOf(this.betLimit);
		return ret;
	}
}
