/*
 * Wraps Vector3 operations in methods that return this, so calls can be chained, and each changes
 * this vector in place through the inherited method.
 */
package com.ralvovex;

/**
 * A Vector3 whose chainable methods return this type.
 */
public final class MutableVec3F extends Vector3
{
	public MutableVec3F()
	{
		super();
	}

	public MutableVec3F(float x, float y, float z)
	{
		super(x, y, z);
	}

	public final MutableVec3F scaleBy(float factor)
	{
		super.scale(factor);
		return this;
	}

	public final MutableVec3F setComponents(float x, float y, float z)
	{
		super.set(x, y, z);
		return this;
	}

	public final MutableVec3F offsetXY(Vector2 xy)
	{
		super.addXY(xy);
		return this;
	}

	public final MutableVec3F setFrom(Vector3 other)
	{
		super.copy(other);
		return this;
	}
	
	public final void setComponent(int index, float value)
	{
		// The index wraps into 0..2 by absolute value and remainder, so both -1 and 4 write
		// component 1.
		components[Math.abs(index) % 3] = value;
	}

	/**
	 * Unlike addVector, this three-float form goes through the inherited translate rather than
	 * add.
	 */
	public final MutableVec3F add(final float x, final float y, final float z)
	{
		super.translate(x, y, z);
		return this;
	}

	public final MutableVec3F addVector(final Vector3 vector)
	{
		super.add(vector);
		return this;
	}

	public final MutableVec3F subtractVector(final Vector3 vector)
	{
		super.subtract(vector);
		return this;
	}
} /* MutableVec3F */
