package com.ralvovex;

public final class MutableIntRect extends IntRect
{
	/**
	 * Default Constructor
	 */
	public MutableIntRect()
	{
		super();
	}

	/**
	 * Constructor
	 */
	public MutableIntRect(final int minX, final int minY, final int maxX, final int maxY)
	{
		super(minX, minY, maxX, maxY);
	}

	/**
	 * Set the range of this rectangle to the range of another rectangle.
	 */
	public final MutableIntRect set(final IntRect range)
	{
		min.set(range.min);
		max.set(range.max);
		return this;
	}
	
	public final void setMaxX(final int x)
	{
		max.components[0] = x;
	}
		
	public final void setMaxY(final int y)
	{
		max.components[1] = y;
	}
	
} /* MutableIntRect */
