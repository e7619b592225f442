/*
 * Mutable pair of ints held in a two-element array, with in-place set and swap for package code
 * and hashing based on the bracketed text.
 */
package com.ralvovex;

public class IntVector2 {
	public static final IntVector2 ZERO = new IntVector2();

	final int[] components = { 0, 0 };

	public IntVector2() {
	}

	public IntVector2(int x, int y) {
		components[0] = x;
		components[1] = y;
	}
	
	final IntVector2 set(IntVector2 v) {
		components[0] = v.components[0];
		components[1] = v.components[1];
		
		return this;
	}

	public final int getX() {
		return components[0];
	}

	public final int getY() {
		return components[1];
	}
	
	/**
	 * Exchanges x and y in place and returns this for chaining; for example [3, 7] becomes [7, 3].
	 */
	final IntVector2 swap() {
		final int q = components[0];
		
		components[0] = components[1];
		components[1] = q;
		
		return this;
	}

	public boolean equals(Object o) {
		if (!(o instanceof IntVector2)) {
			return false;
		}

		// With integer components this matches only exact equality. The squares are summed as
		// doubles, so large differences cannot overflow to zero.
		IntVector2 v2 = (IntVector2) o;
		IntVector2 dif = new IntVector2(components[0] - v2.components[0], components[1] - v2.components[1]);
		float l = (float) Math.sqrt((double) dif.components[0] * dif.components[0] + (double) dif.components[1] * dif.components[1]);

		return l < 0.00001;
	}

	public int hashCode() {
		// Hashes the text form, so equal components give equal hashes; [1, 2] always hashes like
		// the string "[1, 2]".
		return toString().hashCode();
	}

	public String toString() {
		return "[" + components[0] + ", " + components[1] + "]";
	}
}
