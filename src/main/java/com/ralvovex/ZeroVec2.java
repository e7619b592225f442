package com.ralvovex;

/**
 * A Zero Vector2.
 */
public final class ZeroVec2 extends Vector2
{
	public ZeroVec2()
	{
		// Zero only at construction. The inherited components array can still be written.
		super(0f, 0f);
	}
} /* ZeroVec2 */
