package com.ralvovex;

public final class AxisConstraint {
	
	/**
	 * Planes through the origin with normals Z, Y and X.
	 */
	public static final AxisConstraint XY_PLANE = new AxisConstraint(Vector3.ZERO, Pose.AXIS_Z);
	public static final AxisConstraint XZ_PLANE = new AxisConstraint(Vector3.ZERO, Pose.AXIS_Y);
	public static final AxisConstraint YZ_PLANE = new AxisConstraint(Vector3.ZERO, Pose.AXIS_X);

	final Vector3 origin;
	final UnitVec3 normal;

	private AxisConstraint(Vector3 origin, Vector3 axis) {
		this.origin = new Vector3(origin);
		this.normal = new UnitVec3(axis);
	}

	// Ray/plane intersection; NaN scale when the ray runs parallel to the plane.
	public final boolean intersect(SweepState state, MutableVec3F hit) {
		float normalDotAxis = normal.dot(state.axis);
		// For example, start (0,0,5), axis (0,0,-1) and normal Z give a scale of 5, which is the
		// point (0,0,0).
		float pointScale = Math.abs(normalDotAxis) < 1e-5 ? Float.NaN : normal.dot(Vector3.difference(origin, state.start)) / normalDotAxis;

		// A parallel ray (NaN scale) has no hit. Bounded mode rejects hits behind the start.
		if (Float.isNaN(pointScale) || ((pointScale < 0) && (state.mode == BoundMode.Bounded))) {
			return false;
		}

		hit.setFrom(state.axis);
		hit.scaleBy(pointScale);
		hit.addVector(state.start);

		return true;
	}
}
