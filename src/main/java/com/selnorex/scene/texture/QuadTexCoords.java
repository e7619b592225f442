package com.selnorex.scene.texture;

import com.ralvovex.Rect2F;

import java.nio.IntBuffer;

public final class QuadTexCoords extends NativeIntBuffer {

	/**
	 * Each row gives the buffer slots for minX, minX, minY, minY, maxX, maxX, maxY, maxY. Row 0
	 * yields the pairs (minX,maxY) (minX,minY) (maxX,minY) (maxX,maxY).
	 */
	private static int[][] indexOrder = {
		{0, 2, 3, 5, 4, 6, 1, 7},
		{4, 6, 3, 5, 0, 2, 1, 7},
		{0, 2, 1, 7, 4, 6, 3, 5},
		{4, 6, 1, 7, 0, 2, 3, 5}
	};

	private final IntBuffer vertices;

	/**
	 * Constructor.
	 * @param frame Rect2F : normalized region of the texture.
	 */
	public QuadTexCoords(Rect2F frame) {
		this(frame, 0);
	}

	/**
	 * f must be 0 to 3; the public constructors only pass 0 or 2.
	 */
	private QuadTexCoords(Rect2F frame, int f) {
		super(4 * 2);

		// x0, x0, y0, y0, x1, x1, y1, y1

		int i1 = indexOrder[f][0];
		int i2 = indexOrder[f][1];
		int i3 = indexOrder[f][2];
		int i4 = indexOrder[f][3];
		int i5 = indexOrder[f][4];
		int i6 = indexOrder[f][5];
		int i7 = indexOrder[f][6];
		int i8 = indexOrder[f][7];

		putFixed(i1, frame.getMinX());
		putFixed(i2, frame.getMinX());
		putFixed(i3, frame.getMinY());
		putFixed(i4, frame.getMinY());
		putFixed(i5, frame.getMaxX());
		putFixed(i6, frame.getMaxX());
		putFixed(i7, frame.getMaxY());
		putFixed(i8, frame.getMaxY());

		resetPosition();
		vertices = asReadOnly();
	}

	/**
	 * Constructor.
	 * @param frame Rect2F : normalized region of the texture.
	 * @param r boolean : Use the vertically flipped coordinate order?
	 */
	public QuadTexCoords(Rect2F frame, boolean r) {
		// Row 2 swaps minY and maxY relative to row 0, which flips the quad vertically.
		this(frame, (r) ? 2 : 0);
	}

	public final IntBuffer getVertices() {
		return vertices;
	}
}
