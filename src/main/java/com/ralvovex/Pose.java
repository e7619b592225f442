package com.ralvovex;

/**
 * A rotation stored both as a quaternion and as a rotation matrix.
 */
public final class Pose
{
	public final static Vector3 AXIS_X = new Vector3(1f, 0f, 0f);
	public final static Vector3 AXIS_Y = new Vector3(0f, 1f, 0f);
	public final static Vector3 AXIS_Z = new Vector3(0f, 0f, 1f);

	public static final IdentityQuat IDENTITY = new IdentityQuat();

	/**
	 * quat and rotation describe one rotation. Every method that changes quat rebuilds rotation
	 * with updateMatrix, or copies both together.
	 */
	final Matrix3 rotation;
	final Vector4 quat;

	public Pose()
	{
		rotation = new Matrix3(Matrix3.IDENTITY);
		this.quat = new Vector4(IDENTITY);
	}

	/**
	 * Assign the rotation matrix to a Pose from euler angles (in radians).
	 */
	public Pose(final float x, final float y)
	{
		final float sx = (float)Math.sin(x);
		final float cx = (float)Math.cos(x);
		final float sy = (float)Math.sin(y);
		final float cy = (float)Math.cos(y);
		// The z angle is fixed at 0, so sz is 0 and cz is 1, and the matrix rotates about x and y
		// only.
		final float sz = (float)Math.sin(0.0);
		final float cz = (float)Math.cos(0.0);
		rotation = new Matrix3(
			new Vector3(cy * cz,	sx * sy * cz - cx * sz,	cx * sy * cz + sx * sz),
			new Vector3(cy * sz,	sx * sy * sz + cx * cz,	sz * (cx * sy) - cz * sx),
			new Vector3(-sy,		sx * cy,				cx * cy));
		quat = new Vector4();
		//
		// Find the largest component (coordinate) for numerical stability
		Vector3 diag = rotation.getDiagonal();
		// For a unit quaternion, trace + 1 equals 4w². For the identity matrix that is 4, so s is
		// 2, w is 1 and t is 0.25.
		final float trace = diag.components[0] + diag.components[1] + diag.components[2] + 1f;
		// The threshold keeps s away from zero so that 0.5 / s stays finite. Otherwise the largest
		// diagonal term is chosen, so the square root argument is as large as possible.
		if (trace > 1e-5f)
		{
	        final float s = (float)Math.sqrt(trace);
	        final float t = 0.5f / s;
			quat.components[0] = (rotation.rows[2].components[1] - rotation.rows[1].components[2]) * t;
			quat.components[1] = (rotation.rows[0].components[2] - rotation.rows[2].components[0]) * t;
			quat.components[2] = (rotation.rows[1].components[0] - rotation.rows[0].components[1]) * t;
			quat.components[3] = s * 0.5f;
		} else if (diag.components[0] > diag.components[1] && diag.components[0] > diag.components[2])
		{
	        // In this branch s equals 2|x|, and the other components are divided by 4x through t.
	        float s = (float)Math.sqrt(1.0 + diag.components[0] - diag.components[1] - diag.components[2]);
	        float t = 0.5f / s;
			quat.components[0] = s * 0.5f;
			quat.components[1] = (rotation.rows[1].components[0] + rotation.rows[0].components[1]) * t;
			quat.components[2] = (rotation.rows[0].components[2] + rotation.rows[2].components[0]) * t;
			quat.components[3] = (rotation.rows[2].components[1] - rotation.rows[1].components[2]) * t;
		} else if (diag.components[1] > diag.components[2])
		{
	        final float s = (float)Math.sqrt(1.0 - diag.components[0] + diag.components[1] - diag.components[2]);
	        final float t = 0.5f / s;
			quat.components[0] = (rotation.rows[1].components[0] + rotation.rows[0].components[1]) * t;
			quat.components[1] = s * 0.5f;
			quat.components[2] = (rotation.rows[2].components[1] + rotation.rows[1].components[2]) * t;
			quat.components[3] = (rotation.rows[0].components[2] - rotation.rows[2].components[0]) * t;
		} else
		{
			float s = (float)Math.sqrt(1.0 - diag.components[0] - diag.components[1] + diag.components[2]);
	        float t = 0.5f / s;
			quat.components[0] = (rotation.rows[0].components[2] + rotation.rows[2].components[0]) * t;
			quat.components[1] = (rotation.rows[2].components[1] + rotation.rows[1].components[2]) * t;
			quat.components[2] = s * 0.5f;
			quat.components[3] = (rotation.rows[1].components[0] - rotation.rows[0].components[1]) * t;
		}
	}
	
	/**
	 * Assign the rotation matrix to a Pose from angle (in degrees) and axis
	 * (normalized or unnormalized).
	 */
	public Pose(final float angle, final Vector3 axis)
	{
		//
		// Assign the rotation matrix with normalization.
		final float inverseLength = (float)(1d / Math.sqrt(axis.dot(axis)));
		// 0.017453292 is π/180, which converts degrees to radians. cosHalf is the w part.
		// sinHalf holds the sine divided by the axis length, so the xyz part has unit scale. The
		// axis must be nonzero, because a zero axis makes inverseLength infinite.
		float cosHalf = (float)Math.cos(0.5f * angle * 0.017453292f);
		// For example, 180° about (0,0,2) gives inverseLength 0.5 and quat (0,0,1,0).
		float sinHalf = inverseLength * (float)Math.sin(0.5f * angle * 0.017453292f);
		quat = new Vector4(
				sinHalf * axis.components[0],
				sinHalf * axis.components[1],
				sinHalf * axis.components[2],
				cosHalf);
		rotation = new Matrix3();
		updateMatrix();
	}

