/*
 * Builds and draws a textured strip of up to ten quads from a flat float array of eight values per
 * segment. `updateFrom` rebuilds the vertex and texture buffers. When no visible previous copy
 * exists, each segment is written from y 0 to its top. With one, only the part above the previous
 * copy's shifted edge is written. `draw` translates by `offsetY` and renders only while
 * `isVisible` holds.
 */
package com.nordalin.msdfhj.lane;

import com.game.runner.sprite.AssetSpec;
import com.game.runner.sprite.BufferUtil;
import com.game.runner.view.Viewport;
import com.nordalin.msdfhj.sprite.VertexWriter;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TerrainMesh {

	private float[] points;

	protected Viewport texture;

	protected ByteBuffer vertexBuffer;

	protected ByteBuffer texBuffer;

	protected ByteBuffer indexBuffer;

	protected int count = 0;

	private float extent;

	private float offsetY;

	public TerrainMesh(float[] vertices, Viewport texture) {
		this.points = vertices;
		this.extent = texture.screenHeight;
		this.texture = texture;
		// 480 bytes hold ten quads of four vertices with three floats each, and 320 bytes hold
		// their two texture floats per vertex.
		this.vertexBuffer = BufferUtil.allocate(480);
		this.texBuffer = BufferUtil.allocate(320);
		this.indexBuffer = BufferUtil.allocate(240);
		// The two triangles (0,1,3) and (1,2,3) cover the quad formed by vertices 0 to 3.
		final short[] indices = new short[6];
		indices[0] = 0;
		indices[1] = 1;
		indices[2] = 3;
		indices[3] = 1;
		indices[4] = 2;
		indices[5] = 3;
		BufferUtil.putIndices(BufferUtil.asShortBuffer(indexBuffer), indices);

		indexBuffer.position(0);
	}

	public void setOffset(float newOffsetY) {
		this.offsetY = newOffsetY;
	}

	public void updateFrom(TerrainMesh previousCopy) {

		vertexBuffer.position(0);
		texBuffer.position(0);
		indexBuffer.position(0);

		if (previousCopy == null || !previousCopy.isVisible()) {
			for (short i = 0; i < 10; i++) {
				int u = i * 8;
				float width = points[u + 2] - points[u + 0];

				VertexWriter.writeRegion(vertexBuffer, texBuffer, texture, points[u + 0],
						0.0F, width, points[u + 1]);
			}
			// Ten segments at six indices each.
			this.count = 60;
		} else {
			// only emit the parts not covered by the previous visible copy
			short indexCount = 0;
			for (int i = 0; i < 80; i += 8) {
				// The previous copy's edge is its sixth value for the segment plus its offset; a
				// segment lying entirely under it is skipped.
				float yBot = previousCopy.points[i + 4 + 1] + previousCopy.offsetY;

				if (yBot > points[i + 1])
					continue;
				// Example: with a segment top of 300 and an edge of 120, the region runs from 120
				// with height 180; a negative edge is clamped to start at 0.
				if (yBot < 0.0f)
					yBot = 0.0f;
				float width = points[i + 2] - points[i];
				VertexWriter.writeRegion(vertexBuffer, texBuffer, texture, points[i + 0], yBot,
						width, points[i + 1] - yBot);

				indexCount += 3 * 2;
			}

			this.count = indexCount;
		}
		// Rewound so the GL pointer calls in `draw` read from the start of each buffer.
		vertexBuffer.position(0);
		texBuffer.position(0);
		indexBuffer.position(0);
	}

	public void draw(GL10 gl, AssetSpec texture) {
		if (isVisible()) {
			gl.glPushMatrix();
			gl.glTranslatef(0.0f, offsetY, 0.0f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			gl.glPopMatrix();
		}
	}

	public boolean isVisible() {
		// Visible while offsetY > -extent; with an extent of 800, an offset of -799 is drawn but
		// -800 is not.
		return offsetY + extent > 0;
	}
}
