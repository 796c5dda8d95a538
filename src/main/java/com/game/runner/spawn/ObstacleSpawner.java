/*
 * Decides, as a run goes on, how often obstacles appear and which kinds. nextSpawnDelay turns the
 * distance travelled and a caller-supplied count into the next spawn value, or -1 to skip.
 * spawnByScore picks cumulative weight thresholds for the current distance and passes them to
 * spawnByRoll, which rolls once and adds the matching pooled sprite to the GameWorld.
 */
package com.game.runner.spawn;

import com.game.runner.EntityPool;
import com.game.runner.GameWorld;
import com.game.runner.Layout;

import java.util.Random;

public final class ObstacleSpawner {

    private GameWorld game;

    public ObstacleSpawner(final GameWorld g) {
        game = g;
    }

    // ===== Spawn dispatch ==============================================

    /**
     * Rolls a spawn type based on the given weights, then acquires and registers
     * the corresponding entity from the pool.
     */
    private void spawnByRoll(final int crowdMax, final int groundMax,
                             final int arrowMax, final int firemanMax,
                             final int oprahMax, final Random rng,
                             final EntityPool pool, final long currentTime) {
        // Thresholds are cumulative bounds on a 0..99 roll. For example crowd 60, ground 0, arrow
        // 100 gives crowd on 0..59 and arrow on 60..99, while ground never fires because coin is
        // never below 0. A bound at or below the previous one makes its type unreachable, and
        // rolls at or above oprahMax spawn nothing.
        final float coin = rng.nextInt(100);

        if (coin < crowdMax) {
            // This is drawn on every crowd roll, so a crowd roll always takes two values from rng
            // even when no bird follows.
            final int subRoll = rng.nextInt(100);
            game.addSprite(pool.acquire(currentTime, rng));

            // The extra bird's chance rises with distance: none up to 400, then 60, 65 and 70
            // percent past 400, 10500 and 25500.
            if (game.getDistance() > 25500.0f) {
                if (subRoll < 70) {
                    game.addSprite(pool.acquireBirdStar(currentTime, rng, game.getDistance()));
                }
            } else if (game.getDistance() > 10500.0f) {
                if (subRoll < 65) {
                    game.addSprite(pool.acquireBirdStar(currentTime, rng, game.getDistance()));
                }
            } else if (game.getDistance() > 400.0f) {
                if (subRoll < 60) {
                    game.addSprite(pool.acquireBirdStar(currentTime, rng, game.getDistance()));
                }
            }
        } else if (coin < groundMax) {
            if (game.getDistance() < 25500.0f) {
                game.addSprite(pool.acquire(currentTime, rng, 0.30f));
            } else {
                game.addSprite(pool.acquire(currentTime, rng, 0.55f));
            }
        } else if (coin < arrowMax) {
            final float baseX = Layout.bottomOffset;
            final boolean flip = rng.nextBoolean();
            // Both positions are drawn on every arrow roll, though each tier uses at most one.
            // nextInt throws unless mediumCellHeight exceeds both cellWidth and largeCellHeight.
            final float lowPos = Layout.cellWidth + rng.nextInt((int) (Layout.mediumCellHeight - Layout.cellWidth));
            final float highPos = Layout.largeCellHeight + rng.nextInt((int) (Layout.mediumCellHeight - Layout.largeCellHeight));

            if (game.getDistance() < 10000.0f) {
                game.addSprite(pool.acquire(currentTime, flip));
                game.getDistance();
                game.addSprite(pool.acquire(currentTime, flip, baseX, highPos - 100.0f));
            } else if (game.getDistance() < 20000.0f) {
                game.addSprite(pool.acquire(currentTime, flip));
                game.getDistance();
                game.addSprite(pool.acquire(currentTime, flip, baseX, highPos - rng.nextInt(100)));
            } else {
                game.addSprite(pool.acquire(currentTime, flip));
                game.getDistance();
                game.addSprite(pool.acquire(currentTime, flip, baseX, lowPos));
            }
        } else if (coin < firemanMax) {
            game.addSprite(pool.acquireBalconyStar(currentTime, rng));
        } else if (coin < oprahMax) {
            game.addSprite(pool.acquireShellStar(currentTime, rng));
        }
    }

