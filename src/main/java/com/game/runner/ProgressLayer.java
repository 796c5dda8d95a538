/*
 * Draws an animated bar sprite that advances one frame every 100 ms, but only while the engine's
 * bonus flag is set. Its height comes from drawY = distance + screenHeight - scrollOffset. For
 * example, distance 500, screenHeight 800 and offset 1000 give drawY 300, which is drawn at screen
 * y 500. Below 0 the bar is skipped. Past screenHeight plus the bar's height it clears the bonus
 * flag and stops for good.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.sprite.FrameSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Animated sprite drawn at a set offset relative to the scrolled distance
 * while active; it is switched off once it has scrolled off screen.
 */
public final class ProgressLayer implements Drawable {

    private float barX;
    private GameWorld engine;
    private float scrollOffset;
    private FrameSprite bar;

    public ProgressLayer(SpriteManifest atlas, GameWorld engine) {
        this.engine = engine;
        bar = new FrameSprite(atlas, FrameTable.barFrames);
        barX = Layout.headerHeight;
    }

    @Override
    public void update() {
    }

    public void setScrollOffset(float offset) {
        scrollOffset = offset;
    }

    @Override
    public void fillBounds(RectF r) {
    }

    @Override
    public void draw(GL10 gl) {
        // The frame index comes from the engine clock, so the animation keeps going while the bar
        // is hidden.
        bar.setFrame((int) (engine.getElapsedMillis() / 100L));
        if (engine.isBonusActive()) {
            float drawY = engine.getDistance() + Layout.screenHeight - scrollOffset;
            if (drawY < 0.0F || drawY > (Layout.screenHeight + bar.getHeight())) {
                // Only the upper overflow ends the bonus. A negative drawY just skips drawing, so
                // the bar can still scroll into view.
                if (drawY > (Layout.screenHeight + bar.getHeight()))
                    engine.clearBonusActive();
            } else {
                float screenY = (Layout.screenHeight - drawY);
                gl.glPushMatrix();
                gl.glTranslatef(barX, screenY, 0.0f);
                bar.draw(gl);
                gl.glPopMatrix();
            }
        }
    }
}
