package com.melsaro.engine;

/**
 * Rules limiting the size of bets.
 * Each code packs the two characters of the short name returned by toString().
 */
public enum BettingLimit
{
	/**
	 * Each code must match a case in fromCode() and toString(); a code missing from either falls
	 * back to Standard.
	 */
	Standard((short) 29548),
	Pot((short) 28780),
	None((short) 28268);
	
	private final int code;
	
	private BettingLimit(final short code)
	{
		this.code = code;
	}
	
	/**
	 * Gets array index corresponding to provided betting limit rule.
	 * @param bettingLimitRule The BettingLimit corresponding to the desired index.
	 * @return The array index.
	 */
	public static int toIndex(BettingLimit bettingLimitRule)
	{
		// Indices 0, 1 and 2 follow declaration order. A null rule throws NullPointerException
		// from the switch.
		switch (bettingLimitRule)
		{
			case Pot:
				return 1;
			case None:
				return 2;
			case Standard:
			default:
				return 0;
		}
	}

	/**
	 * Converts the provided number to its associated Betting Limit.
	 * When in doubt, defaults to Standard.
	 * @param val The number to convert.
	 * @return BettingLimit for provided code.
	 */
	public static BettingLimit fromCode(int val)
	{
		// Math.abs maps a negated code to the same limit, and any unknown value becomes Standard.
		switch (Math.abs(val))
		{
			case 28268:
				return None;
			case 28780:
				return Pot;
			case 29548:
			default:
				return Standard;
		}
	}
	
	/**
	 * Converts the provided string to its associated Betting Limit.
	 * @param name The string to convert.
	 * @return BettingLimit for provided string.
	 */
	public static BettingLimit fromName(String name)
	{
		// Exact, case-sensitive match. Anything but "nl" or "pl", including "sl", gives Standard.
		return (name.equals("nl") ? BettingLimit.None
				: (name.equals("pl") ? BettingLimit.Pot
				: BettingLimit.Standard));
	}
	
	/**
	 * Gets the numeric code of the betting limit.
	 * @return The code of this betting limit.
	 */
	public final short getCode()
	{ 
		return (short) this.code;
	}

	/**
	 * Gets the short name of the betting limit.
	 * @return Short name, for in-game display.
	 */
	@Override
	public final String toString()
	{ 
		switch (Math.abs(code))
		{
			case 28268:
				return "nl";
			case 28780:
				return "pl";
			case 29548:
			default:
				return "sl";
		}
	}
}
