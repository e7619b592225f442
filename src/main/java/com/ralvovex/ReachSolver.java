package com.ralvovex;

/**
 * Plan a move over a given displacement: accelerate from a start speed up to a peak speed,
 * hold it, then decelerate to an end speed.
 */
public class ReachSolver
{
	/**
	 * bounds holds the acceleration as x (never negative) and the deceleration as y (never
	 * positive). So with scale +1, sa is positive and sb is negative.
	 */
	final Vector2 bounds;
	final float maxSpeed;
	final Vector3 startSpeed;
	final Vector3 endSpeed;
	final Vector3 displacement;
	final Vector3 scale;
	final Vector3 peak;
	final Vector3 clampedPeak;
	final Vector3 peakTime;
	final Vector3 phase1End;
	final Vector3 phase2Start;
	final Vector3 phase3End;
	boolean solved = false;
	
	
	/**
	 * Constructor.
	 * @param accel acceleration (its absolute value is used)
	 * @param decel deceleration (its absolute value is used, negated)
	 * @param maxSpeed upper limit for the peak speed (its absolute value is used)
	 */
	public ReachSolver(final float accel, final float decel, final float maxSpeed)
	{
		// Deceleration is stored negated, so the term 0.5 * scale * bounds[1] * dt² in positionAt
		// slows the motion down rather than speeding it up.
		bounds = new Vector2(Math.abs(accel), -Math.abs(decel));
		this.maxSpeed = Math.abs(maxSpeed);
		startSpeed = new Vector3();
		endSpeed = new Vector3();
		displacement = new Vector3();
		scale = new Vector3(1f, 1f, 1f);
		peak = new Vector3();
		clampedPeak = new Vector3();
		peakTime = new Vector3();
		phase1End = new Vector3();
		phase2Start = new Vector3();
		phase3End = new Vector3();
	}

	/**
	 * Solve for a single axis.
	 * @param i The individual axis (either 0, 1 or 2).
	 */
	private final boolean solveAxis(final int i, final float maxSpeed)
	{
		// sa and sb take the sign of scale. Setting scale to -1 mirrors the whole profile for this
		// axis.
		final float sa = scale.components[i] / bounds.components[0], sb = scale.components[i] / bounds.components[1];
		// peakSqr can come out negative. Its absolute value is taken before the square root, so
		// the peak is never NaN from this step.
		float peakSqr = ((2f * displacement.components[i]) + (sa * (startSpeed.components[i] * startSpeed.components[i])) - (sb * (endSpeed.components[i] * endSpeed.components[i]))) / (sa - sb);
		//
		// Compute the peak (top of the trajectory) and the
		// final position.
		peak.components[i] = (float)Math.sqrt(Math.abs(peakSqr)) * scale.components[i];
		// Limits the magnitude to maxSpeed and keeps the sign of scale. For example, peak -7 with
		// limit 5 and scale -1 gives -5. A zero limit (an axis with no share of the move) leaves
		// the peak unclamped, as no time at speed 0 covers the rest.
		clampedPeak.components[i] = maxSpeed == 0f? peak.components[i] : scale.components[i] > 0f? Math.min(peak.components[i], maxSpeed) : Math.max(peak.components[i], -maxSpeed);
		peakTime.components[i] = sa * (peak.components[i] - startSpeed.components[i]);
		phase3End.components[i] = peakTime.components[i] + (sb * (endSpeed.components[i] - peak.components[i]));
		// Without clamping, phase 1 ends where phase 2 starts, so the constant phase has zero
		// length.
		phase1End.components[i] = phase2Start.components[i] = peakTime.components[i];
		//
		// If velocity is in the wrong direction, return false.
		if (phase3End.components[i] <= 1e-5f)
			return false;
		//
		// If time-clamping is needed, add constant acceleration phase (phase 2).
		if (Math.abs(peak.components[i]) > Math.abs(clampedPeak.components[i]))
		{
			float ds = peak.components[i] - clampedPeak.components[i];
			// The divisor is clampedPeak, so this step depends on a nonzero per-axis limit.
			phase3End.components[i] += ds * 0.5f * ds * (sa - sb) / clampedPeak.components[i];
			phase1End.components[i] = sa * (clampedPeak.components[i] - startSpeed.components[i]);
			phase2Start.components[i] = phase3End.components[i] + sb * (clampedPeak.components[i] - endSpeed.components[i]);
		}
		return true;
	}
	
