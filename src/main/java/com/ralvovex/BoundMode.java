package com.ralvovex;

/**
 * Represents what mode of linear segment.
 */
public enum BoundMode
{
	/**
	 * Each constant carries a fixed int code, 0 and 1.
	 */
	Bounded(0),
	Unbounded(1);

	private final int value;

	private BoundMode(int value)
	{
		this.value = value;
	}
} /* BoundMode */
