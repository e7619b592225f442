package com.melsaro.engine;

import com.solnodex.Card;

import java.text.ParseException;

/**
 * A participant in a game of poker. Must participate in a game of Poker to be meaningful.
 */
public final class Player extends com.solnodex.Player implements Comparable, Runnable
{
	final PokerGame game;
	
	/**
	 * The listener notified of changes in the player's bet.
	 */
	private BetListener betListener = null;
	
	/**
	 * How many chips the player has in their stack.
	 */
	int chips = 0;
	
	/**
	 * The amount of chips the user has bet into the pot within the current round of betting.
	 */
	int bet = 0;
	
	/**
	 * The amount of chips the player put into the pot with their last action.
	 */
	int delta = 0;
	
	/**
	 * The amount the player raised above the current bet.
	 */
	int extra = 0;
	
	/**
	 * Amount of time to sleep before making moves.
	 */
	int timeout = 1000;
	
	/**
	 * Whether the player has forfeited the hand this round.
	 */
	boolean folded = false;

	/**
	 * Flag to indicate whether a turn has been initiated for the player to run
	 */
	private boolean turnPending = false;
	
	/**
	 * The set of cards owned by the player.
	 */
	final Hand hand;
	
	/**
	 * The name of the player, for the sake of user interfaces.
	 */
	private final String name;
	
	/**
	 * The player's position around the table.
	 */
	final int seat;
	
	/**
	 * The thread that controls the player's actions.
	 */
	private final Thread thread;
	
	/**
	 * Constructor for a player.
	 * @param seat Position at table of the player.
	 * @param name Name of the player.
	 */
	protected Player(PokerGame game, int seat, String name)
	{
		super(game);
		this.game = game;
		this.hand = new Hand();
		this.name = name;
		this.seat = seat;
		// Every newly seated player starts with 500 chips.
		this.chips = 500;
		
		// Only names containing "computer" get a thread, which starts at once and waits for
		// signalTurn(). signalTurn() must only be called on such players, since thread is null
		// otherwise.
		if (name.contains("computer"))
		{
			this.thread = new Thread(this, name);
			this.thread.setDaemon(true);
			this.thread.start();
		}
		else thread = null;
	}
	
	/**
	 * Constructor for a player based on a parse-able string.
	 * @param game The context in which the player exists.
	 * @param str The parse-able string from the text stream.
	 * @throws ParseException If the string has invalid Player tokens.
	 */
	protected Player(PokerGame game, String str) throws ParseException
	{
		super(game);
		this.game = game;
		// Fields are separated by single spaces, so a name must not contain one, though it may
		// contain commas. The middle card field is not read.
		String[] pos = str.split(" ", 3);
		if (pos.length < 3)
		{
			throw new ParseException("Invalid player string", 0);
		}
		
		String[] posInfo = pos[0].split(",", 2);
		if (posInfo.length < 2)
		{
			throw new ParseException("Invalid player string", 1);
		}
		
		String[] posMoney = pos[2].split(",", 4);
		if (posMoney.length < 4)
		{
			throw new ParseException("Invalid player string", 2);
		}
		
		int seatVal;
		String nameVal;
		int chipsVal;
		int betVal;
		
		try
		{
			seatVal = Integer.parseInt(posInfo[0]);
			nameVal = posInfo[1];
			chipsVal = Integer.parseInt(posMoney[0]);
			betVal = Integer.parseInt(posMoney[1]);
			
			this.hand = new Hand();
			
			this.seat = seatVal;
			this.name = nameVal;
			// The saved round bet goes back into the stack and the saved delta and extra are
			// ignored. For example, "...500,20,..." loads as 520 chips with bet 0.
			this.chips = chipsVal + betVal;
			this.bet = 0;
			this.delta = 0;
			this.extra = 0;
		}
		catch (Exception e)
		{
			throw new ParseException("Invalid player string", 3);
		}
		
		if (name.contains("computer"))
		{
			this.thread = new Thread(this, name);
			this.thread.setDaemon(true);
			this.thread.start();
		}
		else thread = null;
	}
	
