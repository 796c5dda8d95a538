package com.game.runner;

import java.util.Random;

/**
 * Computes randomised particle trajectories for the trail, burst and
 * firecracker effects.
 */
public final class Trajectory {

    private float lifetime;
    private float startY;
    Random random;
    private float startX;
    private float delay;
    private float velocityY;
    private float velocityX;
    private GameWorld engine;

    public Trajectory(GameWorld engine) {
        this.engine = engine;
        this.random = this.engine.getRandom();
    }

    /**
     * Computes a particle spread for the given fan angle and start position.
     *
     * @param angle  the fan angle in degrees
     * @param x      horizontal start position
     * @param y      vertical start position
     */
    public void launch(double angle, float x, float y) {
        // Half-angle tangent scales the sideways speed. For example, angle 15 gives tan 7.5° ≈
        // 0.132, so |velocityX| < 0.0264. velocityY is always −0.2.
        double spread = Math.tan(Math.toRadians(angle / 2.0));
        startY = y;
        startX = x;
        velocityX = (float) (spread * -0.2f) * random.nextFloat();
        if (random.nextBoolean())
            velocityX = -velocityX;
        velocityY = -0.2f;
        delay = random.nextInt(600);
        lifetime = (300 + random.nextInt(200));
    }

    public float getDelay() {
        return delay;
    }

    public float getLifetime() {
        return lifetime;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * Randomises the particle's velocity direction and delay without
     * resetting the start position.
     */
    public void randomize() {
        velocityX = 0.4f * random.nextFloat();
        // Speed is always 0.4: 0.16000001F is 0.4f squared in float arithmetic, so the root's
        // argument stays non-negative. The sign flips below spread directions over all four
        // quadrants.
        velocityY = (float) Math.sqrt(0.16000001F - velocityX * velocityX);
        if (random.nextBoolean())
            velocityX = -velocityX;
        if (random.nextBoolean())
            velocityY = -velocityY;
        // Delay is 0–99 and lifetime a fixed 300. launch() uses a delay of 0–599 and a lifetime of
        // 300–499 instead.
        delay = random.nextInt(100);
        lifetime = 300.0f;
    }

    /** Zeroes the delay so the particle launches immediately. */
    public void resetDelay() {
        delay = 0.0f;
    }
}
