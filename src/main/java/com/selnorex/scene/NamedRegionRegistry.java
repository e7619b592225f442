/*
 * Keeps Spline objects by string key for a rectangle given as left, top, right and bottom; create
 * builds a Spline that receives this registry and its key, and find looks one up, giving null for
 * an absent key.
 */
package com.selnorex.scene;

public final class NamedRegionRegistry {
	private final java.util.HashMap entries;
	final float left;
	final float top;
	final float right;
	final float bottom;

	public NamedRegionRegistry(final float left, final float top,
			final float right, final float bottom) {
		this.entries = new java.util.HashMap();

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	// ~~ methods ~~~~~~~~~~~~~

	public final Spline find(final String name) {
		final Spline result;
		if (this.entries.containsKey(name))
			result = (Spline) this.entries.get(name);
		else
			result = null;
		return result;
	}

	/**
	 * An existing entry under the same key is replaced, so a Spline created earlier under it is no
	 * longer returned by find.
	 */
	public final Spline create(final String key) {
		if (this.entries.containsKey(key))
			this.entries.remove(key);
		final Spline result = new Spline(this, key);
		this.entries.put(key, result);
		return result;
	}
}
