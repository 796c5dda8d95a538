/*
 * Single-frame sprite. The constructor fills texture-coordinate and vertex buffers from one
 * AssetSpec, and draw binds the spec's texture id, which is read only at draw time.
 */
package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StaticSprite extends SpriteBase {

	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected FloatBuffer texCoords = null;
	protected FloatBuffer vertices = null;

	/** 帧描述 */
	private AssetSpec spec;

	/** 高度 */
	private float height;

	/** 宽度 */
	private float width;

	/** 临时浮点数组 */
	private static final float[] scratch = new float[128];

	public StaticSprite(SpriteSheet sheet, int frame) {
		spec = sheet.getFrame(frame);

		this.texCoordBytes = BufferUtil.allocate(32);
		this.vertexBytes = BufferUtil.allocate(48);
		this.vertices = BufferUtil.toFloatBuffer(vertexBytes);
		this.texCoords = BufferUtil.toFloatBuffer(texCoordBytes);

		// scratch is static and shared by every instance, so two constructors must not run at
		// once; only the first TEX_FLOAT_COUNT floats are copied out.
		MeshUtil.fillUvQuad(0.0f, spec.width, spec.height, spec.texWidth,
				spec.texHeight, scratch);
		this.texCoords.position(0);
		this.texCoords.put(scratch, 0, MeshUtil.TEX_FLOAT_COUNT);
		this.texCoords.position(0);

		// Sprite height is the horizontal size (drawAt centres x on it).
		this.height = spec.width;
		this.width = spec.height;
		// The same scratch array is refilled with vertices, and only VERTEX_FLOAT_COUNT floats are
		// copied into the vertex buffer.
		MeshUtil.fillVertexQuad(0.0f, this.height, this.width, scratch);
		this.vertices.position(0);
		this.vertices.put(scratch, 0, MeshUtil.VERTEX_FLOAT_COUNT);
		this.vertices.position(0);
	}

	public final float getWidth() {
		return width;
	}

	public final void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, spec.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);
	}

	/**
	 * Centres the sprite horizontally on x: with height 64 and x 100, the translation is 68.
	 * Mirroring flips x first and translates by -x-32, so a quad whose x runs from 0 to height
	 * covers the same span.
	 */
	public final void drawAt(GL10 gl, float x, float y, boolean mirror) {
		if (mirror) {
			gl.glScalef(-1, 1, 1);
			gl.glTranslatef(-x - height / 2, y, 0); // shift left
		} else {
			gl.glTranslatef(x - height / 2, y, 0); // shift left
		}
		draw(gl);
	}

	public final float getHeight() {
		return height;
	}
}