	/**
	 * Add chips into the pot on behalf of the player. A negative amount folds.
	 * @param val Amount of chips to raise by.
	 */
	final void placeBet(int val)
	{
		// A negative amount folds.
		if (val < 0)
		{
			this.fold();
		}
		else
		{
			// The hand is the shared lock for every change to chips and bets.
			synchronized (this.hand)
			{
				// effBet is the cost to call. The raise is capped by val, by the table's betLimit
				// and by the chips left after calling. For example, with currentBet 40, bet 10,
				// val 100, betLimit 50 and chips 60, the call is 30 and the raise min(100, 50, 30)
				// = 30, so delta is 60 and chips end at 0. A call above the chips takes them all.
				int effBet = Math.min(game.pot.currentBet - this.bet, this.chips);
				int trueLimit = Math.min(val, game.pot.betLimit);
				int effLimit = Math.min(trueLimit, this.chips-effBet);
				// No raising once the action count reaches 6
				int effExtra = (game.actionCount >= 6) ? 0 : effLimit;
				this.extra = effExtra;
				this.delta = effBet + effExtra;
				this.bet += this.delta;
				this.chips -= this.delta;
			}
			// The listener runs outside the lock and sees the values just set.
			if (this.betListener != null)
			{
				this.betListener.onBetChanged(this, this.bet, this.delta, this.extra);
			}
		}
	}
	
	/**
	 * Run the artificial intelligence that determines what action the computer will
	 * take. Bets will be sent to the pot and (hopefully not) the player's cards will
	 * be played.
	 */
	final void takeAction()
	{
		// From a table size of 3 on, both the player's hand and the table hand are cleared and
		// re-evaluated, so the bot decides on current rankings.
		if (game.pot.getSize() >= 3)
		{
			// Reset this player from any previous rounds
			this.hand.clearHand();
			
			// Evaluate the poker value of the hand they have
			this.evaluateHand(this.game.pot);
			
			// Reset the table's cards from any previous rounds
			this.game.pot.tableHand.clearHand();
	
			// Evaluate the poker value of the community cards
			this.game.pot.evaluateHand();
		}
		
		// Now give bot the power to make a decision
		int amount = PokerGame.bot.decideAction(this, this.game);
		// A negative choice from the bot folds.
		if (amount < 0)
		{
			this.fold();
		}
		else placeBet(amount);
	}
	
	/**
	 * Compare the power of one's hand to another player's one.
	 * @param oth The other player to compare the hand to.
	 * @return Result of comparing the two hands, or zero if either hand does not hold 7 cards.
	 */
	public final int compareHands(Player oth)
	{
		// Only full seven-card hands are compared; any other size counts as a tie.
		if (this.hand.getSize() == 7
				&& oth.hand.getSize() == 7)
		{
			return this.hand.compareHands(oth.hand);
		}
		else return 0;
	}
	
	/**
	 * Set the event listener in the class.
	 * @param listener The listener to install.
	 */
	protected final void setListener(BetListener listener)
	{
		this.betListener = listener;
		// Both this class and the base class keep the listener.
		super.setListener(listener);
	}
	
	/**
	 * Calculates the highest value of of the cards owned by the player and the
	 * community cards.
	 * @param table The extra cards on the table.
	 */
	final void evaluateHand(Table table)
	{
		// Cards are added to what the hand already holds, so takeAction() clears the hand first.
		this.hand.collectFrom(this);
		this.hand.collectFrom(table);
		// Any failure from evaluate(), such as more than 7 cards, is ignored.
		try
		{
			this.hand.evaluate();
		}
		catch (Throwable t)
		{
		}
	}
	
	/**
	 * Fold the player's hand for this round.
	 * @return The result of the base class.
	 */
	@Override
	protected final int fold()
	{
		synchronized (this.hand)
		{
			// Zeroing bet here means a later takeBet() returns 0 for a folded player.
			this.folded = true;
			this.bet = 0;
			this.delta = 0;
			this.extra = 0;
			PokerGame.bot.rerollVariance();
			return super.fold();
		}
	}
	
	/**
	 * Gets the card at the specified index.
	 * @param index The index of the card to retrieve.
	 * @return The card retrieved.
	 */
	public final Card getCard(int index)
	{
		return super.cardAt(index);
	}
	
	/**
	 * Obtain the name of the player, for the sake of user interfaces.
	 * @return Name of the player.
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Accepts a result of a battle, and distributes chips to reflect the win or loss.
	 * @param val Amount of chips to add.
	 */
	final void addChips(int val)
	{
		synchronized (this.hand)
		{
			// updateRatio() receives true only for a positive amount.
			super.updateRatio(val > 0);
			this.chips += val;
		}
	}
	
