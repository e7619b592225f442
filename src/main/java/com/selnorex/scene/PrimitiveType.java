/*
 * Primitive kinds with integer codes; MatrixStack defaults to TexturedPolygons.
 */
package com.selnorex.scene;

public enum PrimitiveType {

	None(0),
	Points(1),
	Lines(2),
	Polygons(3),
	TexturedPolygons(4);

	private final int value;

	private PrimitiveType(final int value) {
		this.value = value;
	}

}
