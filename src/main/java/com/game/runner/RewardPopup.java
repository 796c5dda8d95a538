/*
 * Animates an achievement banner in three phases kept in state. In phase 0 it slides up from the
 * screen bottom to shownY, in phase 1 it holds for 1000 units of delta, and in phase 2 it fades by
 * 0.3 per frame. show starts the animation, or stores one pending achievement while busy. draw
 * advances the phases and renders frame, label and icon. busy clears once the fade drops alpha
 * below zero.
 */
package com.game.runner;

import android.app.Activity;

import com.game.runner.sprite.StaticSprite;

import javax.microedition.khronos.opengles.GL10;

/** Popup that slides in when an achievement is unlocked. */
public final class RewardPopup {

    private boolean queued;
    private SpriteManifest atlas;
    private StaticSprite icon;
    private int state;
    private float delta;
    private float alpha;
    private Activity activity;
    private StaticSprite label;
    private GameWorld engine;
    private float elapsed;
    private int rewardId;
    private float holdDuration;
    private float hiddenY;
    private float slideSpeed;
    private float shownY;
    private float fadeSpeed;
    private float frameOffsetY;
    private Achievement pendingReward;
    private float iconOffsetY;
    private StaticSprite frame;
    private float contentWidth;
    private float frameOffsetX;
    private float labelX;
    private float slideY;
    private boolean busy;

    public RewardPopup(SpriteManifest atlas, Activity activity, GameWorld engine) {
        this.activity = activity;
        this.engine = engine;
        this.atlas = atlas;
        frame = ((MainActivity) activity).getSpriteCache().getSprite(atlas, 188);
        label = ((MainActivity) activity).getSpriteCache().getSprite(atlas, 379);
        busy = false;
        hiddenY = Layout.screenHeight;
        // The frame's width is used for vertical placement here, and its height for horizontal
        // centring in draw.
        shownY = Layout.screenHeight - (0.01875F * Layout.screenHeight) - frame.getWidth();
        slideSpeed = 0.3F;
        contentWidth = label.getHeight() + atlas.getFrame(20).width;
        frameOffsetX = (frame.getHeight() - contentWidth) / 2.0F;
        labelX = label.getHeight();
        frameOffsetY = (frame.getWidth() - label.getWidth()) / 2.0F;
        iconOffsetY = frameOffsetY - (frame.getWidth() - atlas.getFrame(20).height) / 2.0F;
        holdDuration = 1000.0F;
        fadeSpeed = 0.3F;
    }

    /** Shows the given achievement, or queues it if another popup is already visible. */
    public void show(Achievement achievement) {
        // Only one achievement waits. A second show while busy replaces the first pending one.
        if (busy) {
            queued = true;
            pendingReward = achievement;
        } else {
            busy = true;
            rewardId = achievement.getCode();
            icon = ((MainActivity) activity).getSpriteCache().getSprite(atlas, rewardId);
            elapsed = 0.0F;
            state = 0;
            alpha = 1.0F;
            slideY = hiddenY;
        }
    }

    /**
     * Advances the slide-in, hold and fade-out animation and draws the popup.
     * A queued achievement is shown once the current one has faded out.
     */
    public void draw(GL10 gl) {
        // The step source switches on needsRedraw, and it drives the slide and the hold.
        if (engine.needsRedraw())
            delta = engine.getDelta();
        else
            delta = engine.getDeltaMillis();
        switch (state) {
            case 0:
                slideY -= delta * slideSpeed;
                if (slideY < shownY) {
                    slideY = shownY;
                    state = 1;
                }
                break;
            case 1:
                elapsed += delta;
                if (elapsed > holdDuration)
                    state = 2;
                break;
            case 2:
                // The fade is fixed per frame rather than tied to delta: 1.0, 0.7, 0.4, 0.1, then
                // -0.2 ends it on the fourth frame.
                alpha -= fadeSpeed;
                if (alpha < 0.0F) {
                    busy = false;
                    // The queued popup restarts at phase 0, and the return skips drawing this
                    // frame.
                    if (queued) {
                        show(pendingReward);
                        queued = false;
                        return;
                    }
                }
        }
        gl.glPushMatrix();
        gl.glColor4f(alpha, alpha, alpha, alpha);
        // Offsets after this point are relative to the frame's corner, and the icon steps back up
        // by iconOffsetY.
        gl.glTranslatef((Layout.screenWidth - frame.getHeight()) / 2.0F, slideY, 0.0f);
        frame.draw(gl);
        gl.glTranslatef(frameOffsetX, frameOffsetY, 0.0f);
        label.draw(gl);
        gl.glTranslatef(labelX, -iconOffsetY, 0.0f);
        icon.draw(gl);
        gl.glColor4f(1.0f, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
    }

    /** Returns true while an achievement popup is on screen. */
    public boolean isAnimating() {
        return busy;
    }
}
