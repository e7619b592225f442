package com.selnorex.scene;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

final class EglConfigChooser {

	final GlContext owner;

	final EGLConfig[] configs;

	private final int[] result;

	private final int[] attribs;

	EglConfigChooser(final GlContext referrer) {
		owner = referrer;
		this.configs = new EGLConfig[1];
		this.result = new int[1];
		// The layout is {DEPTH_SIZE, depth, CONFIG_CAVEAT, caveat, NONE}. chooseConfig overwrites
		// slots 1 and 3.
		this.attribs = new int[] { EGL10.EGL_DEPTH_SIZE, -1, EGL10.EGL_CONFIG_CAVEAT, -1, EGL10.EGL_NONE };
	}

	final int getCaveat() {
		return attribs[3];
	}

	/**
	 * Wraps the EGL config chooser function to a single call returning 
	 * the number of configs found.
	 * @param depth
	 * @param caveat
	 * @return
	 */
	final int chooseConfig(final int depth, final int caveat) {
		this.attribs[1] = depth;
		this.attribs[3] = caveat;
		// At most one config is requested, stored in configs[0]. The result is 0 on failure or no
		// match, otherwise the number found.
		boolean didFind = owner.egl.eglChooseConfig(owner.display, attribs, this.configs, 1, result);
		return didFind && result[0] != 0 ? result[0] : 0;
	}

}
