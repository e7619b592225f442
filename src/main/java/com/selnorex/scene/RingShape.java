/*
 * Circular primitive of radius 0.125 at the origin: hit tests project the sweep onto the XY plane
 * and compare squared distance, and draw sends the CircleMesh vertices with an index list of 0 to
 * 9, in the mode chosen by the stack's primitive type.
 */
package com.selnorex.scene;

import com.ralvovex.AxisConstraint;
import com.ralvovex.MutableVec3F;
import com.ralvovex.SweepState;
import com.selnorex.scene.texture.CircleMesh;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RingShape extends RenderPrimitive {
	private final float radius;
	private final float angle;
	private final CircleMesh outline;
	private final ByteBuffer indexBuffer;

	public RingShape() {
		radius = 0.125f;
		final double wholeArc = 0.25f;
		// Keeps the fractional part of the arc and converts it to radians: 0.25 gives about
		// 1.5708, and one eighth of that, about 0.1963, goes to CircleMesh.
		angle = (float) (6.283185307179586D * (wholeArc - Math.floor(wholeArc)));
		outline = new CircleMesh(angle / 8.0f);
		// Ten indices, each equal to its position; draw reads getVertexCount() plus 2 of them,
		// which must not exceed 10.
		indexBuffer = ByteBuffer.allocateDirect(10);
		for (int i = 0; i < 10; ++i)
			indexBuffer.put(i, (byte) i);
		((Buffer) indexBuffer).position(0);
	}

	@Override
	protected final boolean containsPoint(final SweepState sweep,
			final MutableVec3F position) {
		var result = false;
		if (AxisConstraint.XY_PLANE.intersect(sweep, position)) {
			final float x = position.getX();
			final float y = position.getY();
			// Strict test, so the edge is outside; for (0.1, 0.05) the sum 0.0125 is below
			// 0.015625 and the point hits.
			result = (x * x + y * y) < (radius * radius);
		}
		return result;
	}

	@Override
	protected void draw(final MatrixStack mtx) {
		super.draw(mtx);
		final GL10 gl = (GL10) GlContext.instance.getGL();
		gl.glFrontFace(GL10.GL_CCW);
		if (mtx.getPrimitiveType() != PrimitiveType.TexturedPolygons)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FIXED, 0, outline.getVertices());
		switch (mtx.getPrimitiveType()) {
		case Lines:
			gl.glDrawElements(GL10.GL_LINE_LOOP, outline.getVertexCount() + 2,
					GL10.GL_UNSIGNED_BYTE, indexBuffer);
			break;
		case Points:
			gl.glDrawElements(GL10.GL_POINTS, outline.getVertexCount() + 2,
					GL10.GL_UNSIGNED_BYTE, indexBuffer);
			break;
		case Polygons:
		case TexturedPolygons:
			gl.glDrawElements(GL10.GL_TRIANGLE_FAN, outline.getVertexCount() + 2,
					GL10.GL_UNSIGNED_BYTE, indexBuffer);
			break;
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
