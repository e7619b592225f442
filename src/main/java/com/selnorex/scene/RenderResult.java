/*
 * Render loop outcomes with integer codes: NoError is 0 and each failure a distinct negative
 * value.
 */
package com.selnorex.scene;

public enum RenderResult {
	NoError(0), InvalidViewport(-1), GeneralException(-2), LostContext(
			-3), LostSurface(-4), InitializeGLError(-5), UpdateGLError(
					-6), PreDrawGLError(-7), DrawGLError(-8), PostDrawGLError(-9);
	private final int code;

	RenderResult(final int pCode) {
		code = pCode;
	}
}
