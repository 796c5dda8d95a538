package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.FrameTable;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.graphics.core.Drawable;
import com.game.runner.sprite.StaticSprite;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The head, the third boss after the arm (NoteLane) and the body (Traveler). Once the run reaches
 * the distance given to start() it materializes just above the ninja's climbing line, drifts
 * across the lane, drops tanks and fires a laser down the wall the ninja climbs. Each jump into it
 * is one hit; 12 hits beat it, counted across as many visits as it takes. Horizontal extents come
 * from the sprites' getHeight() and vertical ones from getWidth(), as in the siblings.
 */
public final class FreezeTimer implements PositionSource, Drawable {
    private GameWorld game;
    private StaticSprite headSprite;
    private StaticSprite baseSprite;
    private StaticSprite lightSprite;
    private StaticSprite laserSprite;
    private StaticSprite[] appearSprites;
    private SparkleEffect effects;
    private float spriteWidth;
    private float spriteHeight;
    private float minX;
    private float maxX;
    private float hoverY;
    private float posX;
    private float posY;
    private float targetX;
    private float aimX;
    private float delay;
    private boolean active;
    private boolean started;
    private boolean finished;
    private int state;
    private float stateTimer;
    private float fightTimer;
    private float attackTimer;
    private float frameDelta;
    private int appearFrame;
    private boolean hittable;
    private boolean fading;
    private float fadeTimer;
    private int hitsLeft;
    private int count;
    private float alpha;
    private boolean tanksCleared;
    private float lastHitX;
    private float lastHitY;
    private boolean warningPending;
    private boolean killPending;
    private boolean laserKillPending;
    private float driftSpeed;
    private float aimSpeed;
    private float sinkSpeed;

    public FreezeTimer(SpriteManifest sprites, GameWorld game) {
        this.game = game;
        headSprite = this.game.getStore().getSprite(sprites, 107);
        baseSprite = this.game.getStore().getSprite(sprites, 108);
        lightSprite = this.game.getStore().getSprite(sprites, 109);
        appearSprites = new StaticSprite[4];
        appearSprites[0] = this.game.getStore().getSprite(sprites, 110);
        appearSprites[1] = this.game.getStore().getSprite(sprites, 111);
        appearSprites[2] = this.game.getStore().getSprite(sprites, 112);
        appearSprites[3] = this.game.getStore().getSprite(sprites, 113);
        laserSprite = this.game.getStore().getSprite(sprites, 114);
        spriteWidth = headSprite.getHeight();
        spriteHeight = headSprite.getWidth();

        // While drifting the head stays fully inside the lane between the two walls.
        minX = Layout.headerHeight + spriteWidth / 2;
        maxX = Layout.screenWidth - minX;
        // The chin hangs 25 above the ninja's climbing line (quarterHeight). A climbing ninja stays
        // below it, while a jump, whose arc rises up to 40, runs into it.
        hoverY = Layout.quarterHeight + 25.0f + spriteHeight / 2;
        driftSpeed = 0.1f;
        aimSpeed = 0.3f;
        sinkSpeed = 0.05f;
        // Arm 4 per side (8 in all), body 10, head 12.
        hitsLeft = 12;
        effects = this.game.getStarSystem();
        // Only fields here: the camera controller, the player and the hint view do not exist yet
        // when GameWorld builds this.
        count = 0;
        finished = false;
        tanksCleared = false;
        warningPending = false;
        killPending = false;
        laserKillPending = false;
    }

    /**
     * Counts frameDelta toward time, then jumps to next and clears the timer. Returns true on the
     * update that switches.
     */
    private boolean advanceState(float time, int next) {
        stateTimer += frameDelta;
        if (stateTimer >= time) {
            stateTimer = 0;
            state = next;
            return true;
        }
        return false;
    }

    /**
     * Slides posX toward x by speed per delta unit and snaps onto it on the last step. Returns true
     * once there.
     */
    private boolean moveToward(float x, float speed) {
        float step = speed * frameDelta;
        if (Math.abs(x - posX) <= step) {
            posX = x;
            return true;
        }
        if (x > posX) {
            posX += step;
        } else {
            posX -= step;
        }
        return false;
    }

    private float randomX() {
        return minX + game.getRandom().nextFloat() * (maxX - minX);
    }

    /**
     * About 60% of attacks drop a tank, the rest fire the laser. Only one tank warning is shown at
     * a time, so while one is pending the laser is fired instead.
     */
    private void attack() {
        if (!warningPending && game.getRandom().nextInt(100) < 60) {
            // The tank comes in near the top of the screen, in line with the head, and reaches the
            // ninja's height about a second later as the ninja climbs. The pool's Bird takes the
            // world y first.
            game.addSprite(game.getCollisionChecker().acquire(
                    game.getDistance() + Layout.screenHeight * 0.8f, posX));
            game.playSound(Sounds.HEAD_AIRDROP);
            warningPending = true;
        } else {
            // The beam is aimed at the wall the ninja is on when the attack starts, so its column
            // covers that wall's climbing line.
            if (game.getPlayer().getPosX() < Layout.screenWidth / 2) {
                aimX = Layout.buttonCenterX;
            } else {
                aimX = Layout.buttonRightX;
            }
            state = 3;
            stateTimer = 0;
        }
    }