	/**
	 * Copy constructor.
	 */
	public Pose(final Pose pose)
	{
		rotation = new Matrix3(pose.rotation);
		quat = new Vector4(pose.quat);
	}

	/**
	 * Rotate a Vector3 with the rotation matrix of the given Pose.
	 */
	public final static Vector3 rotateVector(final Pose pose, final Vector3 direction)
	{
		return Matrix3.transformVector(pose.rotation, direction);
	}

	/**
	 * Convert quaternion to internal rotation matrix.
	 */
	private void updateMatrix()
	{
		// The 1 - 2(...) diagonal form is a rotation only when quat has unit length.
		float xx = quat.components[0] * quat.components[0];
		float xy = quat.components[0] * quat.components[1];
		float xz = quat.components[0] * quat.components[2];
		float xw = quat.components[0] * quat.components[3];
		float yy = quat.components[1] * quat.components[1];
		float yz = quat.components[1] * quat.components[2];
		float yw = quat.components[1] * quat.components[3];
		float zz = quat.components[2] * quat.components[2];
		float zw = quat.components[2] * quat.components[3];

		// rows[i] takes row i of the usual quaternion matrix. This is the same layout that
		// the extraction in Pose(float, float) reads back.
		rotation.rows[0].components[0] = 1f - (2f * (yy + zz));
		rotation.rows[0].components[1] = 2f * (xy - zw);
		rotation.rows[0].components[2] = 2f * (xz + yw);

		rotation.rows[1].components[0] = 2f * (xy + zw);
		rotation.rows[1].components[1] = 1f - (2f * (xx + zz));
		rotation.rows[1].components[2] = 2f * (yz - xw);

		rotation.rows[2].components[0] = 2f * (xz - yw);
		rotation.rows[2].components[1] = 2f * (xw + yz);
		rotation.rows[2].components[2] = 1f - (2f * (xx + yy));
	}
	
	/**
	 * Transform a Vector3 with the rotation matrix.
	 */
	public final Vector3 transformPoint(final Vector3 point)
	{
		return rotation.transform(point);
	}


	/**
	 * Rotate this Pose by an angle (in degrees) around an axis
	 * (normalized or unnormalized).
	 */
	final Pose rotateBy(final float angle, final Vector3 vector)
	{
		//
		// Assign the rotation matrix with normalization.
		final float inverseLength = (float)(1d / Math.sqrt(vector.dot(vector)));
		float cosHalf = (float)Math.cos(0.5f * angle * 0.017453292f);
		float sinHalf = inverseLength * (float)Math.sin(0.5f * angle * 0.017453292f);
		Vector4 turn = new Vector4(
				sinHalf * vector.components[0],
				sinHalf * vector.components[1],
				sinHalf * vector.components[2],
				cosHalf);
		// The products read quat itself, so all four results are computed before quat.set.
		// Writing the components one by one would mix old and new values.
		float x = quat.components[3] * turn.components[0] + quat.components[0] * turn.components[3] + quat.components[1] * turn.components[2] - quat.components[2] * turn.components[1];
		float y = quat.components[3] * turn.components[1] + quat.components[1] * turn.components[3] + quat.components[2] * turn.components[0] - quat.components[0] * turn.components[2];
		float z = quat.components[3] * turn.components[2] + quat.components[2] * turn.components[3] + quat.components[0] * turn.components[1] - quat.components[1] * turn.components[0];
		float w = quat.components[3] * turn.components[3] - quat.components[0] * turn.components[0] - quat.components[1] * turn.components[1] - quat.components[2] * turn.components[2];
		quat.set(x, y, z, w);
		updateMatrix();
		return this;
	}
	
	/**
	 * Copy the rotation of another Pose into this one.
	 */
	final Pose set(final Pose pose)
	{
		// Copies both parts, so the quaternion and the matrix stay in step.
		rotation.copy(pose.rotation);
		quat.copy(pose.quat);
		return this;
	}
	
	/**
	 * Transform a Vector3 with the transposed rotation matrix.
	 */
	public final Vector3 inverseTransform(final Vector3 point)
	{
		// The transpose equals the inverse only while the matrix is orthonormal, as updateMatrix
		// makes it for a unit quaternion.
		return rotation.transformTransposed(point);
	}
	
	/**
	 * Append another rotation to the right of the internal rotation.
	 * @param pose Second rotation to append to the first rotation.
	 */
	final Pose postmultiply(final Pose pose)
	{
		// As in rotateBy, the new components are all computed before quat.set.
		float x = quat.components[3] * pose.quat.components[0] + quat.components[0] * pose.quat.components[3] + quat.components[1] * pose.quat.components[2] - quat.components[2] * pose.quat.components[1];
		float y = quat.components[3] * pose.quat.components[1] + quat.components[1] * pose.quat.components[3] + quat.components[2] * pose.quat.components[0] - quat.components[0] * pose.quat.components[2];
		float z = quat.components[3] * pose.quat.components[2] + quat.components[2] * pose.quat.components[3] + quat.components[0] * pose.quat.components[1] - quat.components[1] * pose.quat.components[0];
		float w = quat.components[3] * pose.quat.components[3] - quat.components[0] * pose.quat.components[0] - quat.components[1] * pose.quat.components[1] - quat.components[2] * pose.quat.components[2];
		quat.set(x, y, z, w);
		updateMatrix();
		return this;
	}

} /* Pose */
