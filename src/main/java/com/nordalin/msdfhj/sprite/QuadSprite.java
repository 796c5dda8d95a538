/*
 * Builds a rectangle that covers the viewport's full screen width and height. The constructor
 * allocates the buffers, copies in the shared indices and rewinds them so drawing reads from the
 * start, then writes the vertices and texture coordinates.
 */
package com.nordalin.msdfhj.sprite;

import com.game.runner.view.Viewport;

import java.nio.Buffer;

public class QuadSprite extends BufferedSprite {

	public QuadSprite(final Viewport texture) {
		this.allocateBuffers();
		this.texture = texture;
		this.indexBuffer.put(BufferedSprite.indexBytes);
		((Buffer) this.indexBuffer).position(0);
		VertexWriter.writeRect(this.vertexBuffer, this.texCoordBuffer, texture,
				texture.screenWidth, texture.screenHeight);
		this.width = texture.screenWidth;
		this.height = texture.screenHeight;
	}
}
