/*
 * Holds a start point, a direction axis that defaults to negative z, and a bound mode.
 */
package com.ralvovex;

public class SweepState
{
	BoundMode mode = BoundMode.Bounded;
	final Vector3 start = new Vector3();
	final Vector3 axis = new Vector3(0f, 0f, -1f);

	public SweepState()
	{
		super();
		mode = BoundMode.Bounded;
	}
	
} /* SweepState */
