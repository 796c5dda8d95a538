/*
 * Writes the corner positions and texture coordinates of an axis-aligned rectangle into byte
 * buffers, ready to draw with the shared indices 0,1,3 and 1,2,3. Both private helpers assemble
 * bytes in the shared scratchBytes array before copying them out, so each one clears it first.
 * writeRegionBuffers rewinds both buffers before and after writing. writeRegion writes at the
 * buffers' current positions and leaves them advanced.
 */
package com.nordalin.msdfhj.sprite;

import com.game.runner.view.Rect;
import com.game.runner.view.Viewport;
import com.game.runner.sprite.BufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class VertexWriter {
	public static final byte[] scratchBytes;
	public static final float[] scratchFloats;
	public static final Rect scratchRect;

	static {
		scratchBytes = new byte[128];
		scratchFloats = new float[16];
		scratchRect = new Rect();
	}

	private static void putTexCoords(final ByteBuffer byteBuffer, final float minU,
			final float minV, final float maxU, final float maxV) {
		// The (u, v) corners are written in the order (minU, maxV), (minU, minV), (maxU, minV),
		// (maxU, maxV), matching putVertices' order (x, y+height), (x, y), (x+width, y), (x+width,
		// y+height). Each value is written once and then copied to the other corner that shares
		// it.
		Arrays.fill(VertexWriter.scratchBytes, (byte) 0);
		BufferUtil.putFloat(minU, VertexWriter.scratchBytes, 0);
		System.arraycopy(VertexWriter.scratchBytes, 0, VertexWriter.scratchBytes, 8, 4);
		BufferUtil.putFloat(maxV, VertexWriter.scratchBytes, 4);
		System.arraycopy(VertexWriter.scratchBytes, 4, VertexWriter.scratchBytes, 28, 4);
		BufferUtil.putFloat(minV, VertexWriter.scratchBytes, 12);
		System.arraycopy(VertexWriter.scratchBytes, 12, VertexWriter.scratchBytes, 20, 4);
		BufferUtil.putFloat(maxU, VertexWriter.scratchBytes, 16);
		System.arraycopy(VertexWriter.scratchBytes, 16, VertexWriter.scratchBytes, 24, 4);
		// 32 bytes: four corners of two floats each.
		byteBuffer.put(VertexWriter.scratchBytes, 0, 32);
	}

	public static void writeRect(final ByteBuffer vertices,
			final ByteBuffer texCoords, final Viewport viewport,
			final float width, final float height) {
		// The region is anchored at the origin.
		writeRegionBuffers(vertices, texCoords, viewport, 0, 0, width, height);
	}

	public static void writeRegion(final ByteBuffer vertices,
			final ByteBuffer texCoords, final Viewport viewport,
			final float srcX, final float srcY, final float width, final float height) {
		putTexCoords(texCoords, viewport.toScreenX(srcX), viewport.toScreenY(srcY),
				viewport.toScreenX(srcX + width), viewport.toScreenY(srcY + height));
		putVertices(vertices, srcX, srcY, width, height);
	}

	private static void putVertices(final ByteBuffer byteBuffer,
			final float x, final float y, final float width, final float height) {
		// Clearing leaves bytes 8, 20, 32 and 44 at zero, which is the z of each corner, because
		// only x and y are written.
		Arrays.fill(VertexWriter.scratchBytes, (byte) 0);
		BufferUtil.putFloat(x, VertexWriter.scratchBytes, 0);
		System.arraycopy(VertexWriter.scratchBytes, 0, VertexWriter.scratchBytes, 12, 4);
		BufferUtil.putFloat(y + height, VertexWriter.scratchBytes, 4);
		System.arraycopy(VertexWriter.scratchBytes, 4, VertexWriter.scratchBytes, 40, 4);
		BufferUtil.putFloat(y, VertexWriter.scratchBytes, 16);
		System.arraycopy(VertexWriter.scratchBytes, 16, VertexWriter.scratchBytes, 28, 4);
		BufferUtil.putFloat(x + width, VertexWriter.scratchBytes, 24);
		System.arraycopy(VertexWriter.scratchBytes, 24, VertexWriter.scratchBytes, 36, 4);
		// 48 bytes: four corners of three floats each.
		byteBuffer.put(VertexWriter.scratchBytes, 0, 48);
	}

	public static void writeRegionBuffers(final ByteBuffer vertices,
			final ByteBuffer texCoords, final Viewport viewport,
			final float srcX, final float srcY, final float width, final float height) {
		// Texture coordinates come from passing the region's edges through the viewport's
		// toScreenX and toScreenY, while vertex positions use the region's raw coordinates.
		final float sourceMinU = viewport.toScreenX(srcX);
		final float sourceMinV = viewport.toScreenY(srcY);
		final float sourceMaxU = viewport.toScreenX(srcX + width);
		final float sourceMaxV = viewport.toScreenY(srcY + height);
		((Buffer) texCoords).position(0);
		putTexCoords(texCoords, sourceMinU, sourceMinV, sourceMaxU, sourceMaxV);
		((Buffer) texCoords).position(0);
		((Buffer) vertices).position(0);
		putVertices(vertices, srcX, srcY, width, height);
		((Buffer) vertices).position(0);
	}
}
