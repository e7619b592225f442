/*
 * Adjusts Robolectric in two ways. createClassLoaderConfig rebuilds the default class-loading
 * setup with the khronos EGL package instrumented and every javax.microedition.khronos class
 * loaded inside the sandbox. getExtraShadows appends two shadows, ShadowEglContext and
 * ShadowGlImpl, to the defaults.
 */
package com.brirovio.texasholdem;

import java.util.Arrays;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that installs the OpenGL stand-in (glstub): EGLContext.getEGL() returns
 * StubEgl, whose context's GL is StubGl. Robolectric leaves javax.* out of its sandbox, so the
 * khronos classes are taken in here to keep the app's EGL and GL types one with the stand-in's.
 */
public class GlTestRunner extends RobolectricTestRunner {

	public GlTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		// Instrumenting the package lets the added shadows replace its methods.
		b.addInstrumentedPackage("javax.microedition.khronos.egl");
		// The configuration is rebuilt from the builder's fields, so that shouldAcquire can be
		// overridden in an anonymous subclass.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Names outside the khronos packages follow the default rule.
				return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
			}
		};
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		Class<?>[] shadows = super.getExtraShadows(method);
		// The array is copied with two extra slots, so the default shadows are kept.
		Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 2);
		all[shadows.length] = ShadowEglContext.class;
		all[shadows.length + 1] = ShadowGlImpl.class;
		return all;
	}

}
