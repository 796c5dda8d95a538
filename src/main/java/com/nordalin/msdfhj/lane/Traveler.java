/*
 * Runs an enemy through a timed cycle. It waits until world distance reaches the value given to
 * start, enters from a random point just past a side or the bottom edge, and flies to a random
 * point in the lower middle. It then hovers and attacks, and finally flies out toward a second
 * random edge point. Each hover attack either emits a ParticleBurst or plays a six-sprite sequence
 * that sends a chain to a side wall, where a collision sprite is added. onHit lowers hitsLeft; at
 * zero the enemy fades in and out and hands off to a Splash.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;
import android.util.FloatMath;

import com.game.runner.FrameTable;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class Traveler implements PositionSource, Drawable {
    private GameWorld game;
    private ParticleBurst trail;
    private StaticSprite currentSprite;
    private StaticSprite headSprite;
    private StaticSprite hitSprite;
    private float spriteWidth;
    private float spriteHeight;
    private float width;
    private float height;
    private float posX;
    private float posY;
    private float stepX;
    private float stepY;
    private float returnX;
    private float returnY;
    private float returnStepX;
    private float returnStepY;
    private float perimeterPos;
    /**
     * Range for perimeterPos: values below height + spriteHeight choose a side entry, the rest a
     * bottom entry.
     */
    private float totalSpan;
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float targetX;
    private float targetY;
    private float speed;
    /**
     * Set when a hover attack chooses the sprite sequence; update then advances one sequence
     * sprite per call.
     */
    private boolean pendingStep;
    private boolean leftSide;
    private float limitX;
    private float chainX;
    private float chainY;
    private float chainSpeedX;
    private float chainSpeedY;
    private boolean holding;
    /**
     * Counts the first three holding updates, each showing the next chainSprites entry before the
     * chain starts to move.
     */
    private int segment;
    private StaticSprite[] chainSprites;
    private StaticSprite tailSprite;
    private boolean hitEdge;
    private int sequence;
    private StaticSprite[] sequenceSprites;
    /**
     * Phase: 0 waiting, 1 flying in, 2 hovering, 3 flying away; fillBounds gives a non-empty box
     * only in 1 to 3.
     */
    private int state;
    private float stateTimer;
    private float frameDelta;
    private boolean active;
    private float delay;
    private boolean goesLeft;
    private float elapsed;
    private float nextDelay;
    /**
     * Gate for leaving the hover phase: cleared at every attack step and set when the sequence
     * ends or the chain reaches its limit.
     */
    private boolean waiting;
    private int hitsLeft;
    private SparkleEffect effects;
    private boolean effectStarted;
    private int effectTimer;
    private StaticSprite shadow;
    private float shadowInset;
    private FrameSprite faceSheet;
    private float faceOffsetY;
    private float faceOffsetX;
    private float scale;
    private float faceHalfWidth;
    private float alpha;
    private float fadeStep;
    private boolean finished;
    private boolean fadingOut;
    private Splash splash;
    private boolean splashDone;
    private boolean started;
    private boolean ready;
    private boolean fading;
    /**
     * Counts down from 1000 after a non-lethal hit; draw uses it for the red tint.
     */
    private float fadeTimer;
    private boolean killPending;
    private boolean earlyKillPending;
    private int rewardSlot;
    /**
     * Number of start calls so far, read by onHit to pick the reward and hint level.
     */
    private int count;

    public Traveler(SpriteManifest sprites, GameWorld game) {
        this.game = game;
        headSprite = this.game.getStore().getSprite(sprites, 98);
        currentSprite = headSprite;
        hitSprite = this.game.getStore().getSprite(sprites, 99);
        // Horizontal extent comes from getHeight and vertical from getWidth, the same pairing
        // every translation in this class uses.
        spriteWidth = headSprite.getHeight();
        spriteHeight = headSprite.getWidth();
        width = Layout.screenWidth;
        height = Layout.screenHeight;

        totalSpan = width + height + spriteWidth + spriteHeight;
        // Targets fall between 5/12 and 7/12 of the width and 70% to 80% of the height; on a 480
        // by 800 screen that is x 200 to 280 and y 560 to 640.
        minX = width * (5.0f / 12.0f);
        maxX = width * (7.0f / 12.0f);
        minY = height * 0.7f;
        maxY = height * 0.8f;
        speed = 0.2f;
        hitsLeft = 10;
        effects = this.game.getStarSystem();

        chainSprites = new StaticSprite[3];
        chainSprites[0] = this.game.getStore().getSprite(sprites, 104);
        chainSprites[1] = this.game.getStore().getSprite(sprites, 105);
        chainSprites[2] = this.game.getStore().getSprite(sprites, 106);

        // Pattern shown one entry per update while pendingStep is set: hit, hit, head, head, hit,
        // hit.
        sequenceSprites = new StaticSprite[6];
        sequenceSprites[0] = hitSprite;
        sequenceSprites[1] = hitSprite;
        sequenceSprites[2] = headSprite;
        sequenceSprites[3] = headSprite;
        sequenceSprites[4] = hitSprite;
        sequenceSprites[5] = hitSprite;

        scale = 2.0f / 3.0f;
        faceSheet = new FrameSprite(sprites, FrameTable.flameFrames);
        faceOffsetX = -1f * (0.00915331824f * headSprite.getHeight());
        faceOffsetY = -1f *
                (0.1556064f * spriteHeight + spriteHeight / 2f - faceSheet.getWidth() / 2f * scale);
        faceHalfWidth = faceSheet.getHeight() / 2f;
        alpha = 0;
        fadeStep = 0.01f;

        splash = new Splash(sprites, this.game);
        splashDone = false;
        shadow = this.game.getStore().getSprite(sprites, 107);
        shadowInset = 0.0892448514f * spriteHeight;

        effectStarted = false;
        effectTimer = 0;
        earlyKillPending = false;
        killPending = false;
        count = 0;
    }

    /**
     * Adds this update's frameDelta to stateTimer and moves to next once the timer reaches time.
     * In the hover phase the move also needs waiting, and game over skips the timer check. Until
     * waiting is set the timer keeps growing, so the switch happens on the first update after
     * waiting becomes true.
     */
    private void advanceState(float time, int next) {
        stateTimer += frameDelta;
        if (state == 2) {
            if (((stateTimer >= time) && waiting) || (waiting && this.game.isGameOver())) {
                stateTimer = 0;
                state = next;
            }
        } else if (stateTimer >= time) {
            stateTimer = 0;
            state = next;
        }
    }

    @Override
    public void draw(GL10 gl) {
        if (started) {
            // Face animation runs off the world clock at one frame per 30 ms, independent of
            // frameDelta.
            faceSheet.setFrame((int) (game.getElapsedMillis() / 30L));
            if (!finished) {
                gl.glPushMatrix();
                // Green and blue scale with (1000 - fadeTimer) / 1000, so a fresh hit tints red.
                // For example, fadeTimer 500 gives 0.5 and 0 gives white.
                gl.glColor4f(1, (1000 - fadeTimer) / 1000, (1000 - fadeTimer) / 1000, 1);
                // The shadow's top is placed shadowInset above the body's lower edge, so it sits
                // under the body.
                gl.glTranslatef(posX - shadow.getHeight() / 2, posY + spriteHeight / 2 - shadowInset,
                        0);
                shadow.draw(gl);
                gl.glColor4f(1, 1, 1, 1);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(posX, posY + faceOffsetY, 0);
                gl.glScalef(scale, scale, 1);
                gl.glTranslatef(-1 * faceHalfWidth, -1 * (faceSheet.getWidth() / 2), 0);
                faceSheet.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glColor4f(1, (1000 - fadeTimer) / 1000, (1000 - fadeTimer) / 1000, 1);
                gl.glTranslatef(posX - spriteWidth / 2, posY - spriteHeight / 2, 0);
                // A hit sprite is layered over the head sprite rather than replacing it.
                if (currentSprite.equals(hitSprite)) {
                    headSprite.draw(gl);
                }
                currentSprite.draw(gl);
                gl.glColor4f(1, 1, 1, 1);
                gl.glPopMatrix();

                if (holding) {
                    gl.glPushMatrix();

                    if (leftSide) {
                        tailSprite.drawAt(gl, chainX - tailSprite.getHeight() / 2,
                                chainY - tailSprite.getWidth(), !leftSide);
                    } else {
                        tailSprite.drawAt(gl, chainX + tailSprite.getHeight() / 2,
                                chainY - tailSprite.getWidth(), !leftSide);
                    }
                    gl.glPopMatrix();
                }
            } else {
                if (splashDone) {
                    splash.draw(gl);
                } else {
                    gl.glPushMatrix();
                    gl.glTranslatef(posX - shadow.getHeight() / 2,
                            posY + spriteHeight / 2 - shadowInset, 0);
                    shadow.draw(gl);
                    gl.glPopMatrix();
                }

                // effectTimer counts draw calls, not time; when it reaches 15 the effect is set up
                // in a box around the current sprite.
                if (!effectStarted) {
                    effectTimer++;
                    if (effectTimer == 15) {
                        effectStarted = true;
                        effects.setup(FrameTable.explosionFrames,
                                posX - currentSprite.getHeight() / 2f,
                                posX + currentSprite.getHeight() / 2f,
                                posY - currentSprite.getWidth() / 2f,
                                posY + currentSprite.getWidth() / 2f, this);
                    }
                }

                // While alpha rises, only the alpha channel changes; once fadingOut is set, the
                // other branch scales all four channels by alpha, which also darkens the sprites.
                if (!fadingOut) {
                    gl.glPushMatrix();
                    gl.glColor4f(1, 1, 1, alpha);
                    gl.glTranslatef(posX, posY + faceOffsetY, 0);
                    gl.glScalef(scale, scale, 1);
                    gl.glTranslatef(-1 * faceHalfWidth, -1 * (faceSheet.getWidth() / 2), 0);
                    faceSheet.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    gl.glColor4f(1, 1, 1, alpha);
                    gl.glTranslatef(posX - currentSprite.getHeight() / 2f,
                            posY - currentSprite.getWidth() / 2f, 0);
                    if (currentSprite.equals(hitSprite)) {
                        headSprite.draw(gl);
                    }
                    currentSprite.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();

                    if (effectStarted) {
                        effects.draw(gl);
                    }
                } else {
                    gl.glPushMatrix();
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    gl.glTranslatef(posX, posY + faceOffsetY, 0);
                    gl.glScalef(scale, scale, 1);
                    gl.glTranslatef(-1f * faceHalfWidth, -1f * (faceSheet.getWidth() / 2), 0);
                    faceSheet.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();

                    gl.glPushMatrix();
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    gl.glTranslatef(posX - currentSprite.getHeight() / 2,
                            posY - currentSprite.getWidth() / 2, 0);
                    if (currentSprite.equals(hitSprite)) {
                        headSprite.draw(gl);
                    }
                    currentSprite.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();

                    if (effectStarted) {
                        if (!splashDone) {
                            // The effects follow the fade-out and are no longer drawn once the
                            // splash takes over.
                            if (fadingOut) {
                                effects.setAlpha(alpha);
                            }
                            effects.draw(gl);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void fillBounds(RectF out) {
        out.top = 0;
        out.bottom = 0;
        out.right = 0;
        out.left = 0;
        float sh = currentSprite.getHeight();
        float sw = currentSprite.getWidth();
        // The box is asymmetric around posX and posY and is shifted by world distance on the
        // vertical axis; outside phases 1 to 3, out stays all zero.
        switch (state) {
            case 1:
            case 2:
            case 3:
                out.left = posX - sh * 0.274599552f;
                out.right = posX + sh * 0.2860412f;
                out.bottom = posY - sw * 0.4187643f + game.getDistance();
                out.top = posY + sw * 0.498855829f + game.getDistance();
                break;
        }
    }

    @Override
    public void update() {
        // Nothing moves until world distance reaches delay; after that, started stays true until
        // finish clears it.
        if (!started) {
            if (game.getDistance() >= delay) {
                started = true;
            } else {
                return;
            }
        }

        // Defeat sequence: alpha climbs by fadeStep per update until it passes 1, then falls until
        // it drops below 0. Only then does the splash start, centered on the shadow.
        if (finished) {
            if (splashDone) {
                splash.update();
            } else {
                if (!fadingOut) {
                    alpha += fadeStep;
                    if (alpha > 1) {
                        alpha = 1f;
                        fadingOut = true;
                    }
                } else {
                    alpha -= fadeStep;
                    if (alpha < 0) {
                        alpha = 0;
                        splashDone = true;
                        splash.start(posX,
                                posY + spriteHeight / 2 - shadowInset + shadow.getWidth() / 2);
                    }
                }
            }
        } else {
            // frameDelta comes from getDelta when the world needs a redraw and from getDeltaMillis
            // otherwise; every timer and movement below scales by it.
            if (game.needsRedraw()) {
                frameDelta = game.getDelta();
            } else {
                frameDelta = game.getDeltaMillis();
            }

            // 0: wait, 1: fly to the target, 2: hover and attack, 3: fly away
            switch (state) {
                case 0:
                    advanceState(600, 1);
                    break;
                case 1:
                    // stepX and stepY point from the target to the position, so subtracting them
                    // moves toward the target. Example: from (0, 900) to (200, 600) the distance
                    // is about 360.6, giving steps of about -0.111 and 0.166; a frameDelta of 16
                    // moves x by +1.77 and y by -2.66.
                    float x = stepX * frameDelta;
                    float y = stepY * frameDelta;

                    // If this step would pass the target on either axis, the position snaps to it
                    // and hovering starts, so it never overshoots.
                    if ((x > 0 && posX - x < targetX) || (x <= 0 && posX - x > targetX) ||
                            (y > 0 && posY - y < targetY) || (y <= 0 && posY - y > targetY)) {
                        posX = targetX;
                        posY = targetY;
                        state = 2;
                    } else {
                        posX -= x;
                        posY -= y;
                    }
                    break;
                case 2:
                    boolean step = false;
                    // Attack steps come every 800 to 1299 units of elapsed time, with the interval
                    // re-rolled at each step.
                    if (elapsed > nextDelay) {
                        nextDelay = 800 + game.getRandom().nextInt(500);
                        elapsed = 0;
                        step = true;
                        waiting = false;
                    } else {
                        elapsed += frameDelta;
                    }

                    if (step) {
                        // A roll of 0 to 64 (65 in 100) emits the trail; 65 to 99 starts the
                        // sprite sequence with its sound.
                        int roll = game.getRandom().nextInt(100);
                        if (roll < 65) {
                            trail.emit();
                        } else {
                            pendingStep = true;
                            game.playSound(Sounds.BOSS_BODY_GLACIAL_RAY);
                        }
                    }
                    // Hovering lasts at least 10000 units and then also waits for waiting, as
                    // advanceState requires.
                    advanceState(10000, 3);
                    break;
                case 3:
                    // returnStep points from the return point toward the target, so subtracting it
                    // moves the enemy toward the return point.
                    x = returnStepX * frameDelta;
                    y = returnStepY * frameDelta;

                    // The exit test checks the edge being crossed: the left edge when moving left,
                    // the right edge when moving right, and screenHeight when y grows.
                    if ((x > 0 && posX - x < -spriteWidth / 2) ||
                            (x <= 0 && posX - x > width + spriteWidth / 2) ||
                            (y <= 0 && posY - spriteHeight / 2 > height)) {
                        // Position snaps back to the target before finish, which clears started
                        // and active.
                        posX = targetX;
                        posY = targetY;
                        finish();
                    } else {
                        posX -= x;
                        posY -= y;
                    }
                    break;
            }

            if (pendingStep) {
                // After the sixth sequence sprite the head returns, the chain is aimed at a random
                // side, and waiting is set so hovering can end.
                if (sequence == 6) {
                    pendingStep = false;
                    waiting = true;
                    currentSprite = headSprite;
                    holding = true;
                    sequence = 0;
                    leftSide = game.getRandom().nextBoolean();
                    if (leftSide) {
                        // limitX keeps the last chain sprite half its width clear of headerHeight,
                        // measured from the left edge or mirrored from the right.
                        limitX = Layout.headerHeight + chainSprites[2].getHeight() / 2;
                    } else {
                        limitX = Layout.screenWidth -
                                (Layout.headerHeight + chainSprites[2].getHeight() / 2);
                    }
                } else {
                    currentSprite = sequenceSprites[sequence];
                    sequence += 1;
                }
            }

            if (holding) {
                // During the first three holding updates the chain origin is pinned near the body,
                // and the tail cycles through chainSprites 0, 1 and 2.
                if (segment < 3) {
                    if (leftSide) {
                        chainX = posX - spriteWidth * 0.143020602f;
                    } else {
                        chainX = posX + spriteWidth * 0.143020602f;
                    }
                    chainY = posY + spriteHeight * 0.051487416f;
                    tailSprite = chainSprites[segment];
                    segment += 1;
                } else {
                    // The chain velocity has a length of about 1 (0.814 squared plus 0.588 squared
                    // is about 1.008); each update moves the chain toward the wall while
                    // decreasing chainY.
                    float x = chainSpeedX * frameDelta;
                    float y = chainSpeedY * frameDelta;

                    if (leftSide) {
                        if (hitEdge) {
                            holding = false;
                            hitEdge = false;
                            // On release a collision sprite is added at the chain's top, offset by
                            // world distance as fillBounds does; resetting segment lets the next
                            // chain repeat its three-sprite lead-in.
                            game.addSprite(game.getCollisionChecker().acquire(
                                    chainY - tailSprite.getWidth() + game.getDistance(),
                                    leftSide));
                            segment = 0;
                        } else {
                            // The chain is clamped to limitX when the next step would cross it;
                            // hitEdge delays the release by one update.
                            if (chainX - tailSprite.getHeight() / 2 - x < limitX) {
                                chainX = limitX + tailSprite.getHeight() / 2;
                                hitEdge = true;
                                waiting = true;
                            } else {
                                chainX -= x;
                                chainY -= y;
                            }
                        }
                    } else {
                        if (hitEdge) {
                            holding = false;
                            hitEdge = false;
                            segment = 0;
                            game.addSprite(game.getCollisionChecker().acquire(
                                    chainY - tailSprite.getWidth() + game.getDistance(),
                                    leftSide));
                        } else {
                            if (chainX + tailSprite.getHeight() / 2 + x > limitX) {
                                chainX = limitX - tailSprite.getHeight() / 2;
                                hitEdge = true;
                                waiting = true;
                            } else {
                                chainX += x;
                                chainY -= y;
                            }
                        }
                    }
                }
            }

            // The tint timer counts down with frameDelta and stops at 0, where draw shows plain
            // white.
            if (fading) {
                fadeTimer -= frameDelta;
                if (fadeTimer < 0) {
                    fadeTimer = 0;
                    fading = false;
                }
            }
        }
    }

    /**
     * Deactivates this traveler; once it is defeated, the camera controller is updated.
     */
    public void finish() {
        active = false;
        started = false;
        if (finished) { game.getCameraController().advance(); }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return ready;
    }

    public void makeReady() {
        ready = true;
    }

    public boolean isDone() {
        return finished;
    }

    /**
     * Resets this traveler so it appears once the world reaches the given distance.
     */
    public void start(float distance) {
        // count increments on every start and feeds the reward and hint choice in onHit.
        count++;
        stateTimer = 0;
        elapsed = 0;
        segment = 0;
        delay = distance;
        active = true;
        state = 0;
        ready = true;
        pendingStep = false;
        holding = false;
        waiting = false;
        sequence = 0;
        nextDelay = 800 + game.getRandom().nextInt(500);
        // perimeterPos picks an entry point along a side, then along the bottom. With width 480,
        // height 800 and a 100 by 120 sprite, totalSpan is 1500: 300 gives a side entry at posY
        // 400 + 150 = 550, and 1000 gives a bottom entry at posX 1000 - 920 = 80.
        perimeterPos = game.getRandom().nextFloat() * totalSpan;
        goesLeft = game.getRandom().nextBoolean();

        if (perimeterPos < height + spriteHeight) {
            if (goesLeft) {
                posX = -spriteWidth / 2;
            } else {
                posX = width + spriteWidth / 2;
            }
            // Side entries run from mid-height down to half a sprite past screenHeight, half a
            // sprite outside the chosen edge.
            posY = (height / 2) + perimeterPos / 2;
        } else {
            posY = height + spriteHeight / 2;
            posX = perimeterPos - (height + spriteHeight);
        }

        targetX = minX + game.getRandom().nextFloat() * (maxX - minX);
        targetY = minY + game.getRandom().nextFloat() * (maxY - minY);
        // Normalized to length speed, so the enemy travels 0.2 units per unit of frameDelta along
        // a straight line.
        stepX = speed * (posX - targetX) / FloatMath
                .sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));
        stepY = speed * (posY - targetY) / FloatMath
                .sqrt((posX - targetX) * (posX - targetX) + (posY - targetY) * (posY - targetY));

        // The trail origin is 90 units from the target on y. The two angles aim from it at
        // (headerHeight, a quarter of the height) and at (screenWidth - headerHeight, a quarter of
        // the height), each taken as an offset from 3π/2 using atan of horizontal over vertical
        // distance.
        float sthetaX = targetX;
        float sthetaY = targetY + 90.0f;
        float ethetaX = Layout.headerHeight;
        float ethetaY = Layout.screenHeight * 0.25f;
        float etheta2X = Layout.screenWidth - Layout.headerHeight;
        float etheta2Y = Layout.screenHeight * 0.25f;
        float etheta, etheta2;
        etheta = (float) (Math.PI * (3.0 / 2.0) - Math.atan((sthetaX - ethetaX) / (sthetaY - ethetaY)));
        etheta2 = (float) (Math.PI * (3.0 / 2.0) + Math.atan((etheta2X - sthetaX) / (sthetaY - etheta2Y)));
        // A new burst is built on each start, configured with those angles and a size taken from
        // the head sprite.
        trail = new ParticleBurst(this.game);
        trail.configure(sthetaX, sthetaY, etheta, etheta2, 0.09839817f * headSprite.getHeight());

        // A second, independent roll picks the exit point with the same side and bottom mapping as
        // the entry.
        goesLeft = this.game.getRandom().nextBoolean();
        perimeterPos = this.game.getRandom().nextFloat() * totalSpan;

        if (perimeterPos < height + spriteHeight) {
            if (goesLeft) {
                returnX = -spriteWidth / 2;
            } else {
                returnX = width + spriteWidth / 2;
            }
            returnY = (height / 2) + perimeterPos / 2;
        } else {
            returnY = height + spriteHeight / 2;
            returnX = perimeterPos - (height + spriteHeight);
        }

        returnStepX = speed * (targetX - returnX) /
                FloatMath.sqrt((returnX - targetX) * (returnX - targetX) +
                        (returnY - targetY) * (returnY - targetY));
        returnStepY = speed * (targetY - returnY) /
                FloatMath.sqrt((returnX - targetX) * (returnX - targetX) +
                        (returnY - targetY) * (returnY - targetY));

        chainSpeedX = 0.81443298f;
        chainSpeedY = 0.587628841f;
        fadeTimer = 0;
    }

    public boolean isStarted() {
        return started;
    }

    public void stopAfterHit() {
        // Both arming calls reset rewardSlot to 0; onHit claims it only on the defeating hit.
        rewardSlot = 0;
        killPending = true;
    }

    public void pauseAfterHit() {
        rewardSlot = 0;
        earlyKillPending = true;
    }

    public void onHit() {
        if (!finished) {
            game.playSound(Sounds.BOSS_UNDERATTACK);
            hitsLeft -= 1;
            // The defeating hit claims rewardSlot if earlyKillPending is set (first two starts
            // only) or killPending is set. The hint level is 2 for starts 1 to 3, 1 for the fourth
            // and 0 after that.
            if (hitsLeft <= 0) {
                if (earlyKillPending) {
                    if (count <= 2) {
                        game.getRewardManager().claimReward(rewardSlot);
                        earlyKillPending = false;
                    }
                } else if (killPending) {
                    game.getRewardManager().claimReward(rewardSlot);
                    killPending = false;
                }
                if (count <= 3) {
                    game.getHintView().start(1, 2);
                } else if (count == 4) {
                    game.getHintView().start(1, 1);
                } else {
                    game.getHintView().start(1, 0);
                }
                finished = true;
                fadingOut = false;
            } else {
                // A non-lethal hit restarts the 1000-unit red tint and clears ready until
                // makeReady or start sets it again.
                fading = true;
                fadeTimer = 1000;
                ready = false;
            }
        }
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }
}
