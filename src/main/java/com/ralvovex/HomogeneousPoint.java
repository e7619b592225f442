/*
 * A Vector4 for points: the x, y, z constructor sets w to 1, and assign copies all four
 * components.
 */
package com.ralvovex;

public final class HomogeneousPoint extends Vector4 {

	public HomogeneousPoint() {
		super();
	}

	public HomogeneousPoint(float x, float y, float z) {
		super(x, y, z, 1);
	}

	public final HomogeneousPoint assign(Vector4 other) {
		super.copy(other);
		return this;
	}

}
