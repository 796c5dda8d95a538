/*
 * Shows a points graphic at a given spot for a short time after start. The graphic is chosen from
 * the point value and dimmed each frame. The owner polls isFinished to know when to drop the
 * popup.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.sprite.FrameSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Short-lived points sprite that fades out and reports itself finished after 1200 time units.
 * update and fillBounds are empty, so it never has a hit box.
 */
public final class ScorePopup implements Drawable {
    private int kind;
    private boolean finished;
    private float startTime;
    private float alpha;
    private float fadeStep;
    private float posX;
    private float posY;
    private float elapsed;
    private GameWorld clock;
    /**
     * This sprite is shared by every popup and rebuilt by each constructor. Because popups share
     * it, draw sets the frame right before drawing.
     */
    private static FrameSprite sprite;

    public ScorePopup(GameWorld worldReference, SpriteManifest assets) {
        this.clock = worldReference;
        sprite = new FrameSprite(assets, ResourceIds.tileIds);
        finished = false;
    }

    @Override
    public final void fillBounds(RectF outRect) {
    }

    @Override
    public final void update() {
    }

    /**
     * points selects the graphic in draw; -1 makes the next draw mark the popup finished without
     * drawing.
     */
    public final void start(float x, float y, int points) {
        posX = x;
        posY = y;
        kind = points;
        startTime = clock.getElapsedMillis();
        finished = false;
        alpha = 1.0f;
        fadeStep = 0.04f;
    }

    @Override
    public final void draw(GL10 gl) {
        int frameIndex;
        if (kind == -1) {
            finished = true;
        }
        if (!finished) {
            elapsed = clock.getElapsedMillis() - startTime;
            if (elapsed > 1200.0f) {
                finished = true;
            } else {
                // alpha falls by 0.04 per draw, clamped at 0, so the graphic is fully dimmed after
                // 25 draws even when 1200 ms have not passed.
                if (alpha - fadeStep < 0.0f) {
                    alpha = 0.0f;
                } else {
                    alpha -= fadeStep;
                }
                // Point values 100, 200 and 300 map to frames 3, 1 and 2; any other value uses
                // frame 0.
                switch (kind) {
                    case 100:
                        frameIndex = 3;
                        break;
                    case 200:
                        frameIndex = 1;
                        break;
                    case 300:
                        frameIndex = 2;
                        break;
                    default:
                        frameIndex = 0;
                        break;
                }
                sprite.setFrame(frameIndex);
                // Shifts the sprite down by its height and up by 10, centred horizontally on posX.
                float y = posY + 10.0f - sprite.getHeight();
                gl.glPushMatrix();
                gl.glColor4f(alpha, alpha, alpha, alpha);
                gl.glTranslatef(posX - sprite.getWidth() / 2.0f, y, 0.0f);
                sprite.draw(gl);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gl.glPopMatrix();
            }
        }
    }

    public final boolean isFinished() {
        return finished;
    }
}
