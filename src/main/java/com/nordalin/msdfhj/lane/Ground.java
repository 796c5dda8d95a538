/*
 * Draws a fixed ground sprite that moves down with the distance travelled and stops being drawn
 * once the distance reaches the sprite's width. The ground has no bounds and no update work.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.GameWorld;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class Ground implements Drawable {
    private StaticSprite groundSprite;
    private GameWorld world;

    public Ground(SpriteManifest context, GameWorld world) {
        groundSprite = world.getStore().getSprite(context, 41);
        this.world = world;
    }

    @Override
    public final void fillBounds(RectF bounds) {
    }

    @Override
    public final void draw(GL10 gl) {
        // The sprite's width serves as the cutoff; once distance reaches it, the ground is skipped
        // entirely.
        if (world.getDistance() < groundSprite.getWidth()) {
            gl.glPushMatrix();
            gl.glTranslatef(0, -world.getDistance(), 0);
            groundSprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public final void update() {
    }
}
