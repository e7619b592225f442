package com.ralvovex;

public final class AxisConstraint {
	
	/**
	 * Planes through the origin with normals Z, Y and X.
	 */
	public static final AxisConstraint RAY_ALL = new AxisConstraint(Vector3.ZERO, Pose.AXIS_Z);
	public static final AxisConstraint RAY_DIRECTIONAL = new AxisConstraint(Vector3.ZERO, Pose.AXIS_Y);
	public static final AxisConstraint RAY_ONESIDED = new AxisConstraint(Vector3.ZERO, Pose.AXIS_X);

	final Vector3 origin;
	final UnitVec3 direction;

	private AxisConstraint(Vector3 origin, Vector3 axis) {
		this.origin = new Vector3(origin);
		this.direction = new UnitVec3(axis);
	}

	// Ray/plane intersection; NaN scale when the ray runs parallel to the plane.
	public final boolean intersect(SweepState state, MutableVec3F v2) {
		float gXN = direction.dot(state.axis);
		// For example, start (0,0,5), axis (0,0,-1) and normal Z give a scale of 5, which is the
		// point (0,0,0).
		float pointScale = Math.abs(gXN) < 1e-5 ? Float.NaN : direction.dot(Vector3.difference(origin, state.start)) / gXN;

		// A parallel ray (NaN scale) has no hit. Bounded mode rejects hits behind the start.
		if (Float.isNaN(pointScale) || ((pointScale < 0) && (state.mode == BoundMode.Bounded))) {
			return false;
		}

		v2.setFrom(state.axis);
		v2.scaleBy(pointScale);
		v2.addVector(state.start);

		return true;
	}
}
