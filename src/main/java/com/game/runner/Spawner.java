/*
 * On each spawn call, removes sprites whose y has fallen below the world distance and counts the
 * survivors that are airborne. It then picks a hazard by the current phase: fire for 0, ice for 1,
 * enemy for 2. Unless a boost blocks spawning, it schedules that hazard if it is idle and may ask
 * the obstacle spawner to add objects. advance() moves to the next phase, and any phase above 2
 * skips the hazard step.
 */
package com.game.runner;

import com.nordalin.msdfhj.lane.FreezeTimer;
import com.nordalin.msdfhj.lane.NoteLane;
import com.nordalin.msdfhj.lane.Traveler;
import com.game.runner.spawn.ObstacleSpawner;

import java.util.List;
import java.util.Random;

public final class Spawner {
    /**
     * Static and fixed at 20 entries: more than 20 expired sprites in one pass overflows it.
     * References stay in it after removal.
     */
    private static GameObject[] removalBuffer = new GameObject[20];
    private GameWorld controller;
    private int phase = 0;

    public Spawner(GameWorld controller) {
        this.controller = controller;
        // The first fire hazard is armed at 8000 during construction.
        controller.getFireSystem().spawn(8000.0F);
    }

    public final void advance() {
        ++this.phase;
    }

    public final void spawn(EntityPool pool, ObstacleSpawner spawn) {
        int removeCount = 0;
        int aliveCount = 0;
        float highestY = 0.0F;

        List sprites = this.controller.getAllSprites();
        // Removal is deferred to the second loop so the sprite list is not changed while it is
        // being indexed.
        for (int index = sprites.size() - 1; index >= 0; --index) {
            GameObject sprite = (GameObject) sprites.get(index);
            if (sprite.getY() < this.controller.getDistance()) {
                removalBuffer[removeCount] = sprite;
                ++removeCount;
            } else if (sprite.isAirborne()) {
                ++aliveCount;
                float y = sprite.getY();
                // highestY starts at 0, so if every airborne sprite has a negative y it stays 0.
                if (highestY < sprite.getY()) {
                    highestY = y;
                }
            }
        }

        for (int index = 0; index < removeCount; ++index) {
            this.controller.removeSprite(removalBuffer[index], false);
        }

        // No spawning while a boost is active and not yet ready.
        boolean canSpawn = !this.controller.getBoostManager().isBoostActive()
                || this.controller.getBoostManager().isEffectOver();
        if (canSpawn) {
            float distance = this.controller.getDistance();
            boolean delayed = false;
            switch (this.phase) {
                case 0:
                    NoteLane fireSystem = this.controller.getFireSystem();
                    if (fireSystem.isVisible()) {
                        // While the phase's hazard is visible or started, no obstacles spawn this
                        // pass.
                        delayed = true;
                    } else {
                        if (!fireSystem.isActive() && distance > 0.0F) {
                            // Schedules at base + distance + 0..999. For example, distance 1200
                            // and a draw of 300 give 6500. The enemy hazard uses a base of 6000
                            // instead of 5000.
                            fireSystem.spawn(5000.0F + distance + (float) this.controller.getRandom().nextInt(1000));
                        }
                        delayed = false;
                    }
                    break;
                case 1:
                    Traveler iceSystem = this.controller.getIceSystem();
                    if (iceSystem.isStarted()) {
                        delayed = true;
                    } else {
                        if (!iceSystem.isActive() && distance > 0.0F) {
                            iceSystem.start(5000.0F + distance + (float) this.controller.getRandom().nextInt(1000));
                        }
                        delayed = false;
                    }
                    break;
                case 2:
                    FreezeTimer enemySystem = this.controller.getEnemySystem();
                    if (enemySystem.isStarted()) {
                        delayed = true;
                    } else {
                        if (!enemySystem.isActive() && distance > 0.0F) {
                            enemySystem.start(6000.0F + distance + (float) this.controller.getRandom().nextInt(1000));
                        }
                        delayed = false;
                    }
                    break;
                default:
                    delayed = false;
            }

            if (!delayed && aliveCount < 7) {
                Random random = this.controller.getRandom();
                long spawnDelay = spawn.nextSpawnDelay(highestY, random, random.nextInt(100));
                // Spawning needs a positive delay, a second draw of 70..99 (30 of 100 values) and
                // a distance of at least 400. The second draw happens only when the delay is
                // positive, so it changes how far the Random sequence advances.
                if (spawnDelay > 0L && random.nextInt(100) >= 70 && !(this.controller.getDistance() < 400.0F)) {
                    spawn.spawnByScore(pool, spawnDelay, random);
                }
            }
        }
    }

    public final int getPhase() {
        return this.phase;
    }

    public final boolean hasActiveTimer() {
        // Unlike spawn, this checks all three hazards regardless of the current phase;
        // isSecondTimerRunning checks the ice hazard alone.
        return this.controller.getFireSystem().isVisible() || this.controller.getIceSystem().isStarted() || this.controller.getEnemySystem().isStarted();
    }

    public final boolean isSecondTimerRunning() {
        return this.controller.getIceSystem().isStarted();
    }
}
