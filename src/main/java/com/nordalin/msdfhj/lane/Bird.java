/*
 * Runs a flying enemy through two states: a warning phase (0) and a flying phase (1). spawn places
 * it and resets it to the warning state. Once update sees that 150 ms have passed since spawn, it
 * adds a sprite taken from the collision checker at baseY and notifies the enemy system. While
 * flying, the bird bounces between minX and maxX and steps through its frames every 50 ms.
 * fillBounds gives an empty box for the first 75 ms, draw culls anything off screen, and getId
 * reports whether the bird is on screen, above it or below it.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.ResourceIds;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.sound.SoundEntry;

import javax.microedition.khronos.opengles.GL10;

public final class Bird implements GameObject {
    private int state;
    private float minX;
    private float maxX;
    private float posX;
    private float baseY;
    private float screenHeight;
    private float viewWidth;
    private FrameSprite frames;
    private float frameHeight;
    private float iconX;
    private float iconY;
    private int frameCount;
    private GameWorld world;
    private StaticSprite warningSprite;
    private float speed;
    private float spawnTime;
    private StaticSprite iconSprite;
    private int frameIndex;
    private int lastFrameTick;
    private boolean movingRight;
    private float delay;

    public Bird(SpriteManifest context, GameWorld world) {
        this.world = world;
        // One frame per entry of ResourceIds.hudIds; frameIndex cycles from 0 to frameCount - 1.
        frameCount = ResourceIds.hudIds.length;
        frames = new FrameSprite(context, ResourceIds.hudIds);
        frameHeight = frames.getHeight();
        // minX and maxX are symmetric about the screen center, so the bird's center stays
        // headerHeight plus half its width inside each edge.
        minX = Layout.headerHeight + frames.getWidth() / 2;
        maxX = Layout.screenWidth - minX;
        screenHeight = Layout.screenHeight;
        viewWidth = Layout.screenWidth;
        // Milliseconds spent in the warning state before flying starts; fillBounds uses half of
        // it.
        delay = 150;
        warningSprite = world.getStore().getSprite(context, ResourceIds.hudIds[0]);
        iconSprite = world.getStore().getSprite(context, 115);
    }

    @Override
    public final void update() {
        switch (state) {
            case 0:
                if (world.getElapsedMillis() - spawnTime > delay) {
                    state = 1;
                    // Aligns the frame tick to the current 50 ms slot so animation starts from the
                    // moment of takeoff.
                    lastFrameTick = (int) (world.getElapsedMillis() / 50);
                    world.addSprite(world.getCollisionChecker().acquire(baseY, world.getRandom()));
                    world.getEnemySystem().onBirdAppeared();
                }
                break;
            case 1:
                // Example: a 16 ms frame and speed 5 give 1.6 * 5 = 8 units of movement this
                // update.
                float adj = 0.1f * world.getDeltaMillis();
                if (movingRight) {
                    posX += adj * speed;
                    // Overshoot is clamped to the edge and the direction flips, so posX always
                    // stays within [minX, maxX].
                    if (posX > maxX) {
                        posX = maxX;
                        movingRight = false;
                    }
                } else {
                    posX -= adj * speed;
                    if (posX < minX) {
                        posX = minX;
                        movingRight = true;
                    }
                }
                // lastFrameTick rises by at most one per update, so after a long pause the
                // animation catches up one frame per update instead of jumping.
                if (((int) (world.getElapsedMillis() / 50)) > lastFrameTick) {
                    lastFrameTick++;
                    if (frameIndex == frameCount - 1)
                        frameIndex = 0;
                    else
                        frameIndex++;
                }
                frames.setFrame(frameIndex);
                break;
        }
    }

    public final void spawn(float y, float x) {
        state = 0;
        // baseY is the bird's world height; the warning sprite's half width is subtracted from the
        // requested y.
        baseY = y - warningSprite.getWidth() / 2;
        posX = x;
        frameIndex = 0;
        iconY = baseY - world.getDistance() - iconSprite.getWidth();
        iconX = posX - iconSprite.getHeight() / 2;
        // Direction is random, and speed is uniform in [4, 6).
        movingRight = world.getRandom().nextBoolean();
        speed = 4 + world.getRandom().nextFloat() * 2;
        spawnTime = world.getElapsedMillis();
    }

    @Override
    public final void fillBounds(RectF bounds) {
        // The bounds stay empty for the first half of the warning delay, so collisions cannot
        // register for the first 75 ms.
        if (world.getElapsedMillis() - spawnTime < delay / 2) {
            bounds.bottom = 0;
            bounds.top = 0;
            bounds.right = 0;
            bounds.left = 0;
        } else {
            bounds.left = posX - frames.getWidth() / 2;
            bounds.right = posX + frames.getWidth() / 2;
            // top is above bottom, so bounds use an upward y axis in world units.
            bounds.top = baseY + frames.getHeight();
            bounds.bottom = baseY;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        // y is the bird's distance below the top of the view; for example, distance 1000,
        // screenHeight 800 and baseY 1300 give 500.
        float y = world.getDistance() + screenHeight - baseY;
        if (y < 0 || y - frameHeight > screenHeight)
            return;
        float cornerY = y - frames.getHeight();
        if (state == 0) {
            gl.glPushMatrix();
            gl.glColor4f(1.0f, .5f, .5f, 1.0f);
            float offsetX = warningSprite.getHeight() / 2;
            // screenHeight - height - cornerY reduces to baseY - distance, so the example above
            // draws at 300.
            gl.glTranslatef(posX - offsetX, screenHeight - frames.getHeight() - cornerY, 0);
            warningSprite.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
            gl.glPushMatrix();
            gl.glTranslatef(iconX, iconY, 0);
            iconSprite.draw(gl);
            gl.glPopMatrix();
        } else {
            gl.glPushMatrix();
            gl.glColor4f(1.0f, .5f, .5f, 1.0f);
            // The last argument, !movingRight, is true while the bird flies toward minX.
            frames.drawAt(gl, posX, screenHeight - frames.getHeight() - cornerY, !movingRight);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
    }

    @Override
    public final SoundEntry getShape() {
        return Sounds.HIT_MAMMAL;
    }

    @Override
    public final EntityType getMotion() {
        return EntityType.Birdstar;
    }

    @Override
    public final float getWidth() {
        // Returns the bird's vertical center, baseY plus half the frame height.
        return baseY + frames.getHeight() / 2;
    }

    @Override
    public final float getHeight() {
        // Returns the horizontal position.
        return posX;
    }

    @Override
    public final float getY() {
        return baseY + frameHeight;
    }

    @Override
    public final int getKind() {
        return 100;
    }

    @Override
    public final boolean isAirborne() {
        return true;
    }

    public final boolean isWarning() {
        return state == 0;
    }

    @Override
    public final int getId() {
        // Returns 0 while the frame overlaps the view, 1 when the bird is entirely above the top
        // of the view, and -1 otherwise.
        if (posX - frames.getWidth() / 2 < viewWidth && posX + frames.getWidth() / 2 > 0
                && baseY + frames.getHeight() > world.getDistance() && baseY < world.getDistance() + screenHeight)
            return 0;
        return baseY >= world.getDistance() + screenHeight ? 1 : -1;
    }
}
