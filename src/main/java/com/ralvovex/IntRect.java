package com.ralvovex;

public class IntRect
{
	/**
	 * Both are final references. Subclasses change their values in place.
	 */
	final IntVector2 min;
	final IntVector2 max;
	
	/**
	 * Default Constructor
	 */
	public IntRect()
	{
		super();
		min = new IntVector2();
		max = new IntVector2();
	}

	/**
	 * Constructor
	 */
	public IntRect(final int minX, final int minY, final int maxX, final int maxY)
	{
		super();
		this.min = new IntVector2(minX, minY);
		this.max = new IntVector2(maxX, maxY);
	}

	/**
	 * Constructor; when centered, the lower range is minus half the size.
	 */
	public IntRect(final int width, final int height, final boolean centered)
	{
		super();
		// Unary minus applies before the arithmetic shift, which rounds toward negative infinity.
		// So width 5 gives -3, not -2.
		min = centered? new IntVector2(-width >> 1, -height >> 1) : new IntVector2();
		max = new IntVector2(width, height);
	}
	
	/**
	 * Return the x of the lower range.
	 */
	public final int getMinX()
	{
		return min.components[0];
	}

	/**
	 * Return the y of the lower range.
	 */
	public final int getMinY()
	{
		return min.components[1];
	}

	/**
	 * Return the x of the upper range.
	 */
	public final int getMaxX()
	{
		// Returns the stored max component as it is, with no offset from min.
		return max.components[0];
	}

	/**
	 * Return the y of the upper range.
	 */
	public final int getMaxY()
	{
		return max.components[1];
	}

} /* IntRect */
