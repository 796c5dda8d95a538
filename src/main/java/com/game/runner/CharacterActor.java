/*
 * Tracks which of three behaviors the actor is in and how many matching hits it has counted in a
 * row, and draws one to three markers to show that count. onEvent and startCharge look up the
 * behavior by action class, reset it whenever the class changes, and increment it. A count of 3
 * runs enter, sets finished and hands the class to onStateFinished, which checks whichever reward
 * goal startJump, startFall or startLanding armed. draw reads the current behavior on every frame,
 * and reset drops it so the next event starts from zero.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.behavior.Behavior;
import com.game.runner.behavior.BehaviorBase;
import com.game.runner.behavior.BirdBehavior;
import com.game.runner.behavior.DartBehavior;
import com.game.runner.behavior.MammalBehavior;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.MammalStar;

import javax.microedition.khronos.opengles.GL10;

public final class CharacterActor implements Drawable {

    /**
     * Value passed to claimReward when a goal is met: startLanding sets it to 1, and startJump and
     * startFall set it to 0.
     */
    private int stateMode;
    /**
     * findState scans only this many entries of states, which matches the three behaviors built in
     * the constructor.
     */
    private int stateCount = 3;
    private boolean landing;
    private boolean falling;
    private boolean jumping;
    private boolean finished;
    /**
     * Number of MammalStar completions in a row while the landing goal is armed.
     */
    private int mammalRuns;
    private int birdRuns;
    private FrameSprite shadowSprite;
    private StaticSprite headSprite;
    private StaticSprite bodySprite;
    private FrameSprite flashSprite;
    private GameWorld world;
    private boolean flipDirection;
    /**
     * Scale of the head sprite in drawPulse. draw moves it back and forth between 0.8 and 1.0.
     */
    private float pulseScale;
    private Behavior currentState;
    private BehaviorBase[] states;

    public CharacterActor(GameWorld world, SpriteManifest spriteManifest) {
        this.world = world;
        finished = false;
        landing = false;
        falling = false;
        jumping = false;
        pulseScale = 1.0F;
        // Slot order is irrelevant to lookup because findState matches on each behavior's action
        // class, not on its index.
        states = new BehaviorBase[3];
        states[0] = new MammalBehavior(world, spriteManifest);
        states[1] = new BirdBehavior(world, spriteManifest);
        states[2] = new DartBehavior(world);
        // Both frame sprites are advanced in draw from elapsed time, so their frame never depends
        // on this object's update.
        shadowSprite = new FrameSprite(spriteManifest, ResourceIds.effectIds);
        flashSprite = new FrameSprite(spriteManifest, ResourceIds.soundIds);
        headSprite = world.getStore().
                getSprite(spriteManifest, 226);
        bodySprite = world.getStore().
                getSprite(spriteManifest, 225);
    }

    /**
     * Only one goal is checked per call, in the order jump, then fall, then landing. A single
     * DartStar completion meets the jump goal. The fall goal needs two BirdStar completions in a
     * row and landing needs six MammalStar completions, and any other class in between resets the
     * streak. For example, Bird, Mammal, Bird leaves birdRuns at 1, 0, 1, so nothing is claimed.
     * Clearing the flag on success stops later completions from claiming the same goal again.
     */
    private void onStateFinished(Class stateClass) {
        if (jumping) {
            if (stateClass.equals(DartStar.class)) {
                world.getRewardManager().claimReward(stateMode);
                jumping = false;
            }
        } else if (falling) {
            if (stateClass.equals(BirdStar.class)) {
                birdRuns++;

                if (birdRuns == 2) {
                    falling = false;
                    world.getRewardManager().claimReward(stateMode);
                }
            } else {
                birdRuns = 0;
            }
        } else if (landing) {
            if (stateClass.equals(MammalStar.class)) {
                mammalRuns++;

                if (mammalRuns == 6) {
                    landing = false;
                    world.getRewardManager().claimReward(stateMode);
                }
            } else {
                mammalRuns = 0;
            }
        }
    }

    /**
     * Centres bodySprite and then shadowSprite on (x, y) by subtracting half of getHeight from x
     * and half of getWidth from y. The push/pop pair keeps each translation from carrying into the
     * next sprite.
     */
    private void drawShadow(GL10 gl, float y, float x) {
        gl.glPushMatrix();
        gl.glTranslatef(x - bodySprite.getHeight() / 2.0F, y - bodySprite.getWidth() / 2.0F, 0.0F);
        bodySprite.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(x - shadowSprite.getHeight() / 2.0F, y - shadowSprite.getWidth() / 2.0F, 0.0F);
        shadowSprite.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * Compares Class objects by identity and returns the first match, or null. Callers call reset
     * on the result at once, so they must pass a class that one of the behaviors reports.
     */
    private BehaviorBase findState(Class stateClass) {
        for (int i = 0; i < stateCount; i++) {
            if (states[i].getActionClass() == stateClass) {
                return states[i];
            }
        }

        return null;
    }

    /**
     * After the body, the head is translated to (x, y), scaled, and then offset back by half its
     * size, so pulseScale shrinks it around its centre rather than its corner.
     */
    private void drawPulse(GL10 gl, float y, float x) {
        gl.glPushMatrix();
        gl.glTranslatef(x - bodySprite.getHeight() / 2.0F, y - bodySprite.getWidth() / 2.0F, 0.0F);
        bodySprite.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0F);
        gl.glScalef(pulseScale, pulseScale, 1.0F);
        gl.glTranslatef(-headSprite.getHeight() / 2.0F, -headSprite.getWidth() / 2.0F, 0.0F);
        headSprite.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * Same layout as drawShadow, with flashSprite on top of the body.
     */
    private void drawFlash(GL10 gl, float y, float x) {
        gl.glPushMatrix();
        gl.glTranslatef(x - bodySprite.getHeight() / 2.0F, y - bodySprite.getWidth() / 2.0F, 0.0F);
        bodySprite.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(x - flashSprite.getHeight() / 2.0F, y - flashSprite.getWidth() / 2.0F, 0.0F);
        flashSprite.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(GL10 gl) {
        // Nothing is drawn before the first event or after reset.
        if (currentState != null) {
            // Every marker shares this y; only the x position changes per marker.
            float y = Layout.textRight;
            if (!currentState.getActionClass().equals(MammalStar.class)) {
                if (currentState.getActionClass().equals(BirdStar.class)) {
                    // The frame index is elapsed milliseconds divided by 50, so 1234 ms gives
                    // frame 24, which is 20 frame steps per second.
                    flashSprite.setFrame((int) (world.getElapsedMillis() / 50L));
                    // cases fall through: each count draws one more marker
                    switch (currentState.getCount()) {
                        // A count of 0 or above 3 draws no marker at all.
                        default:
                            return;

                        case 3:
                            drawFlash(gl, y, Layout.textRow3Y);

                        case 2:
                            drawFlash(gl, y, Layout.textRow2Y);

                        case 1:
                            break;
                    }

                    // Reached for counts 1 to 3, so count 3 draws textRow3Y, textRow2Y and then
                    // textY.
                    drawFlash(gl, y, Layout.textY);
                } else {
                    // This branch covers any class other than MammalStar and BirdStar. The scale
                    // moves 0.015 per draw call, not per unit of time, so rising from 0.8 to the
                    // clamp at 1.0 takes roughly 14 frames whatever the frame rate.
                    if (flipDirection) {
                        if (pulseScale + 0.015F > 1.0F) {
                            pulseScale = 1.0F;
                            flipDirection = !flipDirection;
                        } else {
                            pulseScale += 0.015F;
                        }
                    } else if (pulseScale - 0.015F < 0.8F) {
                        pulseScale = 0.8F;
                        flipDirection = !flipDirection;
                    } else {
                        pulseScale -= 0.015F;
                    }

                    switch (currentState.getCount()) {
                        default:
                            return;

                        case 3:
                            drawPulse(gl, y, Layout.textRow3Y);

                        case 2:
                            drawPulse(gl, y, Layout.textRow2Y);

                        case 1:
                            break;
                    }

                    drawPulse(gl, y, Layout.textY);
                }

            } else {
                shadowSprite.setFrame((int) (world.getElapsedMillis() / 50L));
                switch (currentState.getCount()) {
                    default:
                        return;

                    case 3:
                        drawShadow(gl, y, Layout.textRow3Y);

                    case 2:
                        drawShadow(gl, y, Layout.textRow2Y);

                    case 1:
                        break;
                }

                drawShadow(gl, y, Layout.textY);
            }
        }
    }

    /**
     * Works like onEvent but always with MammalStar. A change from another class resets the count,
     * so only consecutive calls reach 3.
     */
    public final void startCharge() {
        if (currentState == null || currentState.getActionClass() != MammalStar.class) {
            currentState = findState(MammalStar.class);
            currentState.reset();
        }

        currentState.increment();
        if (currentState.getCount() == 3) {
            currentState.enter();
            finished = true;
            onStateFinished(MammalStar.class);
        }
    }

    /**
     * currentState must be set, by startCharge or onEvent since the last reset, or this call
     * fails.
     */
    public final void release() {
        currentState.update();
    }

    public final void reset() {
        currentState = null;
        finished = false;
    }

    public final int getStateId() {
        // Returns 0 when no behavior is active, otherwise that behavior's hit count.
        return currentState == null ? 0 : currentState.getCount();
    }

    public final EntityType getPosition() {
        // Returns null both when there is no behavior and when its class is not one of the reward
        // types.
        return currentState == null || !GameWorld.rewardTypes.contains(currentState.getActionClass()) ? null : currentState.getType();
    }

    public final Class getStateClass() {
        return currentState.getActionClass();
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Starts a fresh landing streak. A jump or fall goal that is still armed is checked first in
     * onStateFinished.
     */
    public final void startLanding() {
        landing = true;
        mammalRuns = 0;
        stateMode = 1;
    }

    /**
     * No counter is needed because one DartStar completion satisfies this goal.
     */
    public final void startJump() {
        jumping = true;
        stateMode = 0;
    }

    public final void startFall() {
        falling = true;
        birdRuns = 0;
        stateMode = 0;
    }

    /**
     * Only a BirdBehavior gets this extra animation step; other behaviors are left untouched.
     */
    public final void updateState() {
        if (currentState instanceof BirdBehavior) {
            ((BirdBehavior) currentState).flyAnimate();
        }
    }

    @Override
    public final void fillBounds(RectF bounds) {
    }

    /**
     * The event's runtime class is the key, and classes outside GameWorld.rewardTypes are ignored.
     * Three BirdStar targets in a row give counts 1, 2 and 3. The third runs enter, sets finished
     * and calls onStateFinished with BirdStar.
     */
    public final void onEvent(GameObject target) {
        Class type = target.getClass();
        if (GameWorld.rewardTypes.contains(type)) {
            if (currentState == null || currentState.getActionClass() != type) {
                currentState = findState(type);
                currentState.reset();
            }

            currentState.increment();

            if (currentState.getCount() == 3) {
                currentState.enter();
                finished = true;
                onStateFinished(type);
            }
        }
    }
}
