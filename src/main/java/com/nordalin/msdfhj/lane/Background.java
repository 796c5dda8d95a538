/*
 * Draws a scrolling backdrop with two terrain meshes in front of it, all moved by the one distance
 * value passed to scroll. On large screens the backdrop is a single clipped sprite; otherwise it
 * is a ScrollingChunks pair that draws two textures stacked. Each scroll call shifts the backdrop
 * by a hundredth of the distance and clamps it so a full screen height of backdrop stays below the
 * clip offset. The same call shifts the meshes faster, by an eightieth and a seventieth. Meshes
 * appear only after the first scroll, so draw shows just the backdrop until scroll has run once.
 */
package com.nordalin.msdfhj.lane;

import com.game.runner.Layout;
import com.game.runner.view.NamedPoint;
import com.game.runner.view.Viewport;
import com.game.runner.sprite.AssetSpec;
import com.game.runner.sprite.SpriteSheet;
import com.nordalin.msdfhj.sprite.ClippedSprite;

import javax.microedition.khronos.opengles.GL10;

public final class Background {
    /**
     * True when the single clipped sprite is used instead of tiledLayer; it picks the branch in
     * both scroll and draw.
     */
    private boolean singleChunk;
    /**
     * Stays false until the first scroll, which keeps draw from rendering the meshes before their
     * offsets are set.
     */
    private boolean scrolled;
    private AssetSpec backgroundTexture;
    private AssetSpec secondaryTexture;
    private AssetSpec topTexture;
    private AssetSpec bottomTexture;
    private ClippedSprite chunk;
    private ScrollingChunks tiledLayer;
    private TerrainMesh topScroller;
    private TerrainMesh bottomScroller;
    public float[] topVertices = new float[] {
            40, 305, 48, 305, 40, 202, 48, 202, 48, 305, 96, 305, 48, 241, 96, 241,
            96, 290, 144, 290, 96, 202, 144, 202, 144, 254, 192, 254, 144, 202,
            192, 202, 192, 254, 240, 254, 192, 202, 240, 202, 240, 254, 288, 254,
            240, 103, 288, 103, 288, 254, 336, 254, 288, 103, 336, 103, 336, 254,
            384, 254, 336, 67, 384, 67, 384, 254, 432, 254, 384, 67, 432, 67,
            432, 265, 440, 265, 432, 231, 440, 231
    };
    public float[] middleVertices = new float[] {
            40, 531, 48, 531, 40, 265, 48, 265, 48, 724, 96, 724, 48, 265, 96, 265,
            96, 724, 144, 724, 96, 265, 144, 265, 144, 724, 192, 724, 144, 265,
            192, 265, 192, 442, 240, 442, 192, 265, 240, 265, 240, 442, 288, 442,
            240, 265, 288, 265, 288, 442, 336, 442, 288, 198, 336, 198, 336, 442,
            384, 442, 336, 198, 384, 198, 384, 442, 432, 442, 384, 198, 432, 198,
            432, 442, 440, 442, 432, 198, 440, 198
    };
    public float[] bottomVertices = new float[] {
            40, 587, 48, 587, 40, 494, 48, 494, 48, 665, 96, 665, 48, 494, 96, 494,
            96, 665, 144, 665, 96, 494, 144, 494, 144, 800, 192, 800, 144, 587,
            192, 587, 192, 800, 240, 800, 192, 587, 240, 587, 240, 800, 288, 800,
            240, 531, 288, 531, 288, 800, 336, 800, 288, 531, 336, 531, 336, 753,
            384, 753, 336, 647, 384, 647, 384, 800, 432, 800, 384, 647, 432, 647,
            432, 800, 440, 800, 432, 506, 440, 506
    };

    public Background(SpriteSheet sheet) {
        topTexture = sheet.getFrame(44);
        bottomTexture = sheet.getFrame(45);
        backgroundTexture = sheet.getFrame(42);

        if (Layout.largeScreen) {
            singleChunk = true;
            chunk = new ClippedSprite(new Viewport(
                    new NamedPoint("", 767, 1536), 1536));
            // Clipped at offset 0 to the full screen height and to 80 units less than the screen
            // width, the same clip width that scroll uses.
            chunk.clipAndDraw(0, Layout.screenWidth - 80, Layout.screenHeight);
        } else {
            secondaryTexture = sheet.getFrame(43);
            Viewport leftViewport = new Viewport(
                    new NamedPoint("", 512, 1024), 1024);
            Viewport rightViewport = new Viewport(
                    new NamedPoint("", 512, 1024), 1024);
            // The two 1024-high sprites are drawn with backgroundTexture and secondaryTexture;
            // ScrollingChunks decides which of them is on screen for a given offset.
            tiledLayer = new ScrollingChunks(
                    new ClippedSprite(leftViewport),
                    new ClippedSprite(rightViewport));
            tiledLayer.layout(0, Layout.screenWidth - 80, Layout.screenHeight);
        }

        Viewport topViewport = new Viewport(
                new NamedPoint("", 512, 512), 305);
        topScroller = new TerrainMesh(topVertices, topViewport);

        Viewport bottomViewport = new Viewport(
                new NamedPoint("", 512, 1024), 724);
        // The bottom mesh is built from middleVertices inside a 724-high viewport.
        bottomScroller = new TerrainMesh(middleVertices, bottomViewport);
    }

    public final void scroll(float offset) {
        // Negated so a larger distance shifts the backdrop further; for example, offset 50000
        // gives -500.
        float adj = -offset / 100;
        if (singleChunk) {
            if (chunk.getHeight() + adj < Layout.screenHeight)
                adj = Layout.screenHeight - chunk.getHeight();
            chunk.setScrollY(adj);
            chunk.clipAndDraw(-adj, Layout.screenWidth - 80, Layout.screenHeight);
        } else {
            // Example with the 2048-high tiled layer on an 800-high screen: offset 200000 gives
            // -2000, and 2048 - 2000 = 48 is under 800, so adj is clamped to -1248 and layout
            // clips from 1248.
            if (tiledLayer.getHeight() + adj < Layout.screenHeight)
                adj = Layout.screenHeight - tiledLayer.getHeight();
            tiledLayer.setScrollY(adj);
            tiledLayer.layout(-adj, Layout.screenWidth - 80, Layout.screenHeight);
        }
        // At offset 50000 the bottom mesh moves 625 and the top mesh about 714, both more than the
        // backdrop's 500.
        bottomScroller.setOffset(-offset / 80);
        topScroller.setOffset(-offset / 70);
        scrolled = true;
        // The top mesh is refreshed only when both meshes are visible, and the bottom mesh gets
        // the top mesh as its source.
        if (bottomScroller.isVisible()) {
            bottomScroller.updateFrom(topScroller);
            if (topScroller.isVisible())
                topScroller.updateFrom(null);
        }
    }

    public final void draw(GL10 gl) {
        if (singleChunk)
            chunk.draw(gl, backgroundTexture);
        else
            tiledLayer.draw(gl, backgroundTexture, secondaryTexture);
        // Backdrop first, then the bottom mesh, then the top mesh, so each later layer covers the
        // earlier ones.
        if (scrolled) {
            bottomScroller.draw(gl, bottomTexture);
            topScroller.draw(gl, topTexture);
        }
    }
}
