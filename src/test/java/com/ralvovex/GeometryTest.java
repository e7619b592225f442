/*
 * Checks ReachSolver against cases worked by hand: covering a distance of 1 while going from speed
 * 0 to speed 2, staying at 0 when nothing is asked, and an axis that has a start speed but no
 * distance ending where it began. It also checks that a ray running parallel to the XY plane
 * reports no intersection.
 */
package com.ralvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The reach solver's trajectories and the ray/plane test that picking rests on.
 */
public class GeometryTest {

	@Test
	public void reachSolverEndsAtTheDistanceInFiniteTime() {
		// A first solve checks for overshoot like any later one: from speed 0 to speed 2 over 1.
		ReachSolver solver = new ReachSolver(1f, 1f, 10f);
		solver.solve(Vector3.ZERO, new Vector3(2f, 0f, 0f), new Vector3(1f, 0f, 0f));
		// The position at the solved duration must be the full distance of 1, within 1e-4, with no
		// overshoot.
		assertEquals(1f, solver.positionX(solver.getDuration()), 1e-4f);

		// No move at all stays at 0.
		solver = new ReachSolver(1f, 1f, 10f);
		solver.solve(Vector3.ZERO, Vector3.ZERO, Vector3.ZERO);
		assertEquals(0f, solver.positionX(1f), 0f);

		// An axis with a start speed but no distance of its own gets no share of the limit.
		solver = new ReachSolver(1f, 1f, 10f);
		solver.solve(new Vector3(0f, 1f, 0f), Vector3.ZERO, new Vector3(1f, 0f, 0f));
		// The y start speed of 1 must not carry the node away, since y has no distance of its own.
		assertEquals(0f, solver.positionY(solver.getDuration()), 1e-4f);
	}

	@Test
	public void rayParallelToThePlaneHasNoHit() {
		SweepState ray = new SweepState();
		ray.start.set(0f, 0f, 5f);
		ray.axis.set(1f, 0f, 0f);
		// The ray starts at z = 5 and runs along x, so it stays 5 from the plane and never meets
		// it.
		assertFalse(AxisConstraint.XY_PLANE.intersect(ray, new MutableVec3F()));
	}
}
