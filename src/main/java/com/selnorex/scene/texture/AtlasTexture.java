package com.selnorex.scene.texture;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.HashMap;

import com.selnorex.scene.GlContext;
import com.ralvovex.MutableIntRect;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A texture whose PPM header comments can define named rectangular regions, exposed as SubTexture
 * objects.
 */
public final class AtlasTexture extends Texture {

	// Parameters
	private WrapMode wrapS = WrapMode.Clamp;
	private WrapMode wrapT = WrapMode.Clamp;

	// Accessible
	final GL10 gl;

	// Subtextures
	private final HashMap regions = new HashMap();

	public AtlasTexture(GlContext context) {
		super();
		// Kept package-visible so SubTexture can set texture coordinate state.
		gl = (GL10)context.getGL();
	}

	/**
	 * Checks and returns a named region.
	 * @param label String
	 * @return SubTexture
	 */
	public final SubTexture getRegion(String label) {
		// Returns null for an unknown label.
		return (SubTexture)regions.get(label);
	}

	// Copy
	public final void copySubImage(int x, int y, int w, int h) {

		// Copy substitute image (from current frame buffer to level 0)

		bindDefault();
		// Copies a w x h block from the framebuffer at (x, y) to offset (0, 0) of level 0; the
		// image must already be at least that large.
		gl.glCopyTexSubImage2D(this.getTarget(), 0, 0, 0, x, y, w, h);
		release();
	}

