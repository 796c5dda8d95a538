package com.game.runner.sprite;

import com.game.runner.SpriteManifest;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a number from one image holding the digits 0-9 side by side in ten equal cells. Digit k
 * is drawn left-aligned at x = k * cell width; the matrix is left unchanged.
 */
public final class AnimatedSprite2 extends SpriteBase {

	/** at most ten digits, one quad each */
	private static final int MAX_DIGITS = 10;

	/** 帧描述 */
	private AssetSpec spec;

	private float cellWidth;

	private float cellHeight;

	/** digits currently held in the buffers */
	private int count;

	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected ByteBuffer quadIndexBytes = null;
	protected FloatBuffer texCoords = null;
	protected FloatBuffer vertices = null;

	private final float[] scratch = new float[MeshUtil.VERTEX_FLOAT_COUNT];

	public AnimatedSprite2(SpriteManifest sheet, int frameIndex) {
		spec = sheet.getFrame(frameIndex);
		cellWidth = spec.width / 10.0f;
		cellHeight = spec.height;

		this.texCoordBytes = BufferUtil.allocate(MAX_DIGITS * 32);
		this.vertexBytes = BufferUtil.allocate(MAX_DIGITS * 48);
		this.texCoords = BufferUtil.toFloatBuffer(texCoordBytes);
		this.vertices = BufferUtil.toFloatBuffer(vertexBytes);
		// 6 indices per quad, the shared pattern repeated for each digit
		this.quadIndexBytes = BufferUtil.allocate(MAX_DIGITS * 12);
		BufferUtil.putIndices(BufferUtil.toShortBuffer(quadIndexBytes), indices);
	}

	/**
	 * Shows digits[0..count-1] (values 0-9), the first one leftmost.
	 */
	public final void setDigits(int[] digits, int count) {
		int n = Math.min(count, MAX_DIGITS);
		this.texCoords.position(0);
		this.vertices.position(0);
		for (int k = 0; k < n; k++) {
			// u spans the digit's cell in the strip
			MeshUtil.fillUvQuad(digits[k] * cellWidth, cellWidth, cellHeight,
					spec.texWidth, spec.texHeight, scratch);
			this.texCoords.put(scratch, 0, MeshUtil.TEX_FLOAT_COUNT);
			MeshUtil.fillVertexQuad(k * cellWidth, cellWidth, cellHeight, scratch);
			this.vertices.put(scratch, 0, MeshUtil.VERTEX_FLOAT_COUNT);
		}
		this.texCoords.position(0);
		this.vertices.position(0);
		this.count = n;
	}

	public final void draw(GL10 gl) {
		if (count <= 0) {
			return;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, spec.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, count * 6, GL10.GL_UNSIGNED_SHORT,
				quadIndexBytes);
	}
}