    /**
     * Defeat sequence: the beaten head sinks 0.05 per delta unit and fades out over 1500 while the
     * sparkles follow it; then it finishes. Its tanks are frozen from the defeating hit (isFrozen)
     * and taken out of the world on the first update after it.
     */
    private void updateDefeat() {
        if (!tanksCleared) {
            tanksCleared = true;
            // Walks backwards because removeSprite shrinks the list.
            List sprites = game.getAllSprites();
            for (int i = sprites.size() - 1; i >= 0; i--) {
                if (sprites.get(i) instanceof Bird) {
                    game.removeSprite((GameObject) sprites.get(i), false);
                }
            }
        }

        posY -= sinkSpeed * frameDelta;
        alpha -= frameDelta / 1500.0f;
        if (alpha <= 0) {
            alpha = 0;
            finish();
        }
    }

    /**
     * Deactivates the head; once it is beaten the camera controller moves on, so normal spawning
     * resumes.
     */
    private void finish() {
        active = false;
        started = false;
        if (finished) {
            game.getCameraController().advance();
        }
    }

    @Override
    public void update() {
        // Does nothing until the world distance reaches the delay passed to start().
        if (!started) {
            if (game.getDistance() >= delay) {
                started = true;
            } else {
                return;
            }
        }

        // The raw step in every frame: getDelta() holds it in the frames the world runs faster.
        if (game.needsRedraw()) {
            frameDelta = game.getDelta();
        } else {
            frameDelta = game.getDeltaMillis();
        }

        if (finished) {
            updateDefeat();
            return;
        }

        // 0: wait 600, 1: appear (frames 110-113, 100 each), 2: hover and attack every 1500,
        // 3: slide over the ninja's wall, 4: light flashes for 600, 5: laser out for 1000, back
        // to 2, 6: disappear (appear frames backwards) after 12000 in states 2-5.
        if (state >= 2 && state <= 5) {
            fightTimer += frameDelta;
        }
        switch (state) {
            case 0:
                if (advanceState(600, 1)) {
                    appearFrame = 0;
                    game.playSound(Sounds.HEAD_DOWN);
                }
                break;
            case 1:
                if (!advanceState(400, 2)) {
                    appearFrame = Math.min((int) (stateTimer / 100), 3);
                }
                break;
            case 2:
                if (moveToward(targetX, driftSpeed)) {
                    targetX = randomX();
                }
                // It only leaves from here, so a laser that is out always runs to its end.
                if (fightTimer >= 12000) {
                    state = 6;
                    stateTimer = 0;
                    appearFrame = 3;
                    break;
                }
                attackTimer += frameDelta;
                // No new attacks once the game is over; the world keeps updating behind the
                // result screen.
                if (attackTimer >= 1500 && !game.isGameOver()) {
                    attackTimer = 0;
                    attack();
                }
                break;
            case 3:
                if (moveToward(aimX, aimSpeed)) {
                    state = 4;
                    stateTimer = 0;
                }
                break;
            case 4:
                if (advanceState(600, 5)) {
                    game.playSound(Sounds.HEAD_LANSER);
                }
                break;
            case 5:
                // Back in the lane after the beam: drifting resumes toward a new point.
                if (advanceState(1000, 2)) {
                    targetX = randomX();
                }
                break;
            case 6:
                stateTimer += frameDelta;
                if (stateTimer >= 400) {
                    finish();
                } else {
                    appearFrame = Math.max(3 - (int) (stateTimer / 100), 0);
                }
                break;
        }

        if (fading) {
            // Counts the red tint from 1000 down to 0 in frameDelta units.
            fadeTimer -= frameDelta;
            if (fadeTimer < 0) {
                fadeTimer = 0;
                fading = false;
            }
        }
    }

    @Override
    public void draw(GL10 gl) {
        if (!started || state == 0) {
            return;
        }

        if (finished) {
            // Every channel scales with alpha while the beaten head fades out.
            gl.glPushMatrix();
            gl.glColor4f(alpha, alpha, alpha, alpha);
            gl.glTranslatef(posX - spriteWidth / 2, posY - spriteHeight / 2, 0);
            headSprite.draw(gl);
            baseSprite.draw(gl);
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
            effects.setAlpha(alpha);
            effects.draw(gl);
            return;
        }

        if (state == 5) {
            // The beam hangs from the head's centre, drawn first so the head covers its top end.
            gl.glPushMatrix();
            gl.glTranslatef(posX - laserSprite.getHeight() / 2, posY - laserSprite.getWidth(), 0);
            laserSprite.draw(gl);
            gl.glPopMatrix();
        }

        gl.glPushMatrix();
        // Green and blue scale with (1000 - fadeTimer) / 1000, so a fresh hit tints red.
        gl.glColor4f(1, (1000 - fadeTimer) / 1000, (1000 - fadeTimer) / 1000, 1);
        gl.glTranslatef(posX - spriteWidth / 2, posY - spriteHeight / 2, 0);
        if (state == 1 || state == 6) {
            appearSprites[appearFrame].draw(gl);
        } else {
            headSprite.draw(gl);
            baseSprite.draw(gl);
            // The light blinks every 100 while charging and stays on while the beam is out.
            if (state == 5 || (state == 4 && ((int) (stateTimer / 100)) % 2 == 0)) {
                lightSprite.draw(gl);
            }
        }
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
    }

