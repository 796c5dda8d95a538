/*
 * Plays a three-phase effect from the point given to start. First the sprite and ring rise until
 * riseDuration is used up. Then they hold for 400 units of delta with two scaled face animations
 * beside them, and finally a burst animation centered on the origin replaces them. start must run
 * before update, since it sets the origin, the rise length and the phase flags that update
 * advances and draw reads.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.FrameTable;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class Splash implements Drawable {
    private StaticSprite sprite;
    private StaticSprite ring;
    private FrameSprite faceSheet;
    private FrameSprite burstSheet;
    private float originX;
    private float originY;
    /**
     * Timer reused for two phases: time spent rising, then, after a reset to zero, time spent
     * holding.
     */
    private float riseTime;
    private float delta;
    private float riseSpeed;
    private GameWorld game;
    private int frame;
    private int lastTick;
    private boolean bursting;
    private boolean risen;
    private float leftFaceX;
    private float rightFaceX;
    private float faceY;
    private float faceScale;
    private float holdDuration;
    private float riseDuration;


    public Splash(SpriteManifest st, GameWorld game) {
        this.game = game;
        faceSheet = new FrameSprite(st, FrameTable.flameFrames);
        burstSheet = new FrameSprite(st, FrameTable.explosionFrames);
        sprite = this.game.getStore().getSprite(st, 107);
        ring = this.game.getStore().getSprite(st, 108);
        riseSpeed = 0.4f;
        holdDuration = 400;
        faceScale = 0.4f;
        // Face placements relative to the sprite center, built from fractions of the face sheet
        // size scaled by faceScale; draw adds them to the origin.
        leftFaceX = -sprite.getHeight() / 2 - (0.339130430f * faceSheet.getHeight()) * faceScale;
        rightFaceX = sprite.getHeight() / 2 - (0.704347850f * faceSheet.getHeight()) * faceScale;
        faceY = -sprite.getWidth() / 2 + (0.5f * faceSheet.getWidth()) * faceScale;
    }

    @Override
    public void draw(GL10 gl) {
        if (!risen) {
            gl.glPushMatrix();
            gl.glTranslatef(originX - sprite.getHeight() / 2, originY - sprite.getWidth() / 2, 0);
            sprite.draw(gl);
            ring.draw(gl);
            gl.glPopMatrix();
        } else {
            if (!bursting) {
                gl.glPushMatrix();
                gl.glTranslatef(originX - sprite.getHeight() / 2, originY - sprite.getWidth() / 2, 0);
                sprite.draw(gl);
                ring.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                // Moves to the face center, scales, then steps back by half the unscaled sheet, so
                // the face shrinks about its own center.
                gl.glTranslatef(originX + leftFaceX + faceSheet.getHeight() / 2 * faceScale,
                        originY + faceY + faceSheet.getWidth() / 2 * faceScale, 0);
                gl.glScalef(faceScale, faceScale, 1);
                gl.glTranslatef(-1 * (faceSheet.getHeight() / 2), -1 * (faceSheet.getWidth() / 2), 0);
                faceSheet.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(originX + rightFaceX + faceSheet.getHeight() / 2 * faceScale,
                        originY + faceY + faceSheet.getWidth() / 2 * faceScale, 0);
                gl.glScalef(faceScale, faceScale, 1);
                gl.glTranslatef(-1 * (faceSheet.getHeight() / 2), -1 * (faceSheet.getWidth() / 2), 0);
                faceSheet.draw(gl);
                gl.glPopMatrix();
            } else {
                gl.glPushMatrix();
                gl.glTranslatef(originX - burstSheet.getHeight() / 2, originY - burstSheet.getWidth() / 2,
                        0);
                burstSheet.draw(gl);
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public void fillBounds(RectF out) {

    }

    @Override
    public void update() {
        // Delta comes from getDelta when the world needs a redraw and from getDeltaMillis
        // otherwise; both timers and the rise use it.
        if (game.needsRedraw()) {
            delta = game.getDelta();
        } else {
            delta = game.getDeltaMillis();
        }

        if (!risen) {
            if (riseTime < riseDuration) {
                riseTime += delta;
                originY -= delta * riseSpeed;
            } else {
                risen = true;
                riseTime = 0;
            }
        } else {
            if (!bursting) {
                if (riseTime < holdDuration) {
                    riseTime += delta;
                    // Face frame follows the world clock at one frame per 30 ms.
                    faceSheet.setFrame((int) (game.getElapsedMillis() / 30L));
                } else {
                    bursting = true;
                    lastTick = (int) (game.getElapsedMillis() / 30L);
                }
            } else {
                // Advances at most one burst frame per update, even if several 30 ms ticks have
                // passed, so the burst can lag the clock.
                if ((int) (game.getElapsedMillis() / 30L) > (lastTick)) {
                    lastTick++;
                    frame++;
                }

                burstSheet.setFrame(frame);
                // The ice system's finish is called on each update while frame equals the burst
                // frame count; once frame moves past it, the call stops.
                if (frame == FrameTable.explosionFrames.length) {
                    game.getIceSystem().finish();
                }
            }
        }
    }

    /**
     * Sets the starting point of the splash and how long it rises.
     */
    public void start(float x, float y) {
        originX = x;
        originY = y;
        riseTime = 0; // how long we've been rising.
        // If the sprite's lower half starts past screenHeight, the rise covers that overhang plus
        // a tenth of the screen. With screenHeight 800, originY 780 and sprite width 100: (830 -
        // 800 + 80) / 0.4 = 275, and 275 * 0.4 = 110 units moves that edge from 830 to 720.
        if ((originY + sprite.getWidth() / 2) > Layout.screenHeight) {
            riseDuration = (originY + sprite.getWidth() / 2 - Layout.screenHeight +
                    Layout.screenHeight * 0.1f) / riseSpeed;
        } else {
            riseDuration = (Layout.screenHeight * 0.1f) / riseSpeed;
        }
        // Clearing both flags returns the splash to its rising phase.
        bursting = false;
        risen = false;
        frame = 0;
    }
}
