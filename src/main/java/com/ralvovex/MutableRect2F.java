/*
 * Subclasses Rect2F with two constructors that pass their arguments straight through.
 */
package com.ralvovex;

public final class MutableRect2F extends Rect2F
{
	/**
	 * Default Constructor
	 */
	public MutableRect2F()
	{
		super();
	}

	/**
	 * Constructor
	 */
	public MutableRect2F(float minX, float minY, float width, float height)
	{
		// The last two arguments are a size, not maxima: getMaxX returns minX plus width.
		super(minX, minY, width, height);
	}
} /* MutableRect2F */
