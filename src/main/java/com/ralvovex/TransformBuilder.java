package com.ralvovex;

/**
 * A rigid 3D affine Transform.
 */
public final class TransformBuilder extends Transform
{
	public TransformBuilder()
	{
		super();
	}

	public TransformBuilder(Transform xform)
	{
		super(xform);
	}

	public final TransformBuilder rotate(final float angle, final Vector3 axis)
	{
		// Rotates about the origin. The translation is left unchanged.
		super.rotateBy(angle, axis);
		return this;
	}

	public final TransformBuilder translate(final Vector3 offset)
	{
		// The offset is added as given, without being rotated.
		super.translateBy(offset);
		return this;
	}

	/**
	 * Copy another Transform into this one.
	 */
	public final TransformBuilder copyFrom(final Transform transform)
	{
		super.set(transform);
		return this;
	}

	/**
	 * Compose this Transform
	 */
	public final TransformBuilder multiply(final Transform transform)
	{
		super.multiplyWith(transform);
		return this;
	}
} /* TransformBuilder */
