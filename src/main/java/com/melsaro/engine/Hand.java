package com.melsaro.engine;

import com.solnodex.Card;
import com.solnodex.CardCollector;
import com.solnodex.Suit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The full set of cards available to the user, and what they aim to match against other users.
 */
public final class Hand extends CardCollector implements Comparable
{
	/**
	 * The rank of the hand, or null if not yet named.
	 */
	private String rankName = null;
	
	/**
	 * The name of the hand, or null if not yet named.
	 */
	private String description = null;
	
	/**
	 * The power of the hand, or null if not yet ranked.
	 */
	private HandRank rank = null;
	
	/**
	 * Constructor for a hand.
	 */
	Hand()
	{
	}
	
	/**
	 * Checks if the set has 5 cards of the same suit.
	 * @return True if the set has 5 cards of the same suit.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean hasFlush()
	{
		Suit tmpSuit;
		
		Map<Suit, Integer> suits = new HashMap<Suit, Integer>();
		suits.put(Suit.Heart, 0);
		suits.put(Suit.Diamond, 0);
		suits.put(Suit.Club, 0);
		suits.put(Suit.Spade, 0);
		
		// Count up the number of suits of each type
		for (Card card : (LinkedList<Card>) super.getCards())
		{
			tmpSuit = card.getSuit();
			suits.put(tmpSuit, suits.get(tmpSuit)+1);
		}
		
		Set<Suit> keys = suits.keySet();
		// The first suit with 5 or more cards wins; with at most 7 cards, only one suit can reach
		// 5.
		for (Suit key : keys)
		{
			if (suits.get(key) >= 5)
			{
				// Set the ranks of the cards with the flush rank since the set has a flush
				for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
				{
					// Every card of that suit is marked, even past five; other cards keep their
					// rank.
					if (card.getSuit() == key) card.setHandRank(HandRank.Flush);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if the set has 5 cards in a row, aka. straight.
	 * @return True if the set has 5 cards in  row.
	 */
	private boolean hasStraight()
	{
		// Expects evaluate()'s order of descending rank, so special is true only when an ace (rank
		// 1) leads.
		int val = ((Card) super.getCards().getFirst()).getRank();
		boolean special = (val == 1);
		int tmpLow = val;
		int tmpHigh = val;
		int newVal;
		
		Iterator<RankedCard> it = super.getCards().iterator();
		while (it.hasNext())
		{
			newVal = it.next().getRank();
			// An equal rank keeps the run without lengthening it; a gap restarts the run at this
			// card.
			if (newVal >= val - 1 && newVal <= val)
			{
				tmpLow = newVal;
			}
			else
			{
				tmpHigh = newVal;
				tmpLow = newVal;
			}
			
			// Stops on five in a row, on 10 to king plus an ace (ace-high), or on 2 to 5 plus an
			// ace (ace-low).
			if ((tmpHigh - tmpLow >= 4)
					|| (tmpHigh == 13 && tmpLow == 10 && special)
					|| (tmpHigh == 5 && tmpLow == 2 && special))
			{
				break;
			}
			else if (!it.hasNext()) return false;
			
			val = newVal;
		}
		
		// Set the ranks of the cards with the straight rank, disabling all others
		val = tmpHigh;
		// Marks one card per rank from tmpHigh down to tmpLow; duplicate ranks become Unranked.
		// Once the run is done val returns to tmpHigh, which no later, lower card matches.
		for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
		{
			if (card.getRank() == val)
			{
				card.setHandRank(HandRank.Straight);
				val--;
				if (val < tmpLow) val = tmpHigh;
			}
			else card.setHandRank(HandRank.Unranked);
		}
		
		// Handle edge cases where rotation is needed
		if (special && tmpHigh - tmpLow == 3)
		{
			((RankedCard) super.getCards().getFirst()).setHandRank(HandRank.Straight);
			// The ace completing a four-card run is marked above. For a 5-high straight it moves
			// to the back so the 5 leads and names the hand.
			if (tmpHigh == 5)
			{
				super.getCards().addLast(super.getCards().removeFirst());
			}
		}
		
		return true;
	}

