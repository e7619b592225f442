package com.ralvovex;

public final class SweepAccumulator extends SweepState
{
	/**
	 * Copies values into the existing start and axis vectors, so those fields stay final.
	 */
	public final SweepState copyFrom(final SweepState source)
	{
		start.copy(source.start);
		axis.copy(source.axis);
		mode = source.mode;
		return this;
	}

	/**
	 * Move the start point and axis into the space of the given transform.
	 */
	public final SweepState applyTo(final Transform transform)
	{
		transform.inverseTransform(start);
		// Only the inverse rotation is applied, because axis is a direction and takes no
		// translation.
		transform.rotation.inverseTransform(axis);
		return this;
	}

	public final void setAxis(Vector3 axis)
	{
		this.axis.copy(axis);
	}
} /* SweepAccumulator */
