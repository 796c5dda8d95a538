/*
 * Draws two vertical columns of a tiled sprite, one at x 0 and one against the right edge. Both
 * scroll with the world distance modulo the tile height, so the pattern repeats seamlessly.
 * Nothing is updated and no bounds are set.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.TiledSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class ScrollingBackground implements Drawable {

    private GameWorld world;
    private TiledSprite tile;
    private float tileHeight;
    private float tileOffsetX;
    private int tileCount;

    //初始化
    public ScrollingBackground(SpriteManifest sequencer, GameWorld world) {

        this.world = world;
        tile = new TiledSprite(sequencer, 90);
        // Sprite getHeight() is the horizontal size, getWidth() the vertical one.
        tileHeight = tile.getWidth();
        tileOffsetX = Layout.screenWidth - tile.getHeight();
        // One tile more than fit on the screen: with height 800 and tile 300, 1 + 2.67 truncates
        // to 3; a tile taller than the screen still gets 2.
        tileCount = (int) (1.0F + Layout.screenHeight / tileHeight);
        if (tileCount == 1) {
            tileCount = 2;
        }
        tile.setTileCount(tileCount);
    }

    @Override
    public void update() {

    }

    @Override
    public void fillBounds(RectF rectf) {

    }

    @Override
    public void draw(GL10 gl) {

        // For distance 1000 and tile 300, offset is 100, so the tiles shift down 100 and the cycle
        // restarts every 300.
        float offset = world.getDistance() % tileHeight;
        gl.glPushMatrix();
        gl.glTranslatef(0.0F, -offset, 0.0F);
        tile.draw(gl);
        // Translations accumulate, so the second column keeps the same vertical offset, shifted
        // right.
        gl.glTranslatef(tileOffsetX, 0.0F, 0.0F);
        tile.draw(gl);
        gl.glPopMatrix();
    }

}
