/*
 * Drives the player character as a state machine. The player climbs at one of two horizontal
 * bounds, jumps across in an arc, falls when hit, and fades or pulses on request, all timed from
 * the world's clock. Positions are world coordinates whose Y includes the world's scrolled
 * distance. update advances the position and the distance together, and draw subtracts the
 * distance to get screen Y. The owner calls update then draw each frame and drives transitions
 * through tryJump, startFall, revive, startSpin and startStunned. When the world's state class is
 * MammalStar or DartStar, draw shows a flame view or a fading trail built from the history that
 * recordTrail fills.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.MammalStar;

import java.lang.reflect.Array;

import javax.microedition.khronos.opengles.GL10;

public final class Player implements Drawable {
    private float rightBound;
    private float leftBound;
    private float insetBottom;
    private float insetLeft;
    private float flameOffsetY;
    private float startY;
    private int fallFrame;
    private GameWorld world;
    private float jumpLeftLimit;
    private float startX;
    private PlayerState state;
    private StaticSprite shadow;
    private float animStartTime;
    private float posY;
    private long pulseDelay;
    private FrameSprite currentSprite;
    private FrameSprite bubbleSprite;
    private StaticSprite fireA;
    private float flameOffsetX;
    private int slotCount;
    private float jumpInsetTop;
    private boolean spinning;
    private float[] slotAlphas;
    private long fallStartTime;
    private float jumpRightLimit;
    private float alpha;
    private float[][] historyPositions;
    private StaticSprite fireB;
    private int[] historyTimes;
    private FrameSprite climbSprite;
    private float insetTop;
    private boolean movingRight;
    private float midX;
    private float rotation;
    private FrameSprite[] bubbleSprites;
    private FrameSprite flameSprite;
    private int spawnTick;
    private int[] historyKinds;
    private float animStep;
    private int spawnBatch;
    private FrameSprite fallSprite;
    private int[] historySlots;
    private boolean[] historyFacing;
    private int fallTick;
    private int historyCapacity;
    private long lastPulseTime;
    private boolean pulseUp;
    private float pulseScale;
    private float posX;
    private FrameSprite jumpSprite;
    private float animDuration;
    private boolean hideNextFrame;
    private float fallAccel;
    private int frameDivisor = 30;
    private float offsetAtJump;
    private boolean jumpScored;
    private boolean animating;

    public Player(SpriteManifest assets, GameWorld worldReference) {
        this.state = PlayerState.Climb;
        this.animStartTime = 0.0f;
        this.world = worldReference;
        this.leftBound = Layout.buttonCenterX;
        this.rightBound = Layout.buttonRightX;
        this.midX = Layout.halfWidth;
        this.posX = this.leftBound;
        // World Y is screen Y plus the scrolled distance, so draw gets the screen position back by
        // subtracting getDistance.
        this.posY = Layout.quarterHeight + this.world.getDistance();
        this.climbSprite = new FrameSprite(assets, FrameTable.climbFrames);
        this.fallSprite = new FrameSprite(assets, FrameTable.fallFrames);
        this.jumpSprite = new FrameSprite(assets, FrameTable.jumpFrames);
        this.fireA = worldReference.getStore().getSprite(assets, 337);
        this.fireB = worldReference.getStore().getSprite(assets, 339);
        this.flameSprite = new FrameSprite(assets, FrameTable.flameFrames);
        this.shadow = worldReference.getStore().getSprite(assets, 325);
        this.flameOffsetY = -0.16203703f * this.flameSprite.getHeight();
        this.flameOffsetX = 0.020833334f * this.flameSprite.getWidth();
        this.flameOffsetX += this.shadow.getWidth() / 2.0f;
        this.posY = Layout.quarterHeight + this.world.getDistance();
        this.animating = false;
        this.alpha = 0.0f;
        this.fallFrame = 0;
        this.fallTick = 0;
        this.pulseDelay = 30;
        // Hit-box insets are fixed fractions of the sprite size. For example, a climb sprite 53
        // wide gives a side inset of 5.
        this.insetLeft = (5.0f * this.climbSprite.getWidth()) / 53.0f;
        this.insetBottom = (10.0f * this.climbSprite.getHeight()) / 77.0f;
        this.insetTop = (17.0f * this.climbSprite.getHeight()) / 77.0f;
        this.jumpInsetTop = (5.0f * this.jumpSprite.getHeight()) / 39.0f;
        // The two jump limits are symmetric about the screen. tryJump scores a jump once posX
        // passes jumpLeftLimit while moving left, or jumpRightLimit while moving right.
        this.jumpLeftLimit = Layout.headerHeight + (0.09375f * Layout.screenWidth);
        this.jumpRightLimit = Layout.screenWidth - this.jumpLeftLimit;
        this.slotCount = 4;
        this.historyCapacity = 16;
        // each visible trail slot points five records further back in the history
        this.historySlots = new int[this.slotCount];
        for (int i = 0; i < this.slotCount; i++) {
            this.historySlots[i] = i * 5;
        }
        // Trail alphas run 0.2, 0.5 and 0.8 for slots 0 to 2 and 1.0 for the newest slot, so older
        // positions draw fainter.
        this.slotAlphas = new float[this.slotCount];
        float slotAlpha = 0.2f;
        for (int i = 0; i < this.slotCount - 1; i++) {
            this.slotAlphas[i] = slotAlpha;
            slotAlpha += 0.3f;
        }
        this.slotAlphas[this.slotCount - 1] = 1.0f;
        // Builds a 16 by 2 table. Column 0 holds x and column 1 holds y of each recorded position,
        // and index 15 is the newest.
        this.historyPositions = (float[][]) Array.newInstance(Float.TYPE, new int[]{this.historyCapacity, 2});
        for (int i = 0; i < this.slotCount; i++) {
            this.historyPositions[i][1] = 0.0f;
            this.historyPositions[i][0] = 0.0f;
        }
        this.historyFacing = new boolean[this.historyCapacity];
        this.historyTimes = new int[this.historyCapacity];
        this.historyKinds = new int[this.historyCapacity];
        this.bubbleSprites = new FrameSprite[2];
        this.bubbleSprites[0] = new FrameSprite(assets, ResourceIds.backgroundIds);
        this.bubbleSprites[1] = new FrameSprite(assets, ResourceIds.characterIds);
        this.currentSprite = this.climbSprite;
    }

    /**
     * Moves horizontally by delta times speed toward the side given by movingRight, and calls land
     * once it reaches that bound. Otherwise it lifts posY on a parabola across the interval while
     * the climb continues underneath.
     */
    private void bounceBetween(float speed, float leftX, float rightX, FrameSprite bounceSprite) {
        float step = this.world.getDeltaMillis() * speed;
        if (this.movingRight) {
            this.posX += step;
            if (this.posX > rightX) {
                this.posX = rightX;
                land();
                return;
            }
        } else {
            this.posX -= step;
            if (this.posX < leftX) {
                this.posX = leftX;
                land();
                return;
            }
        }
        // swing maps posX to -1 at leftX and 1 at rightX. The lift 40 * (1 - swing²) is 40 at the
        // midpoint and 0 at either bound; a quarter of the way across, swing is -0.5 and the lift
        // is 30.
        float centerX = (rightX + leftX) / 2.0f;
        float centered = (this.posX - centerX) * 2.0f;
        float swing = centered / (rightX - leftX);
        float drift = this.world.getDeltaMillis() * 0.4f;
        // descend applies the climb rate of 0.4 per ms to the time since the jump, so a jumping
        // player keeps pace with a climbing one.
        float descend = (this.world.getElapsedMillis() - this.fallStartTime) * 0.4f;
        this.posY = (this.startY + (40.0f * (1.0f - (swing * swing)))) + descend;
        // Only this frame's drift is added to the world distance. land later resets the distance
        // from offsetAtJump, so small drift errors do not build up.
        this.world.addDistance(drift);
        this.currentSprite = bounceSprite;
    }

    /**
     * Ends a jump or transform at a bound. A Jump returns to Climb, with the landing sound only if
     * the jump was not scored, and TransStoneman triggers the world's action. Both then notify the
     * boss system.
     */
    private void land() {
        switch (this.state) {
            case Jump:
                this.state = PlayerState.Climb;
                if (!this.jumpScored) {
                    this.world.playSound(Sounds.LAND);
                    break;
                }
                break;
            case TransStoneman:
                this.world.pressAction();
                break;
        }
        makeBossHittable();
        // Snaps posY and the world distance to where an uninterrupted climb would be: the start
        // values plus 0.4 per ms since the jump began.
        float descend = (this.world.getElapsedMillis() - this.fallStartTime) * 0.4f;
        this.posY = this.startY + descend;
        this.world.setDistance(this.offsetAtJump + descend);
        // handleGameEnd runs only when the state is Climb and tryJump marked the jump scored.
        // Clearing the flag makes it run once per scored jump.
        if (this.state != PlayerState.Climb || !this.jumpScored) {
            return;
        }
        ((MainActivity) this.world.getActivity()).handleGameEnd();
        this.jumpScored = false;
    }

    @Override
    public final void update() {
        float leftX;
        float rightX;
        FrameSprite usedSprite;
        switch (this.state) {
            case Climb:
                leftX = this.leftBound;
                rightX = this.rightBound;
                // The animation frame index is elapsed ms divided by 30.
                this.climbSprite.setFrame((int) (this.world.getElapsedMillis() / ((long) this.frameDivisor)));
                usedSprite = this.climbSprite;
                // Climbing raises posY and the world distance by the same 0.4 per ms, so the
                // player's screen Y stays fixed while the world scrolls.
                float descend = 0.4f * this.world.getDeltaMillis();
                this.posY += descend;
                this.world.addDistance(descend);
                // Snaps to the bound on posX's side of the midpoint, removing any horizontal
                // offset left from a jump or fall.
                if (this.posX < this.midX) {
                    this.posX = leftX;
                } else {
                    this.posX = rightX;
                }
                this.currentSprite = usedSprite;
                break;
            case Jump:
                leftX = this.leftBound;
                rightX = this.rightBound;
                this.jumpSprite.setFrame((int) (this.world.getElapsedMillis() / ((long) this.frameDivisor)));
                bounceBetween(Layout.jumpSpeed, leftX, rightX, this.jumpSprite);
                break;
            case TransFireman:
            case TransStoneman:
            case TransWaterman:
                // startSession is called on every update while the player is in a transform state.
                this.world.startSession();
                break;
            case Dispear:
                break;
            case Falldown:
                long elapsed = this.world.getElapsedMillis() - this.fallStartTime;
                // After one second of falling, game over is sent on every further update until the
                // state changes.
                if (elapsed > 1000) {
                    this.world.sendGameOverMessage();
                    break;
                } else {
                    // posY drops by 0.2 per ms but the distance by only half that, so the player
                    // moves down the screen at 0.1 per ms.
                    float drop = 0.2f * this.world.getDeltaMillis();
                    this.posY -= drop;
                    this.world.subtractDistance(drop / 2.0f);
                    // Horizontal motion lasts fallFrames.length * 50 ms. x moves from startX by
                    // fallAccel·t²/2 + 0.4·t, which startFall tunes to total half the gap between
                    // the bounds.
                    if (elapsed < (long) (FrameTable.fallFrames.length * 50)) {
                        float driftX = elapsed * (this.fallAccel * elapsed) / 2.0f + elapsed * 0.4f;
                        if (this.movingRight) {
                            this.posX = this.startX + driftX;
                        } else {
                            this.posX = this.startX - driftX;
                        }
                    }
                    this.fallSprite.setFrame(this.fallFrame);
                    this.currentSprite = this.fallSprite;
                    // fallTick counts 50 ms ticks. The frame advances at most once per update and
                    // stops at the last fall frame.
                    if (((long) this.fallTick) < this.world.getElapsedMillis() / 50) {
                        this.fallTick++;
                        if (this.fallFrame < FrameTable.fallFrames.length - 1) {
                            this.fallFrame++;
                            break;
                        }
                    }
                }
                break;
        }
    }

    public final void setPosX(float posX) {
        this.posX = posX;
    }

    /**
     * Public entry to the same arc movement as bounceBetween, including the landing at either
     * bound.
     */
    public final void bounce(float speed, float leftX, float rightX, FrameSprite bounceSprite) {
        bounceBetween(speed, leftX, rightX, bounceSprite);
    }

    /**
     * Restarts the trail so draw shows only the newest slot. It overwrites the newest history
     * entry's position and facing, and writes the third argument into historyTimes, which draw
     * uses as that entry's frame index. historyKinds keeps its previous value.
     */
    public final void recordPosition(float x, float y, int kind) {
        this.spawnTick = 0;
        this.spawnBatch = 1;
        this.historyPositions[this.historyCapacity - 1][0] = x;
        this.historyPositions[this.historyCapacity - 1][1] = y;
        this.historyTimes[this.historyCapacity - 1] = kind;
        this.historyFacing[this.historyCapacity - 1] = this.movingRight;
    }

    /**
     * Bounds are in world coordinates with Y pointing up, since top is posY plus half the height.
     * Climbing trims insetLeft from both sides, insetTop from the top and insetBottom from the
     * bottom. Jumping trims only jumpInsetTop, and other states use the full sprite.
     */
    @Override
    public final void fillBounds(RectF bounds) {
        if (this.state == PlayerState.Climb && this.movingRight) {
            bounds.left = (this.posX - (this.currentSprite.getWidth() / 2.0f)) + this.insetLeft;
            bounds.right = (this.posX + (this.currentSprite.getWidth() / 2.0f)) - this.insetLeft;
            bounds.top = (this.posY + (this.currentSprite.getHeight() / 2.0f)) - this.insetTop;
            bounds.bottom = (this.posY - (this.currentSprite.getHeight() / 2.0f)) + this.insetBottom;
        } else if (this.state == PlayerState.Climb && !this.movingRight) {
            bounds.left = (this.posX - (this.currentSprite.getWidth() / 2.0f)) + this.insetLeft;
            bounds.right = (this.posX + (this.currentSprite.getWidth() / 2.0f)) - this.insetLeft;
            bounds.top = (this.posY + (this.currentSprite.getHeight() / 2.0f)) - this.insetTop;
            bounds.bottom = (this.posY - (this.currentSprite.getHeight() / 2.0f)) + this.insetBottom;
        } else if (this.state == PlayerState.Jump) {
            bounds.left = this.posX - (this.currentSprite.getWidth() / 2.0f);
            bounds.right = this.posX + (this.currentSprite.getWidth() / 2.0f);
            bounds.top = (this.posY + (this.currentSprite.getHeight() / 2.0f)) - this.jumpInsetTop;
            bounds.bottom = this.posY - (this.currentSprite.getHeight() / 2.0f);
        } else {
            bounds.left = this.posX - (this.currentSprite.getWidth() / 2.0f);
            bounds.right = this.posX + (this.currentSprite.getWidth() / 2.0f);
            bounds.top = this.posY + (this.currentSprite.getHeight() / 2.0f);
            bounds.bottom = this.posY - (this.currentSprite.getHeight() / 2.0f);
        }
    }

    public final void setState(PlayerState state) {
        this.state = state;
    }

    public final void setCurrentSprite(FrameSprite currentSprite) {
        this.currentSprite = currentSprite;
    }

    @Override
    public final void draw(GL10 gl) {
        boolean specialDrawn = false;
        // Fade-in: alpha rises by animStep per draw, capped at 1, until animDuration ms have
        // passed since animStartTime. Then the animation ends and alpha returns to 0.
        if (this.animating) {
            if (this.world.getElapsedMillis() - this.animStartTime < this.animDuration) {
                if (this.alpha + this.animStep > 1.0f) {
                    this.alpha = 1.0f;
                } else {
                    this.alpha += this.animStep;
                }
            } else {
                this.animating = false;
                this.alpha = 0.0f;
            }
        }
        // hideNextFrame suppresses only the state-specific views for one draw. The plain sprite is
        // still drawn below, because specialDrawn stays false.
        if (this.hideNextFrame) {
            this.hideNextFrame = false;
        } else if (this.world.isStateReady()) {
            if (this.world.getStateMachine().getStateClass().equals(MammalStar.class)) {
                // Screen Y of the sprite's bottom edge: world Y minus the scrolled distance minus
                // half the height.
                float runY = (this.posY - this.world.getDistance()) - (this.currentSprite.getHeight() / 2.0f);
                this.flameSprite.setFrame((int) (this.world.getElapsedMillis() / 50));
                gl.glPushMatrix();
                // The flame is drawn first so the player sprite covers it. The shadow then reuses
                // the flame's offset.
                gl.glTranslatef(this.posX - this.flameOffsetX, this.flameOffsetY + runY, 0.0f);
                this.flameSprite.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(this.posX - (this.currentSprite.getWidth() / 2.0f), runY, 0.0f);
                this.currentSprite.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(this.posX - this.flameOffsetX, runY + this.flameOffsetY, 0.0f);
                this.shadow.draw(gl);
                gl.glPopMatrix();
                specialDrawn = true;
            } else if (this.world.getStateMachine().getStateClass().equals(DartStar.class)) {
                // fading trail drawn from recorded history, oldest slot faintest
                for (int i = this.slotCount - this.spawnBatch; i < this.slotCount; i++) {
                    // Slot i reads history index 5·i. For example, a batch of 2 draws slots 2 and
                    // 3, which are indices 10 and 15, at alpha 0.8 and 1.0.
                    int trailIndex = this.historySlots[i];
                    gl.glPushMatrix();
                    this.bubbleSprite = this.bubbleSprites[this.historyKinds[trailIndex]];
                    gl.glColor4f(this.slotAlphas[i], this.slotAlphas[i], this.slotAlphas[i], this.slotAlphas[i]);
                    this.bubbleSprite.setFrame(this.historyTimes[trailIndex]);
                    // The last argument mirrors the sprite when the recorded facing was left.
                    this.bubbleSprite.drawAt(gl, this.historyPositions[trailIndex][0], this.historyPositions[trailIndex][1], !this.historyFacing[trailIndex]);
                    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                    gl.glPopMatrix();
                }
                specialDrawn = true;
            }
        }
        if (!specialDrawn) {
            float y = (this.posY - this.world.getDistance()) - (this.currentSprite.getHeight() / 2.0f);
            gl.glPushMatrix();
            if (!this.animating) {
                this.currentSprite.drawAt(gl, this.posX, y, !this.movingRight);
            } else {
                gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
                this.currentSprite.drawAt(gl, this.posX, y, !this.movingRight);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            }
            gl.glPopMatrix();
            // The shell effect runs only while spinning and while the world reports no ready
            // state.
            if (!this.world.isStateReady() && this.spinning) {
                // Every pulseDelay (30) ms, the scale steps by 0.015 between 0.4 and 0.6,
                // reversing at each end. The rotation advances 10 degrees modulo 360 at the same
                // time.
                if (this.world.getElapsedMillis() - this.lastPulseTime > this.pulseDelay) {
                    if (this.pulseUp) {
                        if (this.pulseScale + 0.015f > 0.6f) {
                            this.pulseScale = 0.6f;
                            this.pulseUp = !this.pulseUp;
                        } else {
                            this.pulseScale += 0.015f;
                        }
                    } else if (this.pulseScale - 0.015f < 0.4f) {
                        this.pulseScale = 0.4f;
                        this.pulseUp = this.pulseUp ? false : true;
                    } else {
                        this.pulseScale -= 0.015f;
                    }
                    this.rotation += 10.0f;
                    this.rotation %= 360.0f;
                    this.lastPulseTime = this.world.getElapsedMillis();
                }
                float flameX = this.posX;
                // flameY plus the scaled half height equals y plus half the sprite height, so both
                // fire sprites are centred on the middle of the player sprite.
                float flameY = y - (((this.fireA.getHeight() * this.pulseScale) / 2.0f) - (this.currentSprite.getHeight() / 2.0f));
                gl.glPushMatrix();
                gl.glTranslatef(flameX, ((this.fireA.getHeight() * this.pulseScale) / 2.0f) + flameY, 0.0f);
                gl.glScalef(this.pulseScale, this.pulseScale, 1.0f);
                gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
                // Translating by minus half the unscaled size after scaling makes the scale and
                // rotation pivot on the sprite's centre.
                gl.glTranslatef(-this.fireA.getWidth() / 2.0f, -this.fireA.getHeight() / 2.0f, 0.0f);
                this.fireA.draw(gl);
                gl.glPopMatrix();
                gl.glPushMatrix();
                gl.glTranslatef(flameX, flameY + ((this.fireA.getHeight() * this.pulseScale) / 2.0f), 0.0f);
                gl.glScalef(this.pulseScale, this.pulseScale, 1.0f);
                // fireB gets the same scale and centring as fireA, using fireA's size, but no
                // rotation.
                gl.glTranslatef(-this.fireA.getWidth() / 2.0f, -this.fireA.getHeight() / 2.0f, 0.0f);
                this.fireB.draw(gl);
                gl.glPopMatrix();
            }
        }
    }

    public final void setMovingRight(boolean movingRight) {
        this.movingRight = movingRight;
    }

    /**
     * Returns to Climb with a fade-in of 0.045 per draw for 1111 ms, so alpha reaches 1 after 23
     * draws. It also ends the world session and boost and notifies the boss system.
     */
    public final void revive() {
        makeBossHittable();
        this.animStartTime = this.world.getElapsedMillis();
        this.animating = true;
        this.animStep = 0.045f;
        this.animDuration = 1111.1111f;
        this.state = PlayerState.Climb;
        this.world.endSession();
        this.world.stopBoost();
    }

    public final void setPosY(float posY) {
        this.posY = posY;
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    public final boolean isMovingRight() {
        return this.movingRight;
    }

    public final PlayerState getState() {
        return this.state;
    }

    public final float getPosX() {
        return this.posX;
    }

    public final float getPosY() {
        return this.posY;
    }

    public final boolean isSpinning() {
        return this.spinning;
    }

    /**
     * Starts the shell effect at the full 0.6 scale; because pulseUp is false, it shrinks first.
     */
    public final void startSpin() {
        this.spinning = true;
        this.lastPulseTime = this.world.getElapsedMillis();
        this.pulseScale = 0.6f;
        this.rotation = 0.0f;
        this.pulseUp = false;
        this.world.playSound(Sounds.SHELL_ON);
    }

    /**
     * In Climb, this flips direction, records the start position, time and distance that
     * bounceBetween and land measure from, and returns true. In Jump, it returns false but marks
     * the jump scored once posX is past jumpLeftLimit moving left or past jumpRightLimit moving
     * right. Other states return false.
     */
    public final boolean tryJump() {
        if (this.state == PlayerState.Jump) {
            if (((this.posX >= this.jumpLeftLimit || this.movingRight) && (this.posX <= this.jumpRightLimit || !this.movingRight)) || this.jumpScored) {
                return false;
            }
            this.jumpScored = true;
            return false;
        } else if (this.state != PlayerState.Climb) {
            return false;
        } else {
            if (this.state == PlayerState.Climb) {
                this.state = PlayerState.Jump;
            }
            this.movingRight = !this.movingRight;
            this.startY = this.posY;
            this.startX = this.posX;
            this.fallStartTime = this.world.getElapsedMillis();
            this.offsetAtJump = this.world.getDistance();
            return true;
        }
    }

    /**
     * Ends spinning and fades the sprite in from its current alpha at 0.1 per draw for 500 ms.
     */
    public final void startStunned() {
        this.world.playSound(Sounds.SHELL_OFF);
        this.spinning = false;
        this.animating = true;
        this.animStartTime = this.world.getElapsedMillis();
        this.animStep = 0.1f;
        this.animDuration = 500.0f;
    }

    /**
     * Does nothing unless the camera controller has an active timer. Phases 0, 1 and 2 each notify
     * a different system, and any other phase notifies none.
     */
    public final void makeBossHittable() {
        if (this.world.getCameraController().hasActiveTimer()) {
            switch (this.world.getCameraController().getPhase()) {
                case 0:
                    this.world.getFireSystem().makeHittable();
                    return;
                case 1:
                    this.world.getIceSystem().makeReady();
                    return;
                case 2:
                    this.world.getEnemySystem().startEffect();
                    return;
                default:
                    return;
            }
        }
    }

    public final void startFall() {
        this.animating = false;
        this.world.playSound(Sounds.DIE);
        // The fall direction points away from the nearer bound, so the player falls toward the
        // middle.
        if (this.posX < this.midX) {
            this.movingRight = true;
        } else {
            this.movingRight = false;
        }
        this.state = PlayerState.Falldown;
        this.startY = this.posY;
        this.startX = this.posX;
        this.fallStartTime = this.world.getElapsedMillis();
        // Solves a·T²/2 + 0.4·T = (rightBound - leftBound)/2 for T = fallFrames.length · 50 ms,
        // giving a = (W - 0.8·T)/T². With 10 frames, T is 500 and a = (W - 400)/250000.
        this.fallAccel = ((this.rightBound - this.leftBound) - (50.0f * (0.8f * ((float) FrameTable.fallFrames.length)))) / ((float) ((FrameTable.fallFrames.length * 50) * (FrameTable.fallFrames.length * 50)));
        // Starting at the current 50 ms tick makes the fall frames advance from now rather than
        // catch up at once.
        this.fallTick = (int) (this.world.getElapsedMillis() / 50);
    }

    /**
     * Shifts every history entry one place toward index 0, dropping the oldest, and stores the new
     * point at index 15 with a frame of elapsed/50. Every fifth call shows one more slot. Starting
     * from recordPosition's batch of 1, batch 4 arrives on the 15th call, just as slot 0 reaches
     * the entry written at the restart.
     */
    public final void recordTrail(float x, float y, int kind) {
        if (this.spawnBatch != 4) {
            if (this.spawnTick + 1 == 5) {
                this.spawnTick = 0;
                this.spawnBatch++;
            } else {
                this.spawnTick++;
            }
        }
        for (int i = 0; i < this.historyCapacity - 1; i++) {
            this.historyPositions[i][0] = this.historyPositions[i + 1][0];
            this.historyPositions[i][1] = this.historyPositions[i + 1][1];
            this.historyFacing[i] = this.historyFacing[i + 1];
            this.historyTimes[i] = this.historyTimes[i + 1];
            this.historyKinds[i] = this.historyKinds[i + 1];
        }
        this.historyPositions[this.historyCapacity - 1][0] = x;
        this.historyPositions[this.historyCapacity - 1][1] = y;
        this.historyFacing[this.historyCapacity - 1] = this.movingRight;
        this.historyTimes[this.historyCapacity - 1] = (int) (this.world.getElapsedMillis() / 50);
        this.historyKinds[this.historyCapacity - 1] = kind;
    }

    public final void hideNextFrame() {
        this.hideNextFrame = true;
    }
}