	/**
	 * Checks if the set has 5 cards in a straight with the same suit.
	 * @return True if the set has 5 cards in  straight with the same suit.
	 */
	private boolean hasStraightFlush()
	{
		// First skip to the first card of the flush suit
		RankedCard tmpCard = (RankedCard) super.getCards().getFirst();
		Iterator<RankedCard> it = super.getCards().iterator();
		// Skips to the first Flush card; if the first card already is one, it is read again with
		// no effect.
		while (tmpCard.getHandRank() != HandRank.Flush && it.hasNext())
		{
			tmpCard = it.next();
		}
		
		int val = tmpCard.getRank();
		boolean special = (val == 1);
		int tmpLow = val;
		int tmpHigh = val;
		int newVal;
		
		while (it.hasNext())
		{
			tmpCard = it.next();
			// Off-suit cards leave val unchanged, so they neither extend nor break the run.
			if (tmpCard.getHandRank() == HandRank.Flush)
			{
				newVal = tmpCard.getRank();
				if (newVal >= val - 1 && newVal <= val)
				{
					tmpLow = newVal;
				}
				else
				{
					tmpHigh = newVal;
					tmpLow = newVal;
				}
			}
			else newVal = val;
			
			if ((tmpHigh - tmpLow >= 4)
					|| (tmpHigh == 13 && tmpLow == 10 && special)
					|| (tmpHigh == 5 && tmpLow == 2 && special))
			{
				break;
			}
			else if (!it.hasNext()) return false;

			val = newVal;
		}
		

		// Set the ranks of the cards with the straight flush rank, disabling all others
		val = tmpHigh;
		// Flush-suit cards outside the run keep Flush; an off-suit card of a run rank does not
		// take the place of the suited one.
		for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
		{
			if (card.getRank() == val && card.getHandRank() == HandRank.Flush)
			{
				card.setHandRank(HandRank.StraightFlush);
				val--;
				if (val < tmpLow) val = tmpHigh;
			}
			else if (card.getHandRank() != HandRank.Flush) card.setHandRank(HandRank.Unranked);
		}
		
		// Handle edge cases where rotation is needed
		if (special && tmpHigh - tmpLow == 3)
		{
			// The suited ace is the first Flush card; an off-suit ace may lead the list.
			int first = 0;
			while (((RankedCard) super.getCards().get(first)).getHandRank() != HandRank.Flush) first++;
			tmpCard = (RankedCard) super.getCards().get(first);
			tmpCard.setHandRank(HandRank.StraightFlush);
			if (tmpHigh == 5)
			{
				super.getCards().addLast(super.getCards().remove(first));
			}
		}
		
		return true;
	}
	
