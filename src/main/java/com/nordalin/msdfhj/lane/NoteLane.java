/*
 * Runs one sprite lane that comes in from the left or right screen edge, performs a timed sequence
 * of frames and then slides back out. spawn resets the lane and picks a side, update advances a
 * state machine through wait, slide-in, tail frames, attack frames, pause and slide-out, and draw
 * renders the current sprite with a red tint after a hit that does not finish it. registerHit
 * takes damage from a per-side pool; emptying a pool marks that side done, starts a sparkle
 * effect, may claim a reward and makes update slide the lane away. When both sides are done,
 * finishCycle advances the camera. fillBounds and getExpandedArea give world-space rectangles for
 * the current frame.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.FrameTable;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class NoteLane implements PositionSource, Drawable {

    private float posX;
    private StaticSprite noteSprite0;
    private StaticSprite noteSprite1;
    private StaticSprite noteSprite2;
    private StaticSprite noteSprite3;
    private StaticSprite tailSprite0;
    private StaticSprite tailSprite1;
    private float posY;
    private float trackWidth;
    /**
     * Stage of the update state machine. Through update it runs 0 → 1 → 4 → 2 → 3 → 5, and the two
     * bounds methods pick their rectangle from it.
     */
    private int state;
    private float maxX;
    private float minX;
    /**
     * Index into pattern. State 2 advances it by one per update and holds it at patternLength-1,
     * so it is 3 whenever states 3 or 5 are reached through update.
     */
    private int stepIndex;
    /**
     * Index into altPattern, advanced by one per update in state 4 and held at altLength-1.
     */
    private int altIndex;
    /**
     * Position recorded when a hit finishes a side. getX and getY report displacement from it;
     * spawn does not reset it.
     */
    private float lastHitX;
    private float lastHitY;
    private SparkleEffect renderer;
    private float elapsed;
    private float deltaTime;
    private boolean leftSide;
    private float slideDuration;
    private float velocityY;
    private float startY;
    private StaticSprite currentSprite;
    private boolean active;
    private boolean visible;
    /**
     * Milliseconds left of the damage tint. A non-finishing hit sets it to 1000, update counts it
     * down and draw reads it.
     */
    private float fadeTimer;
    private boolean hittable;
    private float startDelay;
    /**
     * Set once a hit empties this side's pool. From then on update only slides the lane out, and
     * registerHit ignores hits until the next spawn.
     */
    private boolean hit;
    private boolean fading;
    /**
     * Reward id passed to claimReward: 0 when armed by armBothComplete, 1 when armed by
     * armSingleComplete.
     */
    private int hitKind;
    private boolean waitBoth;
    private boolean waitOne;
    /**
     * Set by spawn so each stretch or attack sound plays once per spawn, on the first update of
     * its stage.
     */
    private boolean pendingSoundA;
    private boolean pendingSoundB;
    /**
     * Spawn counts per side, indexed 0 for left and 1 for right like remainingHits and sideDone.
     */
    private int[] spawnCounts;
    private GameWorld game;
    private int patternLength;
    private int altLength;
    private StaticSprite[] pattern;
    private StaticSprite[] altPattern;
    /**
     * Hit points left per side. Each starts at 4 and is never refilled by spawn, so damage carries
     * over between spawns of the same side.
     */
    private int[] remainingHits;
    private boolean[] sideDone;

    public NoteLane(SpriteManifest manifest, GameWorld world) {
        remainingHits = new int[2];
        sideDone = new boolean[2];
        game = world;
        trackWidth = Layout.screenWidth;
        noteSprite0 = world.getStore().getSprite(manifest, 92);
        noteSprite1 = world.getStore().getSprite(manifest, 93);
        noteSprite2 = world.getStore().getSprite(manifest, 94);
        noteSprite3 = world.getStore().getSprite(manifest, 95);
        tailSprite0 = world.getStore().getSprite(manifest, 96);
        tailSprite1 = world.getStore().getSprite(manifest, 97);
        patternLength = 4;
        altLength = 4;

        pattern = new StaticSprite[patternLength];
        pattern[0] = noteSprite0;
        pattern[1] = noteSprite1;
        pattern[2] = noteSprite2;
        pattern[3] = noteSprite3;

        altPattern = new StaticSprite[altLength];
        // Tail frames in show order: tail1 twice, then tail0 twice. State 4 shows each for one
        // update.
        altPattern[0] = tailSprite1;
        altPattern[1] = tailSprite1;
        altPattern[2] = tailSprite0;
        altPattern[3] = tailSprite0;

        slideDuration = 1500.0F;
        posY = Layout.maxWidth;
        // Vertical speed that covers the drop from the spawn height to startY in slideDuration.
        // For example, with maxWidth 800 and startY 500 it is 300 / 1500 = 0.2 per unit of
        // deltaTime.
        velocityY = (posY - (Layout.slotY - noteSprite0.getWidth())) / slideDuration;
        // Horizontal speed is the width of frame 92 spread over the same 1500, so the slide-in and
        // slide-out runs take comparable time.
        velocityX = manifest.getFrame(92).width / slideDuration;
        // Resting x for the left side; maxX mirrors it from the right edge of the screen.
        minX = Layout.headerHeight + noteSprite0.getHeight()/2;
        maxX = Layout.screenWidth - minX;
        startY = Layout.slotY - noteSprite0.getWidth();
        currentSprite = noteSprite0;
        remainingHits[1] = 4;
        remainingHits[0] = 4;
        renderer = game.getStarSystem();
        waitBoth = false;
        waitOne = false;
        spawnCounts = new int[2];
    }

    /**
     * Adds this update's deltaTime to elapsed and switches to nextState once elapsed exceeds
     * limit, resetting elapsed. Callers call it on every update they stay in a stage, so a wait of
     * 400 with deltas of 16 ends on the 26th call (416 > 400). update must set deltaTime first.
     */
    private void advanceTimer(float limit, int nextState) {
        elapsed += deltaTime;
        if(elapsed > limit) {
            elapsed = 0.0F;
            this.state = nextState;
        }
    }

    /**
     * Ends the lane's run by hiding and deactivating it. The camera advances only after both sides
     * have been emptied by registerHit.
     */
    private void finishCycle() {
        active = false;
        visible = false;
        if(sideDone[0] && sideDone[1]) {
            game.getCameraController().advance();
        }
    }

    /**
     * Per-frame step. It waits for the travelled distance to reach startDelay, then either slides
     * a hit lane off its edge or runs the state machine and the damage-tint countdown.
     */
    @Override
    public final void update() {
        if(!visible) {
            // stays hidden until the travelled distance reaches the spawn delay
            if(game.getDistance() < startDelay) {
                return;
            }
            visible = true;
        }

        // The same deltaTime drives the movement below and every advanceTimer call made in this
        // update.
        if(game.needsRedraw()) {
            deltaTime = game.getDelta();
        } else {
            deltaTime = game.getDeltaMillis();
        }

        float stepX;
        float stepY;
        // A finished lane moves straight out along x at velocityX. It ends once it is half a
        // sprite beyond its edge: left of 0 on the left side, right of trackWidth on the right.
        if(hit) {
            stepX = velocityX * deltaTime;
            if(leftSide) {
                posX -= stepX;
                if(posX < -currentSprite.getHeight()/2) {
                    finishCycle();
                }
            } else {
                posX = stepX + posX;
                if(posX > currentSprite.getHeight()/2 + trackWidth) {
                    finishCycle();
                }
            }
        } else {
            stepX = velocityX * deltaTime;
            stepY = velocityY * deltaTime;
            switch(this.state) {
                case 0:
                    // Initial pause of 2000 before the slide-in starts.
                    advanceTimer(2000.0F, 1);
                    break;
                case 1:
                    currentSprite = noteSprite0;
                    if(leftSide) {
                        // The left lane moves right toward minX. The test uses the next position,
                        // so the lane snaps to minX and startY instead of overshooting. The
                        // snapped branch then repeats each update while advanceTimer counts 400
                        // toward state 4.
                        if(posX + stepX > minX) {
                            posX = minX;
                            posY = startY;
                            advanceTimer(400.0F, 4);
                        } else {
                            posX = stepX + posX;
                            posY -= stepY;
                        }
                    } else if(posX - stepX < maxX) {
                        posX = maxX;
                        posY = startY;
                        advanceTimer(400.0F, 4);
                    } else {
                        posX -= stepX;
                        posY -= stepY;
                    }

                    if(pendingSoundA) {
                        pendingSoundA = false;
                        game.playSound(Sounds.ARM_STRETCH);
                    }
                    break;
                case 2:
                    // Attack frames advance one per update regardless of deltaTime. Only the last
                    // frame waits 100 before the pause state.
                    currentSprite = pattern[stepIndex];
                    if(leftSide) {
                        posX = Layout.headerHeight + currentSprite.getHeight()/2;
                    } else {
                        posX = trackWidth - (Layout.headerHeight + currentSprite.getHeight()/2);
                    }

                    // Each frame is re-placed from its own size so differently sized frames stay
                    // anchored at the edge and at slotY.
                    posY = Layout.slotY - currentSprite.getWidth();
                    if(stepIndex == patternLength-1) {
                        advanceTimer(100.0F, 3);
                    } else {
                        stepIndex = stepIndex + 1;
                    }

                    if(pendingSoundB) {
                        pendingSoundB = false;
                        game.playSound(Sounds.ARM_ATTACK);
                    }
                    break;
                case 3:
                    // Holds the last attack frame for 900, then starts the slide-out.
                    advanceTimer(900.0F, 5);
                    break;
                case 4:
                    currentSprite = altPattern[altIndex];
                    if(leftSide) {
                        posX = Layout.headerHeight + currentSprite.getHeight()/2;
                    } else {
                        posX = trackWidth - (Layout.headerHeight + currentSprite.getHeight()/2);
                    }

                    posY = Layout.slotY - currentSprite.getWidth();
                    // After the last tail frame, a 400 wait leads into the attack frames in state
                    // 2.
                    if(altIndex == altLength-1) {
                        advanceTimer(400.0F, 2);
                    } else {
                        altIndex += 1;
                    }
                    break;
                case 5:
                    currentSprite = pattern[stepIndex];
                    if(leftSide) {
                        posX -= stepX;
                        // The off-screen margin uses noteSprite2's height, not the current
                        // frame's, for both sides.
                        if(posX < -noteSprite2.getHeight()/2) {
                            finishCycle();
                        }
                    } else {
                        posX = stepX + posX;
                        if(posX > trackWidth + noteSprite2.getHeight() / 2) {
                            finishCycle();
                        }
                    }
                    break;
                default:
                    break;
            }

            // The tint countdown runs only while the lane is not hit; the value is clamped at 0.
            if(fading) {
                fadeTimer -= deltaTime;
                if(fadeTimer < 0.0F) {
                    fadeTimer = 0.0F;
                    fading = false;
                }
            }
        }
    }

    /**
     * Re-arms the lane for a new run that becomes visible once the travelled distance reaches
     * delay. It resets all per-run flags and indices but keeps the hit pools and done flags.
     */
    public final void spawn(float delay) {
        visible = false;
        startDelay = delay;
        fadeTimer = 0.0F;
        active = true;
        hittable = true;
        fading = false;
        hit = false;
        // A side is chosen at random only while neither is done; otherwise the side still standing
        // is forced. With both done, the previous leftSide is kept.
        if(!sideDone[0] && !sideDone[1]) {
            leftSide = game.getRandom().nextBoolean();
        } else if(!sideDone[0]) {
            leftSide = true;
        } else if(!sideDone[1]) {
            leftSide = false;
        }

        state = 0;
        elapsed = 0.0F;
        if(leftSide) {
            // Starts half a sprite outside the header margin. For example, with headerHeight 40
            // and height 100, the left lane starts at -10 and slides to minX = 90.
            posX = Layout.headerHeight - noteSprite0.getHeight()/2;
        } else {
            posX = trackWidth - Layout.headerHeight + noteSprite0.getHeight()/2;
        }

        posY = Layout.maxWidth;
        stepIndex = 0;
        altIndex = 0;
        pendingSoundB = true;
        pendingSoundA = true;
        if(leftSide) {
            // Counted per side for the reward and hint checks in registerHit.
            spawnCounts[0]++;
        } else {
            spawnCounts[1]++;
        }
    }

    /**
     * Applies damage to the pool of the side the lane is on. Once the lane is already hit, calls
     * do nothing.
     */
    public final void registerHit(int damage) {
        if(!hit) {
            int side;
            if(this.leftSide) {
                side = 0;
            } else {
                side = 1;
            }

            game.playSound(Sounds.BOSS_UNDERATTACK);
            remainingHits[side] -= damage;
            if(remainingHits[side] <= 0) {
                sideDone[side] = true;
                // waitOne is checked first, so when both waits are armed, the both-sides claim in
                // the else branch is not reached here.
                if(waitOne) {
                    // Claims only when the side was emptied on its own first spawn and the other
                    // side has never spawned.
                    if(spawnCounts[side] == 1 && spawnCounts[1-side] == 0) {
                        waitOne = false;
                        game.getRewardManager().claimReward(hitKind);
                    }
                } else if(waitBoth && sideDone[0] && sideDone[1]) {
                    waitBoth = false;
                    game.getRewardManager().claimReward(hitKind);
                }

                // spawnCounts counts spawns per side, so the hint variant is 2 on the first spawn of
                // this side, 1 on the second and 0 after that.
                if(leftSide && spawnCounts[0] == 1 || !leftSide && spawnCounts[1] == 1) {
                    game.getHintView().start(0, 2);
                } else if(leftSide && spawnCounts[0] == 2 || !leftSide && spawnCounts[1] == 2) {
                    game.getHintView().start(0, 1);
                } else {
                    game.getHintView().start(0, 0);
                }

                hit = true;
                // Re-selects the frame for the current state. States 0 and 3 keep the sprite
                // already shown.
                switch(state) {
                    case 1:
                        currentSprite = noteSprite0;
                        break;
                    case 2:
                        currentSprite = pattern[stepIndex];
                        break;
                    case 3:
                        break;
                    case 4:
                        currentSprite = altPattern[altIndex];
                        break;
                    case 5:
                        currentSprite = pattern[stepIndex];
                }

                // Anchor for getX and getY, which the effect receives as its position source.
                lastHitX = posX;
                lastHitY = posY;

                // The effect's box spans the sprite horizontally around posX and vertically from
                // posY up by the sprite width.
                renderer.setup(FrameTable.explosionFrames, posX - currentSprite.getHeight()/2, posX + currentSprite.getHeight()/2, posY, posY + currentSprite.getWidth(), this);
            } else {
                // A hit that leaves points only tints the lane and blocks hits until spawn or
                // makeHittable sets hittable again.
                fading = true;
                fadeTimer = 1000.0F;
                hittable = false;
            }
        }
    }

    // Fills the body hit area for the current frame; stays empty when no frame applies.
    @Override
    public final void fillBounds(RectF area) {
        // Cleared first so that states 0 and unmatched indices return an empty rectangle.
        area.right = 0.0F;
        area.left = 0.0F;
        area.top = 0.0F;
        area.bottom = 0.0F;
        // X offsets scale with getHeight and y offsets with getWidth, matching how update places
        // frames. top always gets the larger y offset, so top > bottom.
        float height = currentSprite.getHeight();
        float width = currentSprite.getWidth();
        switch(this.state) {
            case 1:
                // Left and right boxes mirror around posX. For height 100 on the right side, the
                // box runs from posX - 50 to posX - 20.4, and on the left from posX + 20.4 to posX
                // + 50.
                if(!leftSide) {
                    area.left = posX - 0.5F*height;
                    area.right = posX - 0.20435968F*height;
                } else {
                    area.left = posX + 0.20435968F*height;
                    area.right = posX + 0.5F*height;
                }

                // Adding the travelled distance moves the screen-space y into the same frame as
                // the distance checked against startDelay.
                area.bottom = posY + game.getDistance() + 0.08928572F*width;
                area.top = posY + game.getDistance() + 0.25510204F*width;
                break;
            case 2:
                switch(this.stepIndex) {
                    case 0:
                        if(!leftSide) {
                            area.left = posX - 0.5F*height;
                            area.right = posX - 0.20435968F*height;
                        } else {
                            area.left = posX + 0.20435968F*height;
                            area.right = posX + 0.5F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.08928572F*width;
                        area.top = posY + game.getDistance() + 0.25510204F*width;
                        break;
                    case 1:
                        if(!leftSide) {
                            area.left = posX - 0.5F*height;
                            area.right = posX;
                        } else {
                            area.left = posX;
                            area.right = posX + 0.5F*height;
                        }

                        area.bottom = posY + game.getDistance();
                        area.top = posY + game.getDistance() + 0.49382716F*width;
                        break;
                    case 2:
                        if(!leftSide) {
                            area.left = posX - 0.7777778F*height;
                            area.right = posX + 0.38674033F*height;
                        } else {
                            area.left = posX - 0.38674033F*height;
                            area.right = posX + 0.7777778F*height;
                        }

                        area.bottom = posY + game.getDistance();
                        area.top = posY + game.getDistance() + 0.65789473F*width;
                        break;
                    // The last attack frame is symmetric, so both sides get the same box.
                    case 3:
                        if(!leftSide) {
                            area.left = posX - 0.5F*height;
                            area.right = posX + 0.5F*height;
                        } else {
                            area.left = posX - 0.5F*height;
                            area.right = posX + 0.5F*height;
                        }

                        area.bottom = posY + game.getDistance();
                        area.top = posY + game.getDistance() + 0.41860464F*width;
                }
                break;
            // Pause and slide-out share one box, mirrored by side.
            case 3:
            case 5:
                if(!leftSide) {
                    area.left = posX - 0.1633987F*height;
                    area.right = posX + 0.5F*height;
                } else {
                    area.left = posX - 0.5F*height;
                    area.right = posX + 0.1633987F*height;
                }

                area.bottom = posY + game.getDistance();
                area.top = posY + game.getDistance() + 0.30232558F*width;
                break;
            // The tail frames come in pairs of the same sprite, so each pair shares a box.
            case 4:
                switch(this.altIndex) {
                    case 0:
                    case 1:
                        if(!leftSide) {
                            area.left = posX - 0.48379052F*height;
                            area.right = posX - 0.09975062F*height;
                        } else {
                            area.left = posX + 0.09975062F*height;
                            area.right = posX + 0.48379052F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.048076924F*width;
                        area.top = posY + game.getDistance() + 0.49358973F*width;
                        break;
                    case 2:
                    case 3:
                        if(!leftSide) {
                            area.left = posX - 0.43735224F*height;
                            area.right = posX - 0.06382979F*height;
                        } else {
                            area.left = posX + 0.06382979F*height;
                            area.right = posX + 0.43735224F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.13469388F*width;
                        area.top = posY + game.getDistance() + 0.5877551F*width;
                }
        }
    }

    /**
     * Draws only while visible; the sparkle effect is drawn on top once the lane is hit.
     */
    @Override
    public final void draw(GL10 gl) {
        if(visible) {
            gl.glPushMatrix();
            // Green and blue scale with the time left, so fadeTimer 1000 draws pure red and 0
            // draws untinted. At 500 they are both 0.5.
            gl.glColor4f(1.0F, (1000.0F - fadeTimer)/1000.0F, (1000.0F - fadeTimer)/1000.0F, 1.0F);
            // leftSide is passed so the sprite is drawn mirrored for one side.
            currentSprite.drawAt(gl, posX, posY, leftSide);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
            if(hit) {
                renderer.draw(gl);
            }
        }
    }

    // Fills the reaching part of the current frame; stays empty when no frame applies.
    public final void getExpandedArea(RectF area) {
        area.right = 0.0F;
        area.left = 0.0F;
        area.top = 0.0F;
        area.bottom = 0.0F;
        // Uses the same axis scaling and top-above-bottom rule as fillBounds.
        float height = currentSprite.getHeight();
        float width = currentSprite.getWidth();
        switch(state) {
            case 1:
                if(!leftSide) {
                    area.left = posX - 0.040871933F*height;
                    area.right = posX + 0.22070844F*height;
                } else {
                    area.left = posX - 0.22070844F*height;
                    area.right = posX + 0.040871933F*height;
                }

                area.bottom = posY + game.getDistance() + 0.4387755F*width;
                area.top = posY + game.getDistance() + 0.7653061F*width;
                break;
            case 2:
                switch(stepIndex) {
                    case 0:
                        if(!leftSide) {
                            area.left = posX - 0.040871933F*height;
                            area.right = posX + 0.22070844F*height;
                        } else {
                            area.left = posX - 0.22070844F*height;
                            area.right = posX + 0.040871933F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.4387755F*width;
                        area.top = posY + game.getDistance() + 0.7653061F*width;
                        break;
                    case 1:
                        if(!leftSide) {
                            area.left = posX - 0.08256881F*height;
                            area.right = posX + 0.19571866F*height;
                        } else {
                            area.left = posX - 0.19571866F*height;
                            area.right = posX + 0.08256881F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.44444445F*width;
                        area.top = posY + game.getDistance() + 0.78271604F*width;
                        break;
                    case 2:
                        if(!leftSide) {
                            area.left = posX - 0.3922652F*height;
                            area.right = posX + 0.049723756F*height;
                        } else {
                            area.left = posX - 0.049723756F*height;
                            area.right = posX + 0.3922652F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.01754386F*width;
                        area.top = posY + game.getDistance() + 0.877193F*width;
                        break;
                    case 3:
                        if(!leftSide) {
                            area.left = posX - 0.43137255F*height;
                            area.right = posX + 0.13071896F*height;
                        } else {
                            area.left = posX - 0.13071896F*height;
                            area.right = posX + 0.43137255F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.25581396F*width;
                        area.top = posY + game.getDistance() + 0.76744187F*width;
                }
                break;
            case 3:
            case 5:
                // Through update this holds every time, because state 3 is entered only after
                // stepIndex reaches 3. The pause and slide-out keep the last attack frame's reach.
                if(stepIndex == 3) {
                    if(!leftSide) {
                        area.left = posX - 0.43137255F*height;
                        area.right = posX + 0.13071896F*height;
                    } else {
                        area.left = posX - 0.13071896F*height;
                        area.right = posX + 0.43137255F*height;
                    }

                    area.bottom = posY + game.getDistance() + 0.25581396F*width;
                    area.top = posY + game.getDistance() + 0.76744187F*width;
                }
                break;
            case 4:
                switch(this.altIndex) {
                    case 0:
                    case 1:
                        if(!leftSide) {
                            // For the tail frames, the reach sits on the opposite side of posX
                            // from the body box in fillBounds.
                            area.left = posX + 0.0074812965F*height;
                            area.right = posX + 0.276808F*height;
                        } else {
                            area.left = posX - 0.276808F*height;
                            area.right = posX - 0.0074812965F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.42307693F*width;
                        area.top = posY + game.getDistance() + 0.74038464F*width;
                        break;
                    case 2:
                    case 3:
                        if(!leftSide) {
                            area.left = posX + 0.01891253F*height;
                            area.right = posX + 0.32624114F*height;
                        } else {
                            area.left = posX - 0.32624114F*height;
                            area.right = posX - 0.01891253F*height;
                        }

                        area.bottom = posY + game.getDistance() + 0.40816328F*width;
                        area.top = posY + game.getDistance() + 0.71428573F*width;
                }
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Displacement along x since the last finishing hit. Before any such hit, lastHitX is 0, so
     * this equals posX.
     */
    @Override
    public final float getX() {
        return posX - lastHitX;
    }

    /**
     * Displacement along y since the hit. A hit lane moves only along x, so after a hit this stays
     * 0.
     */
    @Override
    public final float getY() {
        return posY - lastHitY;
    }

    public final boolean isHittable() {
        return hittable;
    }

    public final boolean isHit() {
        return hit;
    }

    /**
     * True while the final attack frame is shown, including during its 100 wait.
     */
    public final boolean isInLastStep() {
        return state == 2 && stepIndex == 3;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Arms a reward claim for when both sides have been emptied. It does not clear waitOne.
     */
    public final void armBothComplete() {
        waitBoth = true;
        hitKind = 0;
    }

    /**
     * Arms a reward claim for emptying a side on the very first spawn. It does not clear waitBoth.
     */
    public final void armSingleComplete() {
        waitOne = true;
        hitKind = 1;
    }

    /**
     * Re-enables hits after the damage tint without touching fading or fadeTimer.
     */
    public final void makeHittable() {
        hittable = true;
    }

    /**
     * Set once in the constructor and used for both the slide-in and the post-hit slide-out.
     */
    private float velocityX;
}
