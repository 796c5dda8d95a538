/*
 * Prepares byte data, shared by all instances, for a textured rectangle drawn as two triangles,
 * and gives each instance its own buffers sized for that rectangle. The static block runs once
 * when the class loads and encodes four texture coordinate pairs and six triangle indices in the
 * platform's native byte order. Subclasses call allocateBuffers and then copy the shared index
 * bytes into their own index buffer.
 */
package com.nordalin.msdfhj.sprite;

import com.game.runner.sprite.BufferUtil;

import java.nio.ByteOrder;

public abstract class BufferedSprite extends TexturedSprite {
	protected static byte[] texCoordBytes;
	protected static short[] indexArray;
	protected static byte[] indexBytes;
	protected static float[] whiteColors;

	static {
		// Eight floats make one (u, v) pair per corner and become 32 bytes at four bytes each.
		final float[] texCoords = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f };
		final int length = texCoords.length;
		final byte[] texCoordBytes = new byte[length * 4];
		final ByteOrder nativeOrder = ByteOrder.nativeOrder();
		final int count = 0 + length;
		// encode the float texture coordinates in native byte order
		if (nativeOrder == ByteOrder.BIG_ENDIAN) {
			int index = 0;
			int offset = 0;
			while (index < count) {
				BufferUtil.putIntBigEndian(Float.floatToIntBits(texCoords[index]),
						texCoordBytes, offset);
				offset += 4;
				++index;
			}
		} else {
			int offset = 0;
			int index = 0;
			while (index < count) {
				BufferUtil.putIntLittleEndian(Float.floatToIntBits(texCoords[index]),
						texCoordBytes, offset);
				offset += 4;
				++index;
			}
		}
		BufferedSprite.texCoordBytes = texCoordBytes;
		// Indices 0,1,3 and 1,2,3 form two triangles that share corners 1 and 3, so four vertices
		// cover the quad; six shorts take 12 bytes.
		final int indexLength = (BufferedSprite.indexArray = new short[] { 0, 1, 3,
				1, 2, 3 }).length;
		final byte[] indexBytes = new byte[indexLength * 2];
		final ByteOrder indexByteOrder = ByteOrder.nativeOrder();
		final int indexLimit = 0 + indexLength;
		// encode the triangle indices in native byte order
		if (indexByteOrder == ByteOrder.BIG_ENDIAN) {
			int index = 0;
			int offset = 0;
			while (index < indexLimit) {
				final short value = BufferedSprite.indexArray[index];
				indexBytes[offset + 0] = (byte) (value >> 8);
				indexBytes[offset + 1] = (byte) value;
				offset += 2;
				++index;
			}
		} else {
			int index = 0;
			int offset = 0;
			while (index < indexLimit) {
				final short value = BufferedSprite.indexArray[index];
				indexBytes[offset + 0] = (byte) value;
				indexBytes[offset + 1] = (byte) (value >> 8);
				offset += 2;
				++index;
			}
		}
		BufferedSprite.indexBytes = indexBytes;
		// Sixteen ones give opaque white RGBA for each of the four corners.
		BufferedSprite.whiteColors = new float[] { 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f };
	}

	public BufferedSprite() {
		// Six indices, matching the two triangles in the shared index data.
		this.indexCount = 6;
	}

	public final void allocateBuffers() {
		// Sizes follow the quad: 4 corners × 2 floats × 4 bytes = 32 for texture coordinates, 4 ×
		// 3 floats × 4 = 48 for positions, and 6 shorts × 2 = 12 for indices. These sizes must
		// match the byte counts VertexWriter writes.
		this.texCoordBuffer = BufferUtil.newByteBuffer(32);
		this.vertexBuffer = BufferUtil.newByteBuffer(48);
		this.indexBuffer = BufferUtil.newByteBuffer(12);
	}
}
