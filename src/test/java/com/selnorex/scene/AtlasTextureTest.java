/*
 * Loads PPM images into AtlasTexture under Robolectric, with the GL context made current on
 * StubGl, which records the size of each texture upload. The tests cover a packaged raw resource,
 * a buffered stream, a stream that returns short reads, "# map" header comments defining named
 * rectangular regions, greyscale P5 images, and headers that must be refused. Each load's upload
 * is read back through lastUpload and each region through getRegion.
 */
package com.selnorex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brirovio.texasholdem.R;
import com.selnorex.scene.texture.AtlasTexture;
import com.selnorex.scene.texture.FileType;
import com.selnorex.scene.texture.SubTexture;
import com.selnorex.scene.texture.TextureFormat;

import glstub.StubGl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * PPM atlases: the size line, the "# map" comments naming regions, the headers load refuses and
 * the streams it reads.
 */
@RunWith(com.brirovio.texasholdem.GlTestRunner.class)
public class AtlasTextureTest {

	@Before
	public void current() {
		// Makes the shared GlContext current only once; later tests reuse it, because gl stays
		// set.
		if (GlContext.instance.gl == null)
			GlContext.instance.makeCurrent(null);
	}

	/**
	 * Sends the header followed by pixelBytes zero bytes; an 8 x 4 RGB image needs 8 * 4 * 3 = 96.
	 */
	private static AtlasTexture load(final String header, final int pixelBytes) throws Exception {
		final byte[] head = header.getBytes(StandardCharsets.US_ASCII);
		final AtlasTexture atlas = new AtlasTexture(GlContext.instance);
		atlas.load(FileType.PPM, new ByteArrayInputStream(Arrays.copyOf(head, head.length + pixelBytes)));
		return atlas;
	}

	private static String lastUpload() {
		// The most recent entry in StubGl's upload list, printed as the uploaded width and height,
		// for example "[8, 4]".
		return Arrays.toString(StubGl.current().uploads.get(StubGl.current().uploads.size() - 1));
	}

	private static void assertSize(final int w, final int h, final SubTexture region) {
		assertEquals(w, region.getWidth());
		assertEquals(h, region.getHeight());
	}

	@Test
	public void rawResourceLoadsWithItsRegion() throws Exception {
		final AtlasTexture atlas = new AtlasTexture(GlContext.instance);
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.tabletop)) {
			atlas.load(FileType.PPM, in);
		}
		assertTrue(atlas.getWidth() > 0);
		assertEquals("[" + atlas.getWidth() + ", " + atlas.getHeight() + "]", lastUpload());
		// The "table" region must span the whole image.
		assertSize(atlas.getWidth(), atlas.getHeight(), atlas.getRegion("table"));
	}

	@Test
	public void buffersAndPartReadsLoadWholeImage() throws Exception {
		// The reader reads this one's pixels ahead past the header, out of the buffer's mark.
		final AtlasTexture hearts = new AtlasTexture(GlContext.instance);
		try (InputStream in = new BufferedInputStream(
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.hearts))) {
			hearts.load(FileType.PPM, in);
		}
		assertEquals("[256, 128]", lastUpload());

		// A stream that hands out at most 100 bytes a read, as a pipe does.
		final byte[] head = "P6\n16 16\n255\n".getBytes(StandardCharsets.US_ASCII);
		// 16 * 16 * 3 = 768 pixel bytes, which arrive over eight reads of at most 100 bytes.
		final InputStream parts = new ByteArrayInputStream(Arrays.copyOf(head, head.length + 16 * 16 * 3)) {
			@Override
			public synchronized int read(final byte[] b, final int off, final int len) {
				return super.read(b, off, Math.min(len, 100));
			}
		};
		new AtlasTexture(GlContext.instance).load(FileType.PPM, parts);
		// -1 shows that the load consumed every pixel byte and left none in the stream.
		assertEquals(-1, parts.read());
	}

	@Test
	public void regionsFromHeader() throws Exception {
		// "map" matches in either case and with spaces around the colon and equals sign. A rect
		// with three numbers, one with a word for a number, a circle, and a plain comment each
		// define no region.
		final AtlasTexture atlas = load("P6\n8 4\n"
				+ "# map: left = rect(0, 0, 2, 4)\n"
				+ "# MAP : right=rect(2,1,8,4)\n"
				+ "# map: short = rect(0, 0, 1)\n"
				+ "# map: word = rect(a, 0, 1, 1)\n"
				+ "# map: disc = circle(0, 0, 1, 1)\n"
				+ "# a comment\n"
				+ "255\n", 8 * 4 * 3);
		assertEquals(8, atlas.getWidth());
		assertEquals(4, atlas.getHeight());
		assertEquals(TextureFormat.RGB, atlas.getFormat());
		assertEquals("[8, 4]", lastUpload());
		// rect(left, top, right, bottom) gives a (right - left) x (bottom - top) region.
		assertSize(2, 4, atlas.getRegion("left"));
		// rect(2, 1, 8, 4) gives 8 - 2 = 6 by 4 - 1 = 3.
		assertSize(6, 3, atlas.getRegion("right"));
		assertNull(atlas.getRegion("short"));
		assertNull(atlas.getRegion("word"));
		assertNull(atlas.getRegion("disc"));
		// "table" is not mapped in this header, so the atlas has no such region.
		assertNull(atlas.getRegion("table"));

		// A P5 image takes one byte per pixel, so 2 x 2 needs 4 pixel bytes.
		final AtlasTexture grey = load("P5\n2 2\n# map: suit = rect(0, 0, 2, 2)\n255\n", 4);
		assertEquals(TextureFormat.Luminance, grey.getFormat());
		assertEquals(2, grey.getRegion("suit").getHeight());
	}

	@Test
	public void malformedHeadersAreRefused() throws Exception {
		// The refused headers are the P3 format, a width of 0, a height of -1, and a width of
		// 2048.
		for (final String header : new String[] { "P3\n2 2\n255\n", "P6\n0 2\n255\n", "P6\n2 -1\n255\n", "P6\n2048 2\n255\n" }) {
			try {
				load(header, 12);
				fail(header);
			} catch (final Exception e) {
				// The message prefix shows the refusal came from header validation rather than
				// from a failure to read the stream.
				assertTrue(header, e.getMessage().startsWith("Build (PPM): Not a valid PPM image"));
			}
		}
	}
}