	/**
	 * Ranks the cards by groups of equal rank: pairs, two pair, three and four of a kind
	 * and full house.
	 */
	private void classifyGroups()
	{
		// Counts per rank are indexed by rank 1 to 13; index 0 stays unused.
		int[] rankCounts = new int[14];
		int pairsLow = 0;
		int pairsHigh = 0;
		int triplesLow = 0;
		int triplesHigh = 0;
		boolean quads = false;
		int extraTriples = 0;
		int face;
		
		for (int i = 0; i < 14; i++)
		{
			rankCounts[i] = 0;
		}
		
		Iterator<RankedCard> it = super.getCards().iterator();
		while (it.hasNext())
		{
			rankCounts[it.next().getRank()]++;
		}
		
		// Aces count as the highest group
		for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
		{
			face = card.getRank();
			switch (rankCounts[face])
			{
				case 1:
					card.setHandRank(HandRank.Single);
					break;
				case 2:
					card.setHandRank(HandRank.Pair);
					// An ace pair outranks every other, and once pairsHigh is an ace, later pairs
					// can only become pairsLow. Each card of a pair passes here, so the inequality
					// checks keep one pair from filling both slots.
					if ((face == 1 && face != pairsHigh) || (face > pairsHigh && pairsHigh != 1))
					{
						pairsLow = pairsHigh;
						pairsHigh = face;
					}
					else if (face > pairsLow && face != pairsHigh)
					{
						pairsLow = face;
					}
					break;
				case 3:
					card.setHandRank(HandRank.ThreeOfAKind);
					if ((face == 1 && face != triplesHigh) || (face > triplesHigh && triplesHigh != 1))
					{
						triplesLow = triplesHigh;
						triplesHigh = face;
					}
					else if (face > triplesLow && face != triplesHigh)
					{
						triplesLow = face;
					}
					break;
				case 4:
					// Any four of a kind turns every pair and triple into Single in the next pass.
					card.setHandRank(HandRank.FourOfAKind);
					quads = true;
					break;
				default:
					break;
			}
		}
		
		for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
		{
			face = card.getRank();
			switch (card.getHandRank())
			{
				case Pair:
					// Only the two best pairs count. For example, in 9-9-5-5-2-2 the nines become
					// TwoPairHigh, the fives TwoPairLow and the twos Single. With a triple
					// present, only the top pair joins the full house.
					if (quads || !(face == pairsHigh || face == pairsLow))
					{
						card.setHandRank(HandRank.Single);
					}
					else if (triplesHigh != 0)
					{
						if (face == pairsHigh) card.setHandRank(HandRank.FullHousePair);
						else card.setHandRank(HandRank.Single);
					}
					else if (pairsLow != 0)
					{
						if (face == pairsHigh) card.setHandRank(HandRank.TwoPairHigh);
						else card.setHandRank(HandRank.TwoPairLow);
					}
					break;
				case ThreeOfAKind:
					// With two triples, the higher one is the three and only two cards of the
					// lower one act as its pair. For example, in 8-8-8-4-4-4-K the eights are
					// FullHouseThreeOfAKind, two fours FullHousePair and the third four Single.
					if (quads || !(face == triplesHigh || face == triplesLow))
					{
						card.setHandRank(HandRank.Single);
					}
					else if (pairsHigh != 0 || triplesLow != 0)
					{
						// Only two cards of a lower triple count as the full house pair
						if (face == triplesHigh) card.setHandRank(HandRank.FullHouseThreeOfAKind);
						else if (++extraTriples < 3) card.setHandRank(HandRank.FullHousePair);
						else card.setHandRank(HandRank.Single);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Decide whether one hand is better than another, looking at the best five cards.
	 * Positive if the other hand ranks higher, negative if this hand ranks higher,
	 * and zero for a tie between the two hands.
	 * @return Positive if the other hand ranked higher, negative if this hand ranked higher,
	 * and zero if tied.
	 */
	public final int compareHands(Hand hand)
	{
		// Both hands need at least five evaluated cards. The first five are compared in order, by
		// HandRank value and then by face with the ace counted as 14.
		int ret = 0;
		Card otherCard;
		Card ownCard;
		for (int i = 0; i < 5; i++)
		{
			ret = ((RankedCard) hand.cardAt(i)).getHandRank().getValue() - ((RankedCard) this.cardAt(i)).getHandRank().getValue();
			if (ret != 0) break;
			else
			{
				otherCard = hand.cardAt(i);
				ownCard = this.cardAt(i);
				ret = ((otherCard.getRank() == 1) ? 14 : otherCard.getRank())
						- ((ownCard.getRank() == 1) ? 14 : ownCard.getRank());
				if (ret != 0) break;
			}
		}
		
		return ret;
	}
	
	@Override
	protected final Card filter(Card card)
	{
		// Every card arrives as a RankedCard, which the casts in this class depend on.
		return new RankedCard(card);
	}
	
	/**
	 * Obtain the name of the hand, for the sake of user interfaces.
	 * @return Name of the hand.
	 */
	public final String getDescription()
	{
		return this.description;
	}

	/**
	 * Obtain the rank of the hand, for the sake of user interfaces.
	 * @return Rank of the hand.
	 */
	public final HandRank getRank()
	{
		return this.rank;
	}
	
	/**
	 * Decide whether one hand is better than another.
	 * @return Positive if the other hand ranked higher, negative if this hand ranked higher,
	 * and zero if tied.
	 */
	@Override
	public final int compareTo(Object oth)
	{
		return this.compareHands((Hand) oth);
	}
	
	/**
	 * Clears the cards and the evaluated rank of the hand.
	 */
	final void clearHand()
	{
		super.getCards().clear();
		this.rankName = null;
		this.description = null;
		// rank becomes Unranked rather than null, so getRank() never returns null after a clear.
		this.rank = HandRank.Unranked;
	}
	
	/**
	 * Figure out the rank of the hand.
	 * @throws Exception If the hand holds more than 7 cards.
	 */
	final void evaluate() throws Exception
	{
		// More than seven cards are rejected before anything changes.
		if (getSize() > 7) throw new Exception ("Evaluate: Number of cards must be less than 8");
		
		// Blank everything first
		try
		{
			for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
			{
				card.setHandRank(HandRank.Unranked);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		// Sort cards so that comparisons are easier
		Collections.sort(super.getCards());
		
		// Look at the cards and decide which subset has highest rank
		switch (super.getSize())
		{
			// Two to four cards cannot form a five-card rank, so only groups are checked.
			case 2:
			case 3:
			case 4:
				this.classifyGroups();
				break;
			case 5:
			case 6:
			case 7:
				// The order matters: flush is checked first, then straight, and groups only when
				// neither exists. The straight-flush result is not needed, because otherwise the
				// Flush marks stand.
				if (this.hasFlush())
				{
					this.hasStraightFlush();
				}
				else if (!this.hasStraight())
				{
					this.classifyGroups();
				}
				break;
			default:
				break;
		}
		
		// Any leftovers are ranked last
		for (RankedCard card : (LinkedList<RankedCard>) super.getCards())
		{
			if (card.getHandRank() == HandRank.Unranked)
			{
				card.setHandRank(HandRank.Single);
			}
		}
		// Re-sorting puts the best-ranked cards first. That lets cardAt(0) give the hand rank and
		// lets the description read the leading cards.
		Collections.sort(super.getCards());
		this.rank = ((RankedCard) super.cardAt(0)).getHandRank();
		this.rankName = this.rank.toString();
		switch (this.rank)
		{
			case StraightFlush:
				this.description = super.cardAt(0).getRankName() + "-high straight flush";
				break;
			case FourOfAKind:
				this.description = "Four "+super.cardAt(0).getRankName()+"'s";
				break;
			case FullHouseThreeOfAKind:
			case FullHousePair:
				// After the sort, cards 0 to 2 are the three and card 3 is the pair.
				this.description = "Full house - "+super.cardAt(0).getRankName()+"'s over "+super.cardAt(3).getRankName()+"'s";
				break;
			case Flush:
				this.description = super.cardAt(0).getRankName() + "-high flush";
				break;
			case Straight:
				this.description = super.cardAt(0).getRankName() + "-high straight";
				break;
			case ThreeOfAKind:
				this.description = "Three "+super.cardAt(0).getRankName()+"'s";
				break;
			case TwoPairLow:
			case TwoPairHigh:
				this.description = "Two pair - "+super.cardAt(0).getRankName()+"'s over "+super.cardAt(2).getRankName()+"'s";
				break;
			case Pair:
				this.description = "Pair of "+super.cardAt(0).getRankName()+"'s";
				break;
			case Single:
				this.description = super.cardAt(0).getRankName() + " high";
				break;
			default:
				this.description = "Unknown";
		}
	}
	
	/**
	 * Decide whether two hands tie.
	 * @return True if compareHands() finds the hands tied.
	 */
	@Override
	public final boolean equals(Object oth)
	{
		// Hands are equal whenever they tie, even with different cards. Anything but a hand, null
		// included, is not equal.
		return (oth instanceof Hand) && (this.compareHands((Hand) oth) == 0);
	}
}
