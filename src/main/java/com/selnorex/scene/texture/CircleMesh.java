/*
 * Fills a fixed-point vertex buffer with a centre at the origin and nine rim points at radius
 * 0.125, then exposes it read-only.
 */
package com.selnorex.scene.texture;

import java.nio.IntBuffer;

public final class CircleMesh extends NativeIntBuffer {
	private final IntBuffer vertices;
	private final int vertexCount;

	public CircleMesh(float angle) {
		super(10 * 2);

		final float quarterPi = (float)(Math.PI * 0.25);
		final int sides = 8;
		vertexCount = sides;

		// Clamped to pi/4, so the nine rim points span at most eight steps, one full turn.
		angle = Math.min(Math.abs(angle), quarterPi);

		float r = 0.125f;
		int c = 0;
		float a = 0.0f;

		putFixed(c, 0.0f);
		c++;
		putFixed(c, 0.0f);
		c++;

		// X-Y
		for (int i=0; i<sides+1; i++) {
			putFixed(c, (float)(-r * Math.sin(a)));
			c++;
			putFixed(c, (float)(r * Math.cos(a)));
			c++;
			a += angle;
		}

		resetPosition();
		vertices = asReadOnly();
	}

	public final IntBuffer getVertices() {
		return vertices;
	}

	public final int getVertexCount() {
		return vertexCount;
	}
}