	/**
	 * Decide whether one player's hand is better than another's.
	 * Positive if the other hand ranks higher, negative if this hand ranks higher,
	 * and zero for a tie between the two hands.
	 */
	@Override
	public final int compareTo(Object oth)
	{
		// A non-Player argument throws ClassCastException.
		return this.compareHands((Player) oth);
	}
	
	/**
	 * Obtain the seat of the player, for the sake of user interfaces.
	 * @return Seat index of the player.
	 */
	public final int getSeat()
	{
		return this.seat;
	}
	
	/**
	 * Obtain the chips of the player, for the sake of user interfaces.
	 * @return Chips of the player.
	 */
	public final int getChips()
	{
		return this.chips;
	}
	
	/**
	 * Obtain the amount of chips the player bet within a round, for the sake of user interfaces.
	 * @return Bet of the player.
	 */
	public final int getBet()
	{
		return this.bet;
	}
	
	/**
	 * Obtain the amount of chips the player put in with their last action.
	 * @return Delta of the player this round.
	 */
	public final int getDelta()
	{
		return this.delta;
	}
	
	/**
	 * Obtain the difference between the current bet and the previous highest bet this round.
	 * @return Extra of the player this round.
	 */
	public final int getExtra()
	{
		return this.extra;
	}
	
	/**
	 * Obtain whether the player has folded for the round or not.
	 * @return Whether this player has folded.
	 */
	public final boolean isFolded()
	{
		return this.folded;
	}

	final Hand getHand()
	{
		return this.hand;
	}
	
	/**
	 * Return the description of the player's hand if available, for the sake of user interfaces.
	 * @return Description of the player's hand.
	 */
	public final String getHandName()
	{
		return this.hand.getDescription();
	}
	
	/**
	 * Returns the round bet and zeroes it under the hand lock, so placeBet() cannot interleave.
	 */
	final int takeBet()
	{
		synchronized (this.hand)
		{
			int val = this.bet;
			this.bet = 0;
			this.delta = 0;
			this.extra = 0;
			return val;
		}
	}
	
	/**
	 * Same as fold() but leaves folded untouched.
	 */
	final int resetRound()
	{
		synchronized (this.hand)
		{
			this.bet = 0;
			this.delta = 0;
			this.extra = 0;
			PokerGame.bot.rerollVariance();
			return super.fold();
		}
	}

	/**
	 * Takes the player back into play for a new hand.
	 */
	final void resetState()
	{
		this.folded = false;
	}
	
	/**
	 * Gives the player back the stack a new player gets.
	 */
	final void resetChips()
	{
		this.chips = 500;
	}
	
	/**
	 * Checks, or calls the current bet, raising by nothing.
	 */
	final void check()
	{
		placeBet(0);
	}

	/**
	 * The flag is set before notifying, so a signal sent before run() reaches wait() is not lost.
	 */
	final void signalTurn()
	{
		synchronized (this.thread)
		{
			this.turnPending = true;
			this.thread.notifyAll();
		}
	}
	
	/**
	 * Loops as long as the game is running in order to check when a turn has been offered to this player
	 * and automatically take an action if so.
	 */
	@Override
	public final void run()
	{
		// Runs until the thread is interrupted.
		while (true)
		{
			try
			{
				synchronized (this.thread)
				{
					// The loop guards against spurious wakeups. Clearing the flag under the lock
					// makes one signal give exactly one turn.
					while (!this.turnPending)
					{
						this.thread.wait();
					}
					this.turnPending = false;
				}

				// Sleep for a bit
				Thread.sleep(this.timeout);
				
				// Take action
				switch (this.game.state)
				{
					// Outside the Bet state the thread only passes the turn on.
					case Bet:
						this.takeAction();
						break;
					default: break;
				}
				
				// We've done our part, whose turn is it?
				PokerGame.advanceTurn(this.game);
			}
			catch (InterruptedException ex)
			{
				return;
			}
		}
	}
	
	/**
	 * String form of the player, in the format read by the parsing constructor.
	 * @return A custom string representation of the player.
	 */
	@Override
	public final String toString()
	{
		// This layout is read back by the parsing constructor: seat,name, then the cards (the
		// evaluated hand from 7 cards on), then chips,bet,delta,extra.
		String ret = String.valueOf(this.seat) + "," + this.name;
		if (this.hand.getSize() >= 7) ret += " " + this.hand.toString();
		else ret += " " + super.toString();
		ret += " " + String.valueOf(this.chips) + "," + String.valueOf(this.bet) + "," + String.valueOf(this.delta) + "," + String.valueOf(this.extra);
		
		return ret;
	}
}
