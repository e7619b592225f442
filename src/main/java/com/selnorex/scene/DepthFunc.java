/*
 * Depth comparison choices, each holding its GL10 constant; Projection passes the value to
 * glDepthFunc and treats Always as turning depth testing off.
 */
package com.selnorex.scene;

import javax.microedition.khronos.opengles.GL10;

public enum DepthFunc {
	Always(GL10.GL_ALWAYS), Never(GL10.GL_NEVER), Less(GL10.GL_LESS), LessOrEqual(
			GL10.GL_LEQUAL), Equal(GL10.GL_EQUAL), NotEqual(GL10.GL_NOTEQUAL), Greater(
					GL10.GL_GREATER), GreaterOrEqual(GL10.GL_GEQUAL);

	final int value;

	DepthFunc(final int newValue) {
		value = newValue;
	}
}