	/**
	 * Calculate the position at time t, given the axis.
	 */
	private float positionAt(final int index, final float t)
	{
		// Only the index modulo 3 is used, so an index of 3 reads the X axis.
		final int i = index % 3;
		// Before the first solve, every axis reports position 0 at every time.
		if (!solved)
			return 0f;
		if (t < 0f)
			return startSpeed.components[i] * -t;
		else if (t < phase1End.components[i])
			return (startSpeed.components[i] * t) + ((0.5f * scale.components[i] * bounds.components[0] * t) * t);
		else
		{
			// This is the phase 1 formula evaluated at phase1End, so the position stays continuous
			// across the boundary.
			float distance = (startSpeed.components[i] * phase1End.components[i]) + ((0.5f * scale.components[i] * bounds.components[0] * phase1End.components[i]) * phase1End.components[i]);
			float dt = t - phase1End.components[i];
			//
			// Compute distance covered at peak.
			if (t < phase2Start.components[i])
			{
				distance += (clampedPeak.components[i] * dt);
				return distance;
			}
			else
			{
				distance += (phase2Start.components[i] - phase1End.components[i]) * clampedPeak.components[i];
				dt = t - phase2Start.components[i];
				//
				// Compute distance after deceleration.
				if (t < phase3End.components[i])
				{
					distance += clampedPeak.components[i] * dt;
					return distance + (0.5f * scale.components[i] * bounds.components[1] * dt) * dt;
				}
				else
				{
					// This is the phase 3 formula from the branch above, evaluated with dt =
					// phase3End - phase2Start.
					distance += ((phase3End.components[i] - phase2Start.components[i]) * clampedPeak.components[i]) + ((phase3End.components[i] - phase2Start.components[i]) * (0.5f * scale.components[i] * bounds.components[1] * (phase3End.components[i] - phase2Start.components[i])));
					dt = t - phase3End.components[i];
					//
					// Compute final distance.
					return distance += endSpeed.components[i] * dt;
				}
			}
		}
	}

	/**
	 * Calculate the X position at time t
	 */
	public final float positionX(final float t)
	{
		return positionAt(0, t);
	}
	
	/**
	 * Calculate the Y position at time t
	 */
	public final float positionY(final float t)
	{
		return positionAt(1, t);
	}
	
	/**
	 * Calculate the Z position at time t
	 */
	public final float positionZ(final float t)
	{
		return positionAt(2, t);
	}
	
	/**
	 * Solve the trajectory.
	 */
	public final void solve(final Vector3 startSpeed, final Vector3 endSpeed, final Vector3 displacement)
	{
		this.startSpeed.copy(startSpeed);
		this.endSpeed.copy(endSpeed);
		this.displacement.copy(displacement);
		//
		// Solve for X, Y and Z axis trajectories.
		scale.set(1f, 1f, 1f);
		final float length = displacement.length();
		// Set before the loop, so positionAt gives the solved positions for the overshoot checks.
		solved = true;
		for (int i = 0; i < 3; ++i)
		{
			// The limit is split in proportion to each displacement component. For example,
			// displacement (3,4,0) with maxSpeed 10 gives limits 6, 8 and 0. A zero displacement
			// gives limits of 0.
			final float share = length > 0f? Math.abs(displacement.components[i]) / length : 0f;
			float maxSpeed = share * this.maxSpeed;
			// First solve...
			if (!solveAxis(i, maxSpeed) || (positionAt(i, phase3End.components[i]) - displacement.components[i]) > 1e-5f)
			{
				// Else solve for a source already exiting the target.
				scale.components[i] = -1f;
				// The result of this second solve is not checked. The mirrored phase values stand
				// either way.
				solveAxis(i, maxSpeed);
			}
		}
	}

	/**
	 * Returns the internal vector itself, so changing it changes the solver's state.
	 */
	protected final Vector3 getEndSpeed()
	{
		return endSpeed;
	}

	protected final Vector3 getDisplacement()
	{
		return displacement;
	}

	public final float getDuration()
	{
		// The latest end time of the three axes, or 0 before any solve.
		return !solved? 0f : Math.max(phase3End.components[0], Math.max(phase3End.components[1], phase3End.components[2]));
	}
} /* ReachSolver */
