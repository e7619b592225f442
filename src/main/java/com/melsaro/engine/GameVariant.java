package com.melsaro.engine;

/**
 * Variants of poker that determine game flow.
 * Each code packs the two characters of the short name returned by toString().
 */
public enum GameVariant
{
	/**
	 * Codes must match the cases in fromCode() and toString(); unknown codes fall back to None.
	 */
	None((short) 11565),
	TexasHoldEm((short) 29800);
	
	private final int code;
	
	private GameVariant(final short code)
	{
		this.code = code;
	}
	
	/**
	 * Converts the provided number to its associated Game Variant.
	 * When in doubt, defaults to None.
	 * @param val The number to convert.
	 * @return GameVariant for provided code.
	 */
	public static GameVariant fromCode(int val)
	{
		// Math.abs maps a negated code the same way. Only the TexasHoldEm code yields anything but
		// None.
		switch (Math.abs(val))
		{
			case 29800:
				return TexasHoldEm;
			case 11565:
			default:
				return None;
		}
	}
	
	/**
	 * Converts the provided string to its associated Game Variant.
	 * When in doubt, defaults to None.
	 * @param name The string to convert.
	 * @return GameVariant for provided string.
	 */
	public static GameVariant fromName(String name)
	{
		// Exact, case-sensitive match on "th"; "--" and every other string give None.
		return (name.equals("th") ? GameVariant.TexasHoldEm
				: GameVariant.None);
	}

	/**
	 * Gets the numeric code of the game variant.
	 * @return The code of this game variant.
	 */
	public final short getCode()
	{ 
		return (short) this.code;
	}
	
	@Override
	public final String toString()
	{ 
		switch (Math.abs(code))
		{
			case 29800:
				return "th";
			case 11565:
			default:
				return "--";
		}
	}
}
