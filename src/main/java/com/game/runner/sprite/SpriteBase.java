/*
 * Shares one index buffer across all quad sprites: the indices draw corners 0,1,3 and 1,2,3 as two
 * triangles.
 */
package com.game.runner.sprite;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class SpriteBase {
	protected static final short[] indices = new short[] { 0, 1, 3, 1, 2, 3 };
	protected static final ByteBuffer indexBuffer = BufferUtil.allocate(12);
	
	static {
		ShortBuffer out = BufferUtil.toShortBuffer(indexBuffer);
		out.put(indices);
		out.position(0);
	}
}
