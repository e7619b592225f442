/*
 * Mutable 2D float vector in a two-element array, with a shared zero constant and tolerance-based
 * equality.
 */
package com.ralvovex;

public class Vector2 {
	public static final Vector2 ZERO = new Vector2();

	final float[] components = { 0, 0 };

	public Vector2() {
	}

	public Vector2(float x, float y) {
		components[0] = x;
		components[1] = y;
	}

	public Vector2(Vector2 v) {
		this(v.components[0], v.components[1]);
	}

	public final float getX() {
		return components[0];
	}

	public final float getY() {
		return components[1];
	}

	/**
	 * Equality allows a distance under 1e-5, but hashCode uses the exact text. Any other argument
	 * type is unequal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Vector2)) {
			return false;
		}

		Vector2 v2 = (Vector2) o;
		Vector2 dif = new Vector2(components[0] - v2.components[0], components[1] - v2.components[1]);
		// The gap is squared and summed in float before the square root; for example [0, 0] and
		// [0.000005, 0] are 5e-6 apart and so compare equal.
		float l = (float) Math.sqrt(dif.components[0] * dif.components[0] + dif.components[1] * dif.components[1]);

		return l < 0.00001;
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return "[" + components[0] + ", " + components[1] + "]";
	}
}
