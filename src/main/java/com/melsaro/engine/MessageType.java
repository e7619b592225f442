package com.melsaro.engine;

/**
 * Extra statuses for client listeners to more closely track the user's place in the game.
 * Each code is the character returned by toString().
 */
public enum MessageType
{
	/**
	 * Codes must fit in a byte and stay distinct, because getCode() narrows to byte and toString()
	 * makes one character.
	 */
	Off((byte) 45),
	Collect((byte) 99),
	Deal((byte) 100),
	Bet((byte) 98),
	HandFinished((byte) 72),
	GameOver((byte) 71);
	
	private final int code;
	
	private MessageType(final byte code)
	{
		this.code = code;
	}
	
	/**
	 * Gets the numeric code of the message type.
	 * @return The code of this message type.
	 */
	public final byte getCode()
	{ 
		return (byte) this.code;
	}
	
	/**
	 * Gets the code as a one-character string.
	 * @return String representation of the code.
	 */
	@Override
	public final String toString()
	{
		// Decoded with the platform default charset.
		return new String(new byte[] {(byte) code});			
	}
}
