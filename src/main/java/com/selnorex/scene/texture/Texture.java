package com.selnorex.scene.texture;

public class Texture extends com.selnorex.scene.Texture {
	// Keep track of the texture bound to each unit
	protected static final Texture[] bound = new Texture[16];

	// The appearance of the texture when it is bound
	private TextureFormat format = TextureFormat.RGBA;
	private TextureFilter minFilter = TextureFilter.Linear;
	private TextureFilter magFilter = TextureFilter.Linear;
	private EnvMode envMode = EnvMode.Replace;

	// Only used for textures derived from other textures.
	private Texture parent = null;

	/**
	 * Static object constructor.
	 */
	static {
		for (int i = 0; i < bound.length; ++i)
			bound[i] = null;
	}

	/**
	 * Constructor.
	 */
	protected Texture() {
		super();
	}

	/**
	 * Constructor.
	 */
	protected Texture(Texture t) {
		super(t);
		parent = t;
	}

	// Bind
	@Override
	protected int bind(int unit) {
		int u;

		// unit must be a GL_TEXTUREn constant with n from 0 to 15, or the index falls outside the
		// table.
		int ind = unit - TextureUnit.T0.getGlUnit();
		// If this texture already holds the unit, the super bind is skipped.
		if (bound[ind] != this) {
			// Evicts the previous occupant first, so its slot and state are released.
			if (bound[ind] != null)
				bound[ind].unbind(true);

			u = super.bind(unit);
			// The slot is recorded only when the super bind lands on the requested unit.
			if (u == unit)
				bound[ind] = this;
		} else u = unit;

		return u;
	}

	// Unbind
	@Override
	protected int unbind(boolean anyway) {
		int u = super.unbind(anyway);
		// A return of 0 means nothing was released, so no slot is cleared.
		if (u != 0) {
			bound[u - TextureUnit.T0.getGlUnit()] = null;
		}
		return u;
	}

	/**
	 * Updates the texture parameters. This method is overridden in child classes to make the OpenGL ES calls.
	 * @param format TextureFormat : The new texture format
	 * @param w int : The width
	 * @param h int : The height
	 */
	protected void setImage(TextureFormat format, int w, int h) {
		this.format = format;
		super.setSize(w, h);
	}

	/**
	 * Checks and returns the format.
	 * @return TextureFormat : The format
	 */
	public final TextureFormat getFormat() {
		// Derived textures report the parent's values one level up, whereas getEnvMode walks to
		// the root.
		return (parent != null) ? parent.format : format;
	}

	/**
	 * Returns the minifying filter.
	 * @return TextureFilter : The minifying filter
	 */
	public final TextureFilter getMinFilter() {
		return (parent != null) ? parent.minFilter : minFilter;
	}

	/**
	 * Returns the magnification filter.
	 * @return TextureFilter : The magnification filter
	 */
	public final TextureFilter getMagFilter() {
		return (parent != null) ? parent.magFilter : magFilter;
	}

	/**
	 * Returns the environment mode.
	 * @return EnvMode : The mode
	 */
	public final EnvMode getEnvMode() {
		// Follows the whole parent chain to the root texture.
		Texture root = this;
		while (root.parent != null)
			root = root.parent;
		return root.envMode;
	}

	/**
	 * Bind to TextureUnit0.
	 * @return int : The result of the binding
	 */
	public final int bindDefault() {
		return bind(TextureUnit.T0.getGlUnit());
	}

	/**
	 * Unbinds the texture.
	 * @return int : The texture unit that was released, 0 if none
	 */
	public final int release() {
		return unbind(false);
	}
}
