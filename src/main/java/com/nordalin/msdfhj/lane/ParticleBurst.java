/*
 * Spawns a small burst of one to three objects from the collision checker, spread over an angular
 * range around an origin. configure must run first, because emit reads its origin, angles, radius
 * and speed scale.
 */
package com.nordalin.msdfhj.lane;

import com.game.runner.GameWorld;

public final class ParticleBurst {
    private GameWorld world;
    private float radius;
    private float angleMin;
    private float angleMax;
    private float originY;
    private float originX;
    private float scale;

    public ParticleBurst(GameWorld world) {
        this.world = world;
    }

    public final void emit() {
        // nextInt(3) gives 0 to 2, and the loop runs count + 1 times, so one to three objects are
        // spawned.
        int count = world.getRandom().nextInt(3);
        float delay = 0;

        for (int i = 0; i <= count; i++) {
            float angle = angleMin + world.getRandom().nextFloat() * (angleMax - angleMin);
            float velY = (float) (Math.sin(angle) * scale);
            float velX = (float) (Math.cos(angle) * scale);
            // Each object starts on a circle of the given radius and moves outward along the same
            // angle, at 0.35 per millisecond-scaled step.
            float startY = (float) (Math.sin(angle) * radius + originY);
            float startX = (float) (Math.cos(angle) * radius + originX);
            world.addSprite(world.getCollisionChecker().acquire(startX, startY, velX, velY, delay));
            // The first object has no delay; each later one waits a further 200 to 399 ms.
            delay += world.getRandom().nextInt(200) + 200;
        }
    }

    public final void configure(float originX, float originY, float angleMin, float angleMax, float radius) {
        this.originX = originX;
        this.originY = originY;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        this.radius = radius;
        scale = 0.35f;
    }
}
