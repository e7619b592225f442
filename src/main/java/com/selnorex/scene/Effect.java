package com.selnorex.scene;

/**
 * A rendering effect a scene may carry; GlContext wraps the GL in an EffectGl while one is set.
 */
public interface Effect {
}
