package com.ralvovex;

/**
 * A 3D direction vector.
 */
public final class UnitVec3 extends Vector3
{
	public UnitVec3(Vector3 unnorm)
	{
		// Normalized once here. The inherited Vector3 methods can still change its length later.
		super(unnorm);
		normalize();
	}
} /* UnitVec3 */
