/*
 * Base for multi-frame sprites. The constructor resolves each frame index to its AssetSpec from
 * the sheet, buildBuffers makes one texture-coordinate buffer per frame, and subclasses draw the
 * frame chosen by setFrame. Subclasses must call buildBuffers and set width and height themselves.
 */
package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimatedSprite extends SpriteBase {

	/**
	 * 声明buff数组
	 */
	protected ByteBuffer[] byteBuffers = null;

	/**
	 * 声明浮点数组
	 */
	protected FloatBuffer[] floatBuffers = null;

	/**
	 * 要渲染的帧
	 */
	protected int frame;

	/**
	 * 高度
	 */
	protected float height;

	/**
	 * 宽度
	 */
	protected float width;

	/**
	 * 每帧的 AssetSpec
	 */
	protected AssetSpec[] regions;

	public AnimatedSprite(SpriteSheet sheet, int[] units) {
		this.regions = new AssetSpec[units.length];
		for (int i = 0; i < units.length; i++) {
			this.regions[i] = sheet.getFrame(units[i]);
		}
	}

	/**
	 * 获得宽度
	 */
	public final float getWidth() {
		return width;
	}

	/**
	 * 设置当前帧
	 */
	public final void setFrame(int frame) {
		// Wraps by the frame count: with 4 frames, 6 selects frame 2; a negative input stays
		// negative, as Java's remainder keeps the sign.
		this.frame = frame % regions.length;
	}

	public abstract void draw(GL10 gl);

	/**
	 * When mirrored, the x axis is flipped before translating by -x, so the sprite still lands
	 * around x. In both cases it shifts left by half of height, which subclasses fill with the
	 * horizontal size.
	 */
	public final void drawAt(GL10 gl, float x, float y, boolean mirror) {
		if (mirror) {
			gl.glScalef(-1, 1, 1);
			gl.glTranslatef(-x - height / 2, y, 0);
		} else {
			gl.glTranslatef(x - height / 2, y, 0);
		}
		draw(gl);
	}

	/**
	 * 获得高度
	 */
	public final float getHeight() {
		return height;
	}

	protected void buildBuffers() {

		this.floatBuffers = new FloatBuffer[regions.length];
		this.byteBuffers = new ByteBuffer[regions.length];
		for (int i = 0; i < regions.length; i++) {
			AssetSpec spec = regions[i];
			// The 32 bytes hold 8 floats, one u,v pair for each of the quad's four corners.
			this.byteBuffers[i] = BufferUtil.allocate(32);
			this.floatBuffers[i] = BufferUtil.toFloatBuffer(byteBuffers[i]);
			final float[] uvFloats = MeshUtil.uvQuadArray(spec.width, spec.height, spec.texWidth, spec.texHeight);
			floatBuffers[i].put(uvFloats);
			floatBuffers[i].position(0);
		}

	}
}
