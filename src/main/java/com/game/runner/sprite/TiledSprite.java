/*
 * Single-texture sprite drawn as a quad repeated tileCount times. setTileCount stretches both
 * geometry and texture coordinates along the spec's height axis, and setTiles along its width
 * axis. Each rebuilds its buffers only when the count changes, and getWidth and getHeight still
 * report one tile's size.
 */
package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TiledSprite extends SpriteBase {

	/** 高度 */
	private float height;

	/** 宽度 */
	private float width;

	/** 帧描述 */
	private AssetSpec spec;

	private int tileCount;

	protected ByteBuffer texCoordBytes = null;
	protected ByteBuffer vertexBytes = null;
	protected FloatBuffer texCoords = null;
	protected FloatBuffer vertices = null;

	public TiledSprite(SpriteSheet sheet, int unit) {
		spec = sheet.getFrame(unit);
		// Starts with one tile, so the first buffers cover a single copy of the frame.
		this.tileCount = 1;
		buildTexCoords();
		buildVertices();
	}

	private void buildTexCoords() {
		this.texCoordBytes = BufferUtil.allocate(32);
		this.texCoords = BufferUtil.toFloatBuffer(texCoordBytes);
		// The height argument is texHeight times tileCount, not spec.height; for example, 3 tiles
		// of a 64-texel texture pass 192.
		float[] uvFloats = MeshUtil.uvQuadArray(spec.width,
				spec.texHeight * this.tileCount, spec.texWidth, spec.texHeight);
		texCoords.put(uvFloats);
		texCoords.position(0);
	}

	private void buildVertices() {
		this.vertexBytes = BufferUtil.allocate(48);
		this.vertices = BufferUtil.toFloatBuffer(vertexBytes);

		height = spec.width;
		width = spec.height;
		// Only the second extent scales, matching the texture coordinates built just before.
		final float[] vertexFloats = MeshUtil.vertexQuadArray(height,
				width * this.tileCount);
		vertices.put(vertexFloats);
		vertices.position(0);
	}

	public final float getWidth() {
		return width;
	}

	public final void setTileCount(int requestedTileCount) {
		// Fresh buffers are allocated each time the count changes; an equal count does nothing.
		if (tileCount != requestedTileCount) {
			tileCount = requestedTileCount;
			buildTexCoords();
			buildVertices();
		}
	}

	public final void draw(GL10 gl) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, spec.textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
				indexBuffer);
	}

	public final float getHeight() {
		return height;
	}

	/**
	 * Both setters write the same tileCount, so switching between them with an equal value does
	 * not rebuild; setTileCount(2) then setTiles(2) keeps the height-axis layout.
	 */
	public final void setTiles(int tiles) {
		if (this.tileCount != tiles) {
			this.tileCount = tiles;
			texCoordBytes = BufferUtil.allocate(32);
			texCoords = BufferUtil.toFloatBuffer(texCoordBytes);
			final float[] uvFloats = MeshUtil.uvQuadArray(spec.width
					* this.tileCount, spec.height, spec.texWidth,
					spec.texHeight);
			texCoords.put(uvFloats);
			texCoords.position(0);

			vertexBytes = BufferUtil.allocate(48);
			vertices = BufferUtil.toFloatBuffer(vertexBytes);
			height = spec.width;
			width = spec.height;
			float[] vertexFloats = MeshUtil.vertexQuadArray(
					height * this.tileCount, width);
			vertices.put(vertexFloats);
			vertices.position(0);
		}
	}
}
