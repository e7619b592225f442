package com.selnorex.scene;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base GL texture. The id lives in a one-int buffer that derived textures may share.
 */
public abstract class Texture {

	private int target = 0;

	private int bindCount = 0;

	private int width = 0;

	private int height = 0;

	protected IntBuffer idBuffer;

	/**
	 * Gets the OpenGL target of this texture.
	 * @return The texture target.
	 */
	public final int getTarget() {
		return this.target;
	}

	/**
	 * Creates an interface for a texture.
	 * Initializes the texture array to contain an id value that will be assigned 
	 * by OpenGL.
	 */
	public Texture() {
		// A one-int direct buffer in native order, which glGenTextures can write into. A new
		// direct buffer is zeroed, and registerTexture generates an id only while it is still 0.
		ByteBuffer allocated = ByteBuffer.allocateDirect(Integer.SIZE / Byte.SIZE);
		allocated.order(ByteOrder.nativeOrder());
		this.idBuffer = allocated.asIntBuffer();
		this.target = GL10.GL_TEXTURE_2D;
	}

	/**
	 * Shares OpenGL texture buffer ID with a base Texture instance.
	 * @param parent
	 */
	protected Texture(final Texture parent) {
		// The same buffer object is shared, so an id generated through either texture is seen by
		// both.
		this.idBuffer = parent.idBuffer;
		this.target = parent.target;
		this.width = parent.width;
		this.height = parent.height;
	}

	/**
	 * Gets the OpenGL id of this texture. 
	 * @return
	 */
	public final int getId() {
		return this.idBuffer.get(0);
	}

	/**
	 * Binds the texture into the current OpenGL context.
	 * @return The unit the texture was bound to, or 0 if it was already bound.
	 */
	protected int bind(int unit) {
		// bindCount holds the bound unit, and a nonzero value means already bound, so 0 is
		// returned with no GL call. Binding with unit 0 stores 0, so the next bind issues the GL
		// call again.
		if (this.bindCount != 0) {
			unit = 0;
		} else {
			this.bindCount = unit;
			GlContext.instance.bindTexture(this, unit);
		}

		return unit;
	}

	/**
	 * Releases the texture from the unit it was bound to.
	 * @param force
	 * @return The unit the texture was bound to.
	 */
	protected int unbind(final boolean force) {
		int result = this.bindCount;
		// The disable is issued even when the texture isn't bound, in which case unit 0 is used.
		GlContext.instance.unbindTexture(this, this.bindCount);
		this.bindCount = 0;

		return result;
	}

	/**
	 * Sets the width and height of this texture and registers it with the context.
	 * @param width
	 * 
	 * @param height
	 */
	protected final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;

		GlContext instance = GlContext.instance;
		// Requires GlContext.gl to be set. An id is generated only on the first registration.
		instance.registerTexture(this);
	}

	/**
	 * Gets the width of this texture.
	 * @return The width of this texture.
	 */
	public final int getWidth() {
		return this.width;
	}

	/**
	 * Gets the height of this texture.
	 * @return The height of this texture.
	 */
	public final int getHeight() {
		return this.height;
	}

}
