/*
 * Robolectric shadow for EGLContext: an empty __staticInitializer__ replaces the class's static
 * setup, and getEGL hands back StubEgl's EGL to every caller in the tests.
 */
package com.brirovio.texasholdem;

import glstub.StubEgl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of EGLContext: skips the native EGLImpl and returns the stand-in EGL.
 */
@Implements(value = EGLContext.class, isInAndroidSdk = false)
public class ShadowEglContext {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static EGL getEGL() {
		return StubEgl.get();
	}

}
