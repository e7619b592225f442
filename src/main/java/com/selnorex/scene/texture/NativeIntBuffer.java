package com.selnorex.scene.texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class NativeIntBuffer {
	private IntBuffer buffer = null;

	/**
	 * Constructor.
	 * @param size The number of elements this buffer will have.
	 */
	public NativeIntBuffer(int size) {
		// Four bytes per int, in a direct buffer with native byte order, so GL reads the values as
		// written.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size*4);
		byteBuffer.order(ByteOrder.nativeOrder());
		buffer = byteBuffer.asIntBuffer();
	}

	protected final void resetPosition() {
		((Buffer) buffer).position(0);
	}

	protected final void putFixed(int index, float value) {
		// Stores 16.16 fixed point: 1.0f becomes 65536 and 0.5f becomes 32768; the fraction is
		// truncated toward zero.
		buffer.put(index, (int)(0x10000 * value));
	}

	/**
	 * Returns the internal buffer as read-only.
	 * @return IntBuffer
	 */
	protected final IntBuffer asReadOnly() {
		IntBuffer buf = buffer.asReadOnlyBuffer();
		((Buffer) buf).position(0);
		return buf;
	}
}
