/*
 * Robolectric shadow naming GLImpl by class name; its empty __staticInitializer__ replaces that
 * class's static setup whenever a test loads it.
 */
package com.brirovio.texasholdem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of the native GLImpl that EGL10's constants build: skips its native class setup.
 */
@Implements(className = "com.google.android.gles_jni.GLImpl", isInAndroidSdk = false)
public class ShadowGlImpl {

	@Implementation
	protected static void __staticInitializer__() {
	}

}
