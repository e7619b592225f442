package com.selnorex.scene.texture;

import com.ralvovex.IntRect;
import com.ralvovex.MutableRect2F;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A region of an atlas with its own texture coordinates; format, filters and env mode come from
 * the owner, which is its parent.
 */
public final class SubTexture extends Texture {

	// Texture atlas (parent).
	final AtlasTexture atlas;
	private AtlasTexture owner = null;

	// Texture coordinates
	private QuadTexCoords texCoords = null;

	/**
	 * Constructor.
	 * @param atlas AtlasTexture	: The texture atlas
	 * @param owner AtlasTexture	: The owning texture object
	 * @param x int	:
	 * @param y int	:
	 * @param w int	:
	 * @param h int	:
	 * @param r boolean	: Use the vertically flipped coordinate order?
	 */
	public SubTexture(AtlasTexture atlas, AtlasTexture owner, int x, int y,
			int w, int h, boolean r) {
		// The owner's size must already be set, since the coordinates divide by its width and
		// height.
		super(owner);

		this.atlas = atlas;
		super.setSize(w, h);
		this.owner = owner;
		// Normalised coordinates: x = 32 on a 128-wide owner gives 0.25.
		MutableRect2F frame =
			new MutableRect2F(
					(float)x / (float)owner.getWidth(),
					(float)y / (float)owner.getHeight(),
					(float)w / (float)owner.getWidth(),
					(float)h / (float)owner.getHeight());
		texCoords = new QuadTexCoords(frame, r);
	}

	/**
	 * Constructor.
	 * @param atlas AtlasTexture	: The texture atlas
	 * @param owner AtlasTexture	: The owning texture object
	 * @param frame IntRect	:
	 */
	public SubTexture(AtlasTexture atlas, AtlasTexture owner, IntRect frame) {
		super(owner);

		this.atlas = atlas;
		super.setSize(frame.getMaxX(), frame.getMaxY());
		this.owner = owner;
		MutableRect2F rect =
			new MutableRect2F(
					(float)frame.getMinX() / (float)owner.getWidth(),
					(float)frame.getMinY() / (float)owner.getHeight(),
					(float)frame.getMaxX() / (float)owner.getWidth(),
					(float)frame.getMaxY() / (float)owner.getHeight());
		// This constructor always uses the vertically flipped order.
		texCoords = new QuadTexCoords(rect, true);
	}

	// Bind
	@Override
	protected final int bind(int unit) {
		int u = super.bind(unit);
		// Coordinates are set only when the bind lands on the requested unit; GL_FIXED matches the
		// 16.16 values in QuadTexCoords.
		if (u == unit) {
			// Bind new coordinates
			atlas.gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			atlas.gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoords.getVertices());
		}
		return u;
	}

	// Unbind
	@Override
	public final int unbind(boolean anyway) {
		int u = super.unbind(anyway);
		// The coordinate array is disabled only when a unit was actually released.
		if (u != 0) {
			atlas.gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		}
		return u;
	}

}
