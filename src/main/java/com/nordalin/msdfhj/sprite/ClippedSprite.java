/*
 * Narrows a screen-sized quad to a rectangle whose left edge is fixed at x = 40. clipAndDraw only
 * rebuilds the vertex and texture buffers for the clipped rectangle and sets visible. draw then
 * renders those buffers, so clipAndDraw must run again whenever the region changes.
 */
package com.nordalin.msdfhj.sprite;

import com.game.runner.view.Viewport;
import com.game.runner.sprite.AssetSpec;

import javax.microedition.khronos.opengles.GL10;

public final class ClippedSprite extends QuadSprite {
	public ClippedSprite(final Viewport viewport) {
		super(viewport);
	}

	public final void clipAndDraw(final float y, final float width, final float height) {
		float clippedY = 0.0f;
		final float right = 40.0f + width;
		final float bottom = y + height;
		// The sprite is hidden when the rectangle lies wholly off screen: its left edge is past
		// the right side, its right edge is left of 0, its top is below the bottom, or its bottom
		// is above 0.
		if (40 > this.texture.screenWidth || right < clippedY || y > this.texture.screenHeight || bottom < clippedY) {
			this.visible = false;
		} else {
			this.visible = true;
			// Edges are clamped to the screen. For example, y = -10, height 50 and width 100 on a
			// 120-wide screen give right 140 → 120 and top 0, so the region is x 40, y 0, size 80
			// × 40.
			float clippedRight = right;
			if (right > this.texture.screenWidth) {
				clippedRight = this.texture.screenWidth;
			}
			if (!(y < 0)) {
				clippedY = y;
			}
			float clippedBottom = bottom;
			if (bottom > this.texture.screenHeight) {
				clippedBottom = this.texture.screenHeight;
			}
			VertexWriter.writeRegionBuffers(this.vertexBuffer,
					this.texCoordBuffer, this.texture, 40, clippedY, clippedRight - 40, clippedBottom - clippedY);
		}
	}

	public final void draw(final GL10 gl, final AssetSpec assetSpec) {
		if (!this.visible) {
			return;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, assetSpec.textureId);
		gl.glPushMatrix();
		gl.glTranslatef(this.posX, this.posY, this.posZ);
		// Scaling comes after the position translate and before the scroll translate, so scroll
		// offsets are multiplied by the scale.
		if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
			gl.glScalef(this.scaleX, this.scaleY, 1.0f);
		}
		gl.glTranslatef(this.scrollX, this.scrollY, 0.0f);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
		// Draws both triangles with the six shared indices, using buffers filled by the
		// constructor or by clipAndDraw.
		gl.glDrawElements(GL10.GL_TRIANGLES, this.indexCount, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
		gl.glPopMatrix();
	}
}
