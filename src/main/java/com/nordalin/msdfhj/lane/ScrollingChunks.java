/*
 * Shows a 2048-high backdrop as two 1024-high clipped sprites that overlap by 5 units. layout
 * decides from the scroll offset which chunks are on screen and how much of each to clip. draw
 * then applies the sprite's position, scale and scroll, and places the second chunk 1019 units
 * above the first. layout must run before draw, because tileMask is set there.
 */
package com.nordalin.msdfhj.lane;

import com.game.runner.sprite.AssetSpec;
import com.nordalin.msdfhj.sprite.BaseSprite;
import com.nordalin.msdfhj.sprite.ClippedSprite;

import javax.microedition.khronos.opengles.GL10;

public final class ScrollingChunks extends BaseSprite {
    private ClippedSprite leftChunk;
    private ClippedSprite rightChunk;
    // bit 1: left chunk in use, bit 2: right chunk in use
    private int tileMask;
    private float chunkHeight;
    private float seamOverlap;

    public ScrollingChunks(ClippedSprite leftChunk, ClippedSprite rightChunk) {
        this.leftChunk = leftChunk;
        this.rightChunk = rightChunk;
        super.width = 480;
        super.height = 2048;
        // The seam is at chunkHeight - seamOverlap = 1019, where the second chunk starts.
        chunkHeight = 1024;
        seamOverlap = 5;
    }

    public final void layout(float offset, float clipWidth, float viewHeight) {
        // Example: offset 900 and viewHeight 800 give end 1700, which passes 1019. The left chunk
        // clips 124 units from 900, and the right chunk clips 681 units (1700 − 1024 + 5) from 0.
        if (offset < chunkHeight - seamOverlap) {
            tileMask = 1;
            float end = offset + viewHeight;
            if (end > chunkHeight - seamOverlap) {
                tileMask |= 2;
                leftChunk.clipAndDraw(offset, clipWidth, chunkHeight - offset);
                rightChunk.clipAndDraw(0, clipWidth, end - chunkHeight + seamOverlap);
            } else
                leftChunk.clipAndDraw(offset, clipWidth, viewHeight);
        } else {
            // Example: offset 1200 with viewHeight 800 clips the second chunk from 181 (1200 -
            // 1024 + 5) for 800 units.
            tileMask = 2;
            rightChunk.clipAndDraw(offset - chunkHeight + seamOverlap, clipWidth, viewHeight);
        }
    }

    public final void draw(GL10 gl, AssetSpec leftTexture, AssetSpec rightTexture) {
        gl.glPushMatrix();
        gl.glTranslatef(posX, posY, posZ);
        // The scale is skipped when it is 1 on both axes.
        if (scaleX != 1 || scaleY != 1)
            gl.glScalef(scaleX, scaleY, 1);
        gl.glTranslatef(scrollX, scrollY, 0);
        if ((tileMask & 2) > 0) {
            gl.glPushMatrix();
            // The same 1019 shift that layout used, so the two chunks meet at the seam.
            gl.glTranslatef(0, chunkHeight - seamOverlap, 0);
            rightChunk.draw(gl, rightTexture);
            gl.glPopMatrix();
        }
        if ((tileMask & 1) > 0)
            leftChunk.draw(gl, leftTexture);
        gl.glPopMatrix();
    }
}