	/**
	 * Builds the texture with the appropriate parameters.
	 * @param type FileType
	 * @param is InputStream
	 * @throws Exception If the image is not a valid PPM image
	 */
	public final void load(FileType type, InputStream is) throws Exception {

		// Only PPM is handled; other types load nothing.
		switch (type) {

		case PPM:
			// Vars
			InputStreamReader isreader = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isreader);
			int w = 0, h = 0, x, o = 0, l = 0;
			String[] s, map;
			String t;
			PixelFormat pixel = PixelFormat.RGB;

			// Store, however far the reader reads ahead
			is.mark(Integer.MAX_VALUE);

			// Reads until three non-comment lines (magic, size, max value) have been seen; comment
			// lines still count toward the data offset.
			for (x = 0; x < 3;) {
				t = reader.readLine();
				// Data offset counts each line plus a one-byte newline; "P6", "64 64", "255" give
				// 3+6+4 = 13.
				o += t.length() + 1;

				// Header comments of the form "# map: label = rect(left, top, right, bottom)"
				// define regions.
				if (t.charAt(0) == '#') {
					// Comment
					s = t.split(":", 2);
					if (s.length >= 2) {
						if (s[0].trim().compareToIgnoreCase("# map") == 0) {
							map = s[1].trim().split("=", 2);
							String regionLabel = map[0].trim();
							String region = map[1].trim();
							int start = region.indexOf("(");
							int end = region.indexOf(")");
							String mapType = region.substring(0, start).trim();
							if (mapType.compareToIgnoreCase("rect") == 0) {
								// Value is rect
								String[] values =
									region.substring(start + 1, end).trim().split(",");
								if (values.length == 4) {
									try {
										int left = Integer.parseInt(values[0].trim());
										int top = Integer.parseInt(values[1].trim());
										int right = Integer.parseInt(values[2].trim());
										int bottom = Integer.parseInt(values[3].trim());
										// Right and bottom become width and height; rect(0, 0, 32,
										// 16) gives a 32 x 16 region at the origin.
										MutableIntRect rect =
											new MutableIntRect(
												left,
												top,
												right - left,
												bottom - top);
										// Add region
										SubTexture subTexture =
											new SubTexture(
												this,
												this,
												rect);
										// A label that appears twice replaces the earlier region;
										// unparsable numbers drop the region silently.
										regions.put(regionLabel, subTexture);
									} catch (Exception e) {
										// Ignore
									}
								}
							}
						}
					}
				} else {
					switch (x) {
					case 0:
						// Magic Number
						if (t.compareTo("P5") == 0) {
							// l is bytes per pixel: 1 for P5 grey, 3 for P6 RGB.
							l = 1;
							pixel = PixelFormat.Luminance;
						} else if (t.compareTo("P6") == 0) {
							l = 3;
							pixel = PixelFormat.RGB;
						} else {
							throw new Exception(
									"Build (PPM): Not a valid PPM image format");
						}
						break;

					case 1:
						// Size
						s = t.split(" ");
						w = Integer.parseInt(s[0]);
						h = Integer.parseInt(s[1]);
						int[] maxSize = new int[1];
						// If the reported maximum is 0 or less, the upper bound check is skipped.
						gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
						if (w <= 0 || h <= 0
								|| (maxSize[0] > 0 && (w > maxSize[0] || h > maxSize[0]))) {
							throw new Exception(
									"Build (PPM): Not a valid PPM image size");
						}
						// setImage binds the texture to unit 0 and sets its parameters before the
						// upload below.
						if (l == 1) {
							setImage(TextureFormat.Luminance, w, h);
						} else {
							setImage(TextureFormat.RGB, w, h);
						}
						break;

					// The max value line is not parsed; pixels are read as unsigned bytes.
					default:
						break;
					}
					// Comment lines do not count towards the header lines
					++x;
				}
			}

			// The long product avoids int overflow: 40000 x 40000 x 3 exceeds Integer.MAX_VALUE.
			if (w <= 0 || h <= 0 || (long) w * h * l > Integer.MAX_VALUE) {
				throw new Exception(
						"Build (PPM): Not a valid PPM image size");
			}
			x = w * h * l;
			byte[] img = new byte[x];

			// The reader has buffered past the header, so the raw stream is rewound to its mark
			// and skips exactly o bytes; the stream must support mark and reset. A read may return
			// part of the pixels, so reading goes on until all are in or the stream ends.
			is.reset();
			is.skip(o);
			for (int n = 0, r; n < x && (r = is.read(img, n, x - n)) > 0; n += r) {
			}

			// Load the new image
			gl.glTexImage2D(this.getTarget(), 0, this.getFormat().getGlFormat(),
					w, h, 0, pixel.getGlFormat(),
					DataType.Ubyte.getGlType(), ByteBuffer.wrap(img));

			// Release
			release();
			break;
		}

	}

	/**
	 * Updates the texture parameters.
	 * @param format TextureFormat	:
	 * @param w int	:
	 * @param h int	:
	 */
	@Override
	protected final void setImage(TextureFormat format, int w, int h) {

		// Super call
		super.setImage(format, w, h);

		// De-align
		bindDefault();
		// Grey and RGB rows need not be 4-byte aligned (a 5-pixel RGB row is 15 bytes), so unpack
		// alignment is set to 1.
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

		// Minifying/magnifying/env
		gl.glTexParameterx(this.getTarget(), GL10.GL_TEXTURE_MIN_FILTER, this.getMinFilter().getGlValue());
		gl.glTexParameterx(this.getTarget(), GL10.GL_TEXTURE_MAG_FILTER, this.getMagFilter().getGlValue());
		// The environment mode is set on the active unit, not stored with the texture.
		gl.glTexEnvx(GL11.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.getEnvMode().getGlMode());

		// Wrap
		gl.glTexParameterx(this.getTarget(), GL10.GL_TEXTURE_WRAP_S, wrapS.getGlValue());
		gl.glTexParameterx(this.getTarget(), GL10.GL_TEXTURE_WRAP_T, wrapT.getGlValue());
	}

	// Update/Copy Image
	public final void copyImage(TextureFormat format, int x, int y,
			int w, int h) {

		/*
		 * Copy image (from current frame
		 * buffer to level 0)
		 */

		setImage(format, w, h);
		// setImage has already bound this texture to unit 0, so the copy lands in it.
		gl.glCopyTexImage2D(this.getTarget(), 0, format.getGlFormat(), x, y, w, h, 0);
		release();
	}

	// Delete
	@Override
	protected final void finalize() throws Throwable {
		regions.clear();
		super.finalize();
	}

}
