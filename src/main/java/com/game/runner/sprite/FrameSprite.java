/*
 * Animated sprite that draws the frame picked by setFrame, using that frame's texture and
 * coordinates over one shared quad sized from the first frame.
 */
package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class FrameSprite extends AnimatedSprite {

	/**
	 * 声明buff数组
	 */
	protected ByteBuffer byteBuffer = null;

	/**
	 * 声明浮点数组
	 */
	protected FloatBuffer floatBuffer = null;

	public FrameSprite(SpriteSheet sheet, int[] units) {
		super(sheet, units);
		buildBuffers();
	}

	@Override
	public final void draw(GL10 gl) {
		// The frame's own texture id and coordinates are bound, while vertices and indices stay
		// the same for every frame.
		int currentFrame = frame;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, regions[currentFrame].textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, byteBuffers[currentFrame]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, byteBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	@Override
	protected final void buildBuffers() {
		super.buildBuffers();
		this.byteBuffer = BufferUtil.allocate(48);
		this.floatBuffer = BufferUtil.toFloatBuffer(byteBuffer);

		// Every frame reuses this geometry, so frames should share the first frame's size; height
		// takes spec.width. The 48 bytes hold four x,y,z vertices.
		AssetSpec firstSpec = regions[0];
		height = firstSpec.width;
		width = firstSpec.height;
		final float[] vertexFloats = MeshUtil.vertexQuadArray(height, width);
		floatBuffer.put(vertexFloats);
		floatBuffer.position(0);
	}

}
