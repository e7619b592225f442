package com.ralvovex;

/**
 * A rigid 3D affine Transform.
 */
public class Transform
{
	/**
	 * A shared instance. Package code calling rotateBy or translateBy on it changes it for every
	 * user.
	 */
	public final static Transform IDENTITY = new Transform();
	private final float[] glMatrix = new float[16];
	/**
	 * Reused buffer: toFixedMatrix returns this same array each call, so a later call overwrites
	 * an earlier result.
	 */
	private final int[] fixedMatrix = new int[16];
	final Pose rotation;
	final Vector3 translation;

	public Transform()
	{
		rotation = new Pose();
		translation = new Vector3();
	}

	public Transform(final Pose orientation)
	{
		rotation = new Pose(orientation);
		translation = new Vector3();
	}

	public Transform(final Pose orientation, final Vector3 position)
	{
		rotation = new Pose(orientation);
		translation = new Vector3(position);
	}

	public Transform(final Transform transform)
	{
		rotation = new Pose(transform.rotation);
		translation = new Vector3(transform.translation);
	}

	/**
	 * Return the orientation.
	 */
	public final Pose getRotation()
	{
		return rotation;
	}

	/**
	 * Return the linear translation.
	 */
	public final Vector3 getTranslation()
	{
		return translation;
	}

	final Transform rotateBy(final float angle, final Vector3 axis)
	{
		rotation.rotateBy(angle, axis);
		return this;
	}

	final Transform translateBy(final Vector3 offset)
	{
		translation.add(offset);
		return this;
	}

	/**
	 * Transform a point into the space of this Transform: remove the
	 * translation, then apply the inverse rotation.
	 */
	public final Vector3 inverseTransform(final Vector3 point)
	{
		// Translation is removed before the inverse rotation. Because the two do not commute,
		// swapping the steps gives a different point.
		point.subtract(translation);
		return rotation.inverseTransform(point);
	}

	/**
	 * Copy another Transform into this one.
	 */
	final Transform set(final Transform transform)
	{
		rotation.set(transform.rotation);
		// Afterwards this transform holds the argument's rotation and translation, and its
		// previous values are gone.
		translation.copy(transform.translation);
		return this;
	}

	/**
	 * Return this Transform as a fixed-point 4x4 matrix (1.0 is 65536).
	 */
	public final int[] toFixedMatrix()
	{
		//
		// Assign rotation component.
		fixedMatrix[0] = rotation.rotation.rows[0].getFixed(0);
		// Column-major layout, with index = column * 4 + row, as in OpenGL. The translation goes
		// in 12 to 14.
		fixedMatrix[1] = rotation.rotation.rows[1].getFixed(0);
		fixedMatrix[2] = rotation.rotation.rows[2].getFixed(0);
		fixedMatrix[3] = 0;
		fixedMatrix[4] = rotation.rotation.rows[0].getFixed(1);
		fixedMatrix[5] = rotation.rotation.rows[1].getFixed(1);
		fixedMatrix[6] = rotation.rotation.rows[2].getFixed(1);
		fixedMatrix[7] = 0;
		fixedMatrix[8] = rotation.rotation.rows[0].getFixed(2);
		fixedMatrix[9] = rotation.rotation.rows[1].getFixed(2);
		fixedMatrix[10] = rotation.rotation.rows[2].getFixed(2);
		fixedMatrix[11] = 0;
		
		//
		// Assign translation component.
		fixedMatrix[12] = translation.getFixed(0);
		fixedMatrix[13] = translation.getFixed(1);
		fixedMatrix[14] = translation.getFixed(2);
		// 1 << 16 is 65536, which is 1.0 in this fixed-point format.
		fixedMatrix[15] = 1 << 16;
		return fixedMatrix;
	}

	/**
	 * Compose this Transform
	 */
	final Transform multiplyWith(final Transform transform)
	{
		// The offset is rotated by the current rotation before postmultiply changes it. Swapping
		// the two lines would rotate it by the combined rotation.
		translation.add(Pose.rotateVector(rotation, transform.translation));
		rotation.postmultiply(transform.rotation);
		return this;
	}
} /* Transform */
