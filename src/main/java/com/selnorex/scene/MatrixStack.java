package com.selnorex.scene;

import com.ralvovex.Transform;
import com.ralvovex.TransformBuilder;
import com.ralvovex.Vector3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps a 16-deep client copy of the GL matrix stack. Each operation updates the copy and issues
 * the matching GL call.
 */
public class MatrixStack extends RenderState {

	private PrimitiveType primitiveType = PrimitiveType.TexturedPolygons;

	private int stackDepth = 0;

	protected final TransformBuilder[] matrixStack = new TransformBuilder[16];

	/**
	 * Fills the client matrix stack with fresh transforms.
	 */
	MatrixStack() {
		super();

		for (int i = 0; i < 16; i++) {
			matrixStack[i] = new TransformBuilder();
		}
	}

	/**
	 * Rotates the current matrix by angle about axis.
	 * @param angle
	 * @param axis
	 */
	final void rotate(final float angle, final Vector3 axis) {
		matrixStack[stackDepth].rotate(angle, axis);

		GL10 gl = (GL10) GlContext.instance.gl;
		// Converts to 16.16 fixed point by truncation, so 90 degrees becomes 5898240.
		gl.glRotatex((int) (65536F * angle), axis.getFixed(0), axis.getFixed(1),
				axis.getFixed(2));
	}

	/**
	 * Translates the current matrix.
	 * @param translate
	 */
	final void translate(final Vector3 translate) {
		matrixStack[stackDepth].translate(translate);

		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glTranslatex(translate.getFixed(0), translate.getFixed(1),
				translate.getFixed(2));
	}

	/**
	 * Replaces the current matrix.
	 * @param matrix
	 */
	final void loadMatrix(final Transform matrix) {
		matrixStack[stackDepth].copyFrom(matrix);

		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glLoadMatrixx(matrix.toFixedMatrix(), 0);
	}

	/**
	 * @param primitiveType
	 */
	final void setPrimitiveType(final PrimitiveType primitiveType) {
		this.primitiveType = primitiveType;
	}

	/**
	 * Multiplies the current matrix.
	 * @param matrix
	 */
	final void multMatrix(final Transform matrix) {
		matrixStack[stackDepth].multiply(matrix);

		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glMultMatrixx(matrix.toFixedMatrix(), 0);
	}

	/**
	 * @see com.selnorex.scene.RenderState#clearStack()
	 */
	@Override
	void clearStack() {
		stackDepth = 0;
		// Only slot 0 is reset to identity. The GL stack itself is not touched.
		matrixStack[stackDepth].copyFrom(Transform.IDENTITY);
		primitiveType = PrimitiveType.TexturedPolygons;
		super.clearStack();
	}

	/**
	 * Gets the current depth of the client matrix stack.
	 */
	/*package*/final int getStackDepth() {
		return stackDepth;
	}

	public final PrimitiveType getPrimitiveType() {
		return this.primitiveType;
	}

	/**
	 * Pushes a copy of the current matrix onto the client stack,
	 * unless it is full, and pushes the GL matrix.
	 */
	/*package*/final void pushMatrix() {
		// The client stack stops at depth 15, but glPushMatrix is issued regardless.
		if (stackDepth != 15) {
			matrixStack[stackDepth + 1].copyFrom(matrixStack[stackDepth]);
			++stackDepth;
		}

		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glPushMatrix();
	}

	/**
	 * Pops the current client stack.
	 */
	/*package*/final void popMatrix() {
		// At depth 0 the client depth stays 0, but glPopMatrix is still issued.
		if (stackDepth > 0) {
			--stackDepth;
		}

		GL10 gl = (GL10) GlContext.instance.gl;
		gl.glPopMatrix();
	}

}
