/*
 * Shows a two-part badge: a head sprite followed by a digit sprite holding
 * RewardManager.levelLimit. It can also play a level-up fade on the badge. setup places the badge,
 * picks its resting tint and writes the current value. After startFade, each draw tints the badge
 * from white toward red once a 500 ms hold has passed. When the fade runs out, draw plays the
 * level-up sound, resets the end screen and shows the value plus one. startFade must come before
 * an active draw, because draw reads the clock that startFade stores.
 */
package com.game.runner;

import android.app.Activity;

import com.game.runner.sprite.AnimatedSprite2;
import com.game.runner.sprite.StaticSprite;

import javax.microedition.khronos.opengles.GL10;

public final class FlashIndicator {
    private boolean active;
    private float fade;
    private int validCount;
    private float fadeStep;
    private float elapsed;
    private float posX;
    private float posY;
    private float red;
    private float green;
    private float blue;
    private GameWorld clock;
    private StaticSprite head;
    private AnimatedSprite2 body;
    private int[] buffer = new int[10];

    public FlashIndicator(SpriteManifest assets, Activity activity) {
        this.head = ((MainActivity) activity).getSpriteCache().getSprite(assets, 381);
        this.body = new AnimatedSprite2(assets, 335);
        this.active = false;
    }

    /**
     * Moves the digit text to the start of the buffer. writeDigits returns the index where its
     * digits begin, so buffer[offset..9] is copied to the front and 10 - offset digits go to the
     * body. With offset 7, three digits are kept.
     */
    private void shiftBuffer(boolean increment) {
        int value = (increment ? 1 : 0) + RewardManager.levelLimit;
        int offset = DigitWriter.writeDigits(value, this.buffer);
        System.arraycopy(this.buffer, offset, this.buffer, 0, this.buffer.length - offset);
        this.validCount = this.buffer.length - offset;
        this.body.setDigits(this.buffer, this.validCount);
    }

    public final void setup(float x, float y, int mode) {
        this.active = false;
        this.fade = 1.0f;
        this.posX = x;
        this.posY = y;
        shiftBuffer(false);
        // Mode 0 gives a dark resting tint and modes 1 and 2 give white. Any other mode keeps the
        // tint from an earlier setup, or black if none was set.
        switch (mode) {
            case 0:
                this.red = 0.03529412f;
                this.green = 0.1254902f;
                this.blue = 0.13333334f;
                return;
            case 1:
            case 2:
                this.red = 1.0f;
                this.green = 1.0f;
                this.blue = 1.0f;
                return;
            default:
                return;
        }
    }

    public final void startFade(GameWorld worldReference) {
        this.clock = worldReference;
        this.active = true;
        this.elapsed = 0.0f;
        this.fade = 1.0f;
        this.fadeStep = 0.05f;
    }

    public final void draw(GL10 gl) {
        if (this.active) {
            this.elapsed += this.clock.getDeltaMillis();
            // The fade steps once per draw call, not per millisecond. At 0.05 a step, fade drops
            // below zero on about the 21st draw after the hold.
            if (this.elapsed > 500.0f) {
                this.fade -= this.fadeStep;
                if (this.fade < 0.0f) {
                    this.fade = 0.0f;
                    this.active = false;
                    this.clock.playSound(Sounds.LEVEL_UP);
                    this.clock.getEndScreen().reset();
                    shiftBuffer(true);
                }
            }
            gl.glPushMatrix();
            // Red stays at 1 while green and blue follow fade, so the badge shifts from white to
            // red.
            gl.glColor4f(1.0f, this.fade, this.fade, 1.0f);
            gl.glTranslatef(this.posX, this.posY, 0.0f);
            this.head.draw(gl);
            gl.glTranslatef(this.head.getWidth(), 0.0f, 0.0f);
            this.body.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        } else {
            gl.glPushMatrix();
            gl.glColor4f(this.red, this.green, this.blue, 1.0f);
            gl.glTranslatef(this.posX, this.posY, 0.0f);
            this.head.draw(gl);
            gl.glTranslatef(this.head.getWidth(), 0.0f, 0.0f);
            this.body.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
    }
}
