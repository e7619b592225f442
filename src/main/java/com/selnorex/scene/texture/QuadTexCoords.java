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
	 * order must be 0 to 3; the public constructors only pass 0 or 2.
	 */
	private QuadTexCoords(Rect2F frame, int order) {
		super(4 * 2);

		// x0, x0, y0, y0, x1, x1, y1, y1

		putFixed(indexOrder[order][0], frame.getMinX());
		putFixed(indexOrder[order][1], frame.getMinX());
		putFixed(indexOrder[order][2], frame.getMinY());
		putFixed(indexOrder[order][3], frame.getMinY());
		putFixed(indexOrder[order][4], frame.getMaxX());
		putFixed(indexOrder[order][5], frame.getMaxX());
		putFixed(indexOrder[order][6], frame.getMaxY());
		putFixed(indexOrder[order][7], frame.getMaxY());

		resetPosition();
		vertices = asReadOnly();
	}

	/**
	 * Constructor.
	 * @param frame Rect2F : normalized region of the texture.
	 * @param flipped boolean : Use the vertically flipped coordinate order?
	 */
	public QuadTexCoords(Rect2F frame, boolean flipped) {
		// Row 2 swaps minY and maxY relative to row 0, which flips the quad vertically.
		this(frame, (flipped) ? 2 : 0);
	}

	public final IntBuffer getVertices() {
		return vertices;
	}
}
