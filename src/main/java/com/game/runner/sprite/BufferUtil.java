package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers for GL client arrays: direct and in native byte order.
 */
public final class BufferUtil {

	public static ByteBuffer allocate(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static ByteBuffer newByteBuffer(int bytes) {
		return allocate(bytes);
	}

	public static FloatBuffer toFloatBuffer(ByteBuffer bytes) {
		return bytes.asFloatBuffer();
	}

	public static ShortBuffer toShortBuffer(ByteBuffer bytes) {
		return bytes.asShortBuffer();
	}

	public static ShortBuffer asShortBuffer(ByteBuffer bytes) {
		return toShortBuffer(bytes);
	}

	/**
	 * Repeats the quad pattern until the buffer is full, each copy 4 vertices further on, then
	 * rewinds. {0,1,3,1,2,3} gives 0,1,3,1,2,3, 4,5,7,5,6,7, ...
	 */
	public static void putIndices(ShortBuffer out, short[] quadPattern) {
		out.position(0);
		int base = 0;
		while (out.remaining() >= quadPattern.length) {
			for (int i = 0; i < quadPattern.length; i++) {
				out.put((short) (quadPattern[i] + base));
			}
			base += 4;
		}
		out.position(0);
	}

	/** Most significant byte first. */
	public static void putIntBigEndian(int value, byte[] dst, int offset) {
		dst[offset] = (byte) (value >> 24);
		dst[offset + 1] = (byte) (value >> 16);
		dst[offset + 2] = (byte) (value >> 8);
		dst[offset + 3] = (byte) value;
	}

	/** Least significant byte first. */
	public static void putIntLittleEndian(int value, byte[] dst, int offset) {
		dst[offset] = (byte) value;
		dst[offset + 1] = (byte) (value >> 8);
		dst[offset + 2] = (byte) (value >> 16);
		dst[offset + 3] = (byte) (value >> 24);
	}

	/** Native order, since the bytes are copied raw into GL buffers. */
	public static void putFloat(float value, byte[] dst, int offset) {
		int bits = Float.floatToIntBits(value);
		if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
			putIntBigEndian(bits, dst, offset);
		} else {
			putIntLittleEndian(bits, dst, offset);
		}
	}
}
