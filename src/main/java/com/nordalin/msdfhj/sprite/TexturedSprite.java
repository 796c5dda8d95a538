/*
 * Adds the viewport, index count and byte buffers that textured sprites draw from; the buffers
 * start null and the count starts at zero until a subclass allocates and fills them.
 */
package com.nordalin.msdfhj.sprite;

import com.game.runner.view.Viewport;

import java.nio.ByteBuffer;

/**
 * 有纹理的精灵类
 *
 */
public abstract class TexturedSprite extends BaseSprite {
	protected Viewport texture;
	protected int indexCount;
	protected ByteBuffer indexBuffer, auxBuffer, texCoordBuffer, vertexBuffer;
	public boolean dirty;

	public TexturedSprite() {
		this.indexCount = 0;
		this.vertexBuffer = null;
		this.texCoordBuffer = null;
		this.auxBuffer = null;
		this.indexBuffer = null;
		this.dirty = false;
	}
}
