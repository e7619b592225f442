package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.ReachSolver;
import com.ralvovex.Vector3;

/**
 * Holds the anchors that Spline.put passes to the reach solver. work is scratch space that is
 * overwritten before each solve.
 */
final class Bezier extends ReachSolver {

	boolean flipped = false;

	final MutableVec3F anchorA = new MutableVec3F();

	final MutableVec3F anchorB = new MutableVec3F();

	final MutableVec3F work = new MutableVec3F();

	/**
	 * Passes the granularities and extent to the reach solver.
	 * @param iGranularity
	 * @param jGranularity
	 * @param maxJ
	 */
	Bezier(final float iGranularity, final float jGranularity, final float maxJ) {
		super(iGranularity, jGranularity, maxJ);
	}

	/**
			 * @return The solver's current target.
			 */
	final Vector3 getStart() {
		return this.getEndSpeed();
	}

	/**
			 * @return The solver's current velocity.
			 */
	final Vector3 getEnd() {
		return this.getDisplacement();
	}

}
