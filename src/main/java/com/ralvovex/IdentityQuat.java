package com.ralvovex;

/**
 * The identity quaternion.
 */
public final class IdentityQuat extends Vector4
{
	public IdentityQuat()
	{
		super(0f, 0f, 0f, 1f);
		// (0,0,0,1) already has unit length, so normalize leaves it unchanged.
		normalize();
	}
} /* IdentityQuat */
