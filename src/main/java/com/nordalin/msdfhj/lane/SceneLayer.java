/*
 * Wraps a Background as a Drawable: on every draw it reads the world distance, truncates it to an
 * int, scrolls the background and then draws it, so scrolling happens once per frame with no
 * separate update step.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.GameWorld;
import com.game.runner.SpriteManifest;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class SceneLayer implements Drawable {
    private Background background;
    private GameWorld world;
    private int offset;

    public SceneLayer(GameWorld world, SpriteManifest context) {
        this.world = world;
        background = new Background(context);
    }

    @Override
    public final void update() {
    }

    @Override
    public final void fillBounds(RectF bounds) {
    }

    @Override
    public final void draw(GL10 gl) {
        // Truncation means fractional distance has no effect on the background scroll.
        offset = (int) world.getDistance();
        background.scroll(offset);
        background.draw(gl);
    }
}
