/*
 * Keeps the GL it was built on, fixed for its lifetime, for getBase, next to an effect that
 * setEffect may replace or clear with null.
 */
package com.selnorex.scene;

import javax.microedition.khronos.opengles.GL;

/**
 * A GL that carries a scene's effect over the context's own GL, which getBase returns.
 */
final class EffectGl implements GL {

	private final GL base;

	private Effect effect = null;

	EffectGl(final GL base) {
		this.base = base;
	}

	final void setEffect(final Effect effect) {
		this.effect = effect;
	}

	final GL getBase() {
		return this.base;
	}

}
