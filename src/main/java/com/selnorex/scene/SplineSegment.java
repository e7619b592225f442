package com.selnorex.scene;

import com.ralvovex.Vector3;

/**
 * One segment of a Spline. startCurve feeds pointAt and endCurve feeds tangentAt.
 */
final class SplineSegment {

	final Spline owner;

	/**
	 * Curve used for position lookups.
	 */
	Bezier startCurve;

	/**
	 * Curve used for tangent lookups.
	 */
	Bezier endCurve;

	/**
	 * Creates a segment of the given spline with the given control points and tangents.
	 * @param inContainer
	 * @param pointA
	 * @param tangentA
	 * @param pointB
	 * @param tangentB
	 */
	SplineSegment(final Spline inContainer, final Vector3 pointA, final Vector3 tangentA, final Vector3 pointB,
			final Vector3 tangentB, final boolean isInverted) {
		this(inContainer, pointA, tangentA, pointB, tangentB, isInverted, (byte) 0);
	}

	/**
				 * Creates the curves for this segment with the given control points
				 * and tangents.
				 * @param pointA
				 * The first control point.
				 * @param tangentA
				 * The first tangent.
				 * @param pointB
				 * The second control point.
				 * @param tangentB
				 * The second tangent.
				 */
	private SplineSegment(final Spline inContainer, final Vector3 pointA, final Vector3 tangentA,
			final Vector3 pointB, final Vector3 tangentB, final boolean isInverted, final byte marker) {
		owner = inContainer;
		// The start curve's parameters are derived from screen.left and the end curve's from
		// screen.top. Both divide by screen.right and screen.bottom.
		startCurve = new Bezier(owner.screen.left / owner.screen.right, owner.screen.left
				/ owner.screen.bottom, owner.screen.left);
		// anchorA takes the tangent and anchorB the point. Spline.put solves from anchorA and
		// seeds work from anchorB.
		startCurve.anchorA.setFrom(tangentA);
		startCurve.anchorB.setFrom(pointA);
		// Both curves of a segment share the same inversion flag.
		startCurve.flipped = isInverted;
		endCurve = new Bezier(owner.screen.top / owner.screen.right, owner.screen.top
				/ owner.screen.bottom, owner.screen.top);
		endCurve.anchorA.setFrom(tangentB);
		endCurve.anchorB.setFrom(pointB);
		endCurve.flipped = isInverted;
	}

}