    // ===== Public API ==================================================

    /**
     * Calculate spawn interval based on current distance.
     * Returns -1 if spawning should be skipped.
     */
    public final long nextSpawnDelay(final float base, final Random rng, final int count) {
        // logScale grows with the log of distance and is capped at 190 below. Distance 20000 gives
        // about 76.4, and 100000 gives about 229, which the cap cuts to 190. decayFactor is 3 per
        // 1000 of distance.
        final float logScale = (float) (94.79 * Math.log(game.getDistance()) - 862.32);
        final float decayFactor = 3.0f * (game.getDistance() / 1000.0f);

        float clampedLog = logScale;
        if (clampedLog > 190.0f) {
            clampedLog = 190.0f;
        }

        // The first two tiers return -1 once count reaches their limit (50, then 70). Otherwise
        // the result is at least distance plus screenHeight, plus jitter. At distance 1000,
        // decayFactor is 3, giving max(base + 297, 1000 + screenHeight) plus 0..159.
        if (game.getDistance() < 5000.0f) {
            if (count >= 50) {
                return -1;
            }
            final float earlyDelay = Math.max(base + 300.0f - (int) decayFactor,
                    game.getDistance() + Layout.screenHeight);
            return (long) (earlyDelay + rng.nextInt(160));
        }
        if (game.getDistance() < 15000.0f) {
            if (count >= 70) {
                return -1;
            }
            final float midDelay = Math.max(base + 290.0f - (int) decayFactor,
                    game.getDistance() + Layout.screenHeight);
            // The jitter shrinks with distance: at 14999 decayFactor truncates to 44, leaving
            // nextInt(116).
            return (long) (midDelay + rng.nextInt(160 - (int) decayFactor));
        } else {
            final float lateDelay = Math.max(base + 290.0f - clampedLog,
                    game.getDistance() + Layout.screenHeight);
            // With clampedLog at its cap of 190, the bound is 145 - 95 = 50, so it stays positive.
            return (long) (lateDelay + rng.nextInt(145 - (int) (clampedLog / 2.0f)));
        }
    }

    /**
     * Select which obstacle type(s) to spawn based on distance traveled
     * and the weight tables.
     */
    public final void spawnByScore(final EntityPool pool, final long currentTime, final Random rng) {
        final float traveled = game.getDistance();

        if (traveled < 500.0f) {
            spawnByRoll(100, 0, 0, 0, 0, rng, pool, currentTime);
        } else if (traveled < 1700.0f) {
            spawnByRoll(60, 0, 100, 0, 0, rng, pool, currentTime);
        } else if (traveled < 2000.0f) {
            spawnByRoll(57, 0, 94, 0, 100, rng, pool, currentTime);
        } else if (traveled < 3500.0f) {
            spawnByRoll(39, 67, 94, 0, 100, rng, pool, currentTime);
        } else if (traveled < 18000.0f) {
            spawnByRoll(38, 60, 85, 94, 100, rng, pool, currentTime);
        } else {
            // Past 18000 the crowd, ground and arrow bounds shrink, which widens the fireman band.
            // At 30000 they are 34, 56 and 80: crowd 0..33, ground 34..55, arrow 56..79, fireman
            // 80..93, shell 94..99.
            final int dynCrowd = (int) (38.0f - traveled / 8333.333f);
            final int dynGround = (int) (60.0f - traveled / 7500.0f);
            final int dynArrow = (int) (85.0f - traveled / 6000.0f);
            spawnByRoll(dynCrowd, dynGround, dynArrow, 94, 100, rng, pool, currentTime);
        }
    }
}
