package com.ralvovex;

/**
 * An IntVector2 whose chainable methods return this type.
 */
public final class MutableVec2I extends IntVector2
{
	public MutableVec2I()
	{
		super();
	}

	public MutableVec2I(int x, int y)
	{
		super(x, y);
	}

	public final MutableVec2I swapXY()
	{
		super.swap();
		return this;
	}
} /* MutableVec2I */
