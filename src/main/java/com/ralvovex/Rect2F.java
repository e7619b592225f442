package com.ralvovex;

public class Rect2F
{
	final Vector2 min;
	/**
	 * The width and height: getMaxX and getMaxY add them to min.
	 */
	final Vector2 size;
	
	/**
	 * Default constructor.
	 */
	public Rect2F()
	{
		super();
		min = new Vector2();
		size = new Vector2();
	}

	/**
	 * Constructor.
	 */
	public Rect2F(final float minX, final float minY, final float width, final float height)
	{
		super();
		min = new Vector2(minX, minY);
		size = new Vector2(width, height);
	}

	/**
	 * Constructor; when centered, the lower range is minus half the size.
	 */
	public Rect2F(final float width, final float height, final boolean centered)
	{
		super();
		// When centered, width 4 gives a lower x of -2 and an upper x of -2 + 4 = 2.
		min = centered? new Vector2(-0.5f * width, -0.5f * height) : new Vector2();
		size = new Vector2(width, height);
	}
	
	/**
	 * Construct from copies of two vectors.
	 */
	private Rect2F(Vector2 min, Vector2 size)
	{
		super();
		// Fresh vectors, so the new rectangle does not share min or size with its source.
		this.min = new Vector2(min);
		this.size = new Vector2(size);
	}
	
	/**
	 * Copy constructor.
	 */
	public Rect2F(final Rect2F range)
	{
		this(range.min, range.size);
	}
	
	/**
	 * Create a centered range of the scaled size.
	 */
	public static final Rect2F centered(final float width, final float height, final float scale)
	{
		// Scale multiplies the size before centering. For example, width 2 and scale 3 span -3 to
		// 3.
		return new Rect2F(scale * width, scale * height, true);
	}
	
	/**
	 * Return the lower range.
	 */
	public final Vector2 getMin()
	{
		// Returns the internal vector, so changing it moves the rectangle.
		return min;
	}

	/**
	 * Return the lower x bound.
	 */
	public final float getMinX()
	{
		return min.components[0];
	}

	/**
	 * Return the upper x bound.
	 */
	public final float getMaxX()
	{
		return min.components[0] + size.components[0];
	}

	/**
	 * Return the lower y bound.
	 */
	public final float getMinY()
	{
		return min.components[1];
	}

	/**
	 * Return the upper y bound.
	 */
	public final float getMaxY()
	{
		return min.components[1] + size.components[1];
	}

} /* Rect2F */
