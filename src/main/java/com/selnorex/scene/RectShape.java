/*
 * Axis-aligned rectangle primitive: hit tests project the sweep onto the XY plane and check the
 * point against the bounds, and draw sends the quad's fixed-point 2D vertices with a four-byte
 * index list, as a line loop, points or a triangle fan depending on the stack's primitive type.
 */
package com.selnorex.scene;

import com.ralvovex.AxisConstraint;
import com.ralvovex.MutableVec3F;
import com.ralvovex.Rect2F;
import com.ralvovex.SweepState;
import com.selnorex.scene.texture.QuadTexCoords;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RectShape extends RenderPrimitive {
	private final Rect2F bounds;
	private final QuadTexCoords vertices;
	private final ByteBuffer indexBuffer;

	public RectShape(final Rect2F inputBounds) {
		bounds = new Rect2F(inputBounds);
		vertices = new QuadTexCoords(inputBounds);
		indexBuffer = ByteBuffer.allocateDirect(4);
		// put advances the position to 4, so it is reset to 0 for glDrawElements to read from the
		// first index.
		indexBuffer.put(new byte[] { 0, 1, 2, 3 });
		((Buffer) indexBuffer).position(0);
	}

	@Override
	protected final boolean containsPoint(final SweepState sweep,
			final MutableVec3F position) {
		var result = false;
		if (AxisConstraint.XY_PLANE.intersect(sweep, position)) {
			// Edges count as inside, since all four comparisons are inclusive.
			result = position.getX() >= bounds.getMinX()
					&& position.getX() <= bounds.getMaxX()
					&& position.getY() >= bounds.getMinY()
					&& position.getY() <= bounds.getMaxY();
		}
		return result;
	}

	@Override
	protected void draw(final MatrixStack mtx) {
		super.draw(mtx);
		final GL10 gl = (GL10) GlContext.instance.getGL();
		gl.glFrontFace(GL10.GL_CCW);
		// Only textured drawing keeps the texture coordinate array enabled.
		if (mtx.getPrimitiveType() != PrimitiveType.TexturedPolygons)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FIXED, 0, vertices.getVertices());
		switch (mtx.getPrimitiveType()) {
		case Lines:
			gl.glDrawElements(GL10.GL_LINE_LOOP, 4, GL10.GL_UNSIGNED_BYTE,
					indexBuffer);
			break;
		case Points:
			gl.glDrawElements(GL10.GL_POINTS, 4, GL10.GL_UNSIGNED_BYTE,
					indexBuffer);
			break;
		case Polygons:
		// A fan over indices 0, 1, 2, 3 gives triangles (0,1,2) and (0,2,3), filling the quad.
		case TexturedPolygons:
			gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_BYTE,
					indexBuffer);
			break;
		}
		// The vertex array is switched off again so the next primitive starts without it.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