    @Override
    public void fillBounds(RectF bounds) {
        getHitArea(bounds);
    }

    /**
     * Fills the head box in world coordinates, shifted by the travelled distance like the
     * siblings' boxes. Empty unless the head is fully in (states 2-5) and not beaten.
     */
    public void getHitArea(RectF area) {
        area.right = 0;
        area.left = 0;
        area.top = 0;
        area.bottom = 0;
        if (!finished && state >= 2 && state <= 5) {
            area.left = posX - 0.4f * spriteWidth;
            area.right = posX + 0.4f * spriteWidth;
            area.bottom = posY - spriteHeight / 2 + game.getDistance();
            area.top = posY + 0.4f * spriteHeight + game.getDistance();
        }
    }

    /**
     * Fills the laser column in world coordinates, from the head's lower edge down the beam's
     * length; empty unless the beam is out.
     */
    public void getExpandedArea(RectF area) {
        area.right = 0;
        area.left = 0;
        area.top = 0;
        area.bottom = 0;
        if (isAttacking()) {
            area.left = posX - laserSprite.getHeight() / 2;
            area.right = posX + laserSprite.getHeight() / 2;
            area.top = posY - spriteHeight / 2 + game.getDistance();
            area.bottom = posY - laserSprite.getWidth() + game.getDistance();
        }
    }

    /**
     * Resets the head so it appears once the world reaches the given distance. Hits taken on
     * earlier visits still count.
     */
    public void start(float distance) {
        // Each call raises count, and spawn uses count to choose the hint level.
        count++;
        delay = distance;
        active = true;
        state = 0;
        stateTimer = 0;
        fightTimer = 0;
        attackTimer = 0;
        appearFrame = 0;
        hittable = true;
        fading = false;
        fadeTimer = 0;
        posX = randomX();
        posY = hoverY;
        targetX = randomX();
    }

    /**
     * One hit; ignored until startEffect once a hit has landed. The defeating hit claims the armed
     * achievements, starts the bonus and the sparkle; the rest happens in update.
     */
    public void spawn() {
        if (!hittable || finished) {
            return;
        }
        game.playSound(Sounds.BOSS_UNDERATTACK);
        hittable = false;
        hitsLeft -= 1;
        if (hitsLeft <= 0) {
            boolean laserOut = isAttacking();
            finished = true;
            if (killPending) {
                killPending = false;
                game.getRewardManager().claimReward(0);
            }
            if (laserKillPending && laserOut) {
                laserKillPending = false;
                game.getRewardManager().claimReward(1);
            }
            // The hint level is 2 for visits 1 to 3, 1 for the fourth and 0 after that.
            if (count <= 3) {
                game.getHintView().start(2, 2);
            } else if (count == 4) {
                game.getHintView().start(2, 1);
            } else {
                game.getHintView().start(2, 0);
            }
            fading = false;
            fadeTimer = 0;
            alpha = 1;
            // The hit point is kept so getX and getY report the sink from it.
            lastHitX = posX;
            lastHitY = posY;
            effects.setup(FrameTable.explosionFrames, posX - spriteWidth / 2, posX + spriteWidth / 2,
                    posY - spriteHeight / 2, posY + spriteHeight / 2, this);
        } else {
            fading = true;
            fadeTimer = 1000;
        }
    }

    public void startEffect() {
        hittable = true;
    }

    public boolean canSpawn() {
        return hittable && !finished;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * True only while the laser is out.
     */
    public boolean isAttacking() {
        return state == 5 && !finished;
    }

    /**
     * The tanks stand still (and GameWorld hides them) once the head is beaten: they go down with
     * it, and the first defeat update removes them, so a hidden tank never stays in the world.
     */
    public boolean isFrozen() {
        return finished;
    }

    /**
     * A tank left its warning state; the next one may be dropped.
     */
    public void onBirdAppeared() {
        warningPending = false;
    }

    /**
     * A tank still showing its warning was removed from the world.
     */
    public void clearWarning() {
        warningPending = false;
    }

    /**
     * Arms the slot 0 claim (A_killHead) for the defeating hit.
     */
    public void trackLateTask() {
        killPending = true;
    }

    /**
     * Arms the slot 1 claim (A_killByLaser) for a defeating hit while the laser is out.
     */
    public void trackTask() {
        laserKillPending = true;
    }

    @Override
    public float getX() {
        return posX - lastHitX;
    }

    @Override
    public float getY() {
        return posY - lastHitY;
    }
}
