/*
 * Moves a delayed, animated projectile in a straight line. launch sets its position, velocity and
 * delay. update counts frame time until the delay has passed, then plays a sound once and moves
 * the projectile every update afterwards. The projectile removes itself from the world when its
 * center goes more than half a width past either side or it falls a full height below zero.
 * Drawing happens only after the trigger. Bounds add the world distance, so posY counts from the
 * bottom of the view.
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
import com.game.runner.sound.SoundEntry;

import javax.microedition.khronos.opengles.GL10;

public class Mammal implements GameObject {
    private float triggerTime;
    private float posY;
    private float posX;

    private FrameSprite sprite;
    private GameWorld world;
    private float minX;
    private float maxX;
    private float floorY;
    private float elapsed;
    private boolean triggered;
    private float velocityX;
    private float velocityY;

    public Mammal(SpriteManifest context, GameWorld world) {
        this.world = world;
        sprite = new FrameSprite(context, ResourceIds.digitIds);
        // minX doubles as the draw offset that centers the sprite on posX.
        minX = -sprite.getWidth() / 2;
        maxX = Layout.screenWidth + sprite.getWidth() / 2;
        floorY = -sprite.getHeight();
    }

    @Override
    public final void update() {
        if (!triggered) {
            elapsed += world.getDeltaMillis();
            // Example: triggerTime 400 with 16 ms frames triggers on the 26th update, when elapsed
            // is 416, because 400 itself is not greater than 400; movement starts in the same
            // update.
            if (elapsed > triggerTime) {
                triggered = true;
                world.playSound(Sounds.BOSS_BODY_BULLET);
            } else
                return;
        }
        posX += velocityX * world.getDeltaMillis();
        posY += velocityY * world.getDeltaMillis();
        // floorY is minus the sprite height, so removal waits until the sprite is fully below
        // zero.
        if (posX < minX || posX > maxX || posY < floorY)
            world.removeSprite(this, false);
    }

    public final void launch(float x, float y, float velX, float velY, float time) {
        posX = x;
        posY = y;
        velocityX = velX;
        velocityY = velY;
        triggerTime = time;
        triggered = false;
        // Resetting elapsed lets one instance be launched again with a fresh delay.
        elapsed = 0;
    }

    @Override
    public final void fillBounds(RectF bounds) {
        bounds.left = posX - sprite.getWidth() / 2;
        bounds.right = posX + sprite.getWidth() / 2;
        bounds.bottom = posY + world.getDistance();
        bounds.top = bounds.bottom + sprite.getHeight();
    }

    @Override
    public final void draw(GL10 gl) {
        if (triggered) {
            gl.glPushMatrix();
            // The frame index comes from the total elapsed time divided by Layout.referenceHeight.
            sprite.setFrame((int) (world.getElapsedMillis() / Layout.referenceHeight));
            gl.glTranslatef(posX + minX, posY, 0);
            sprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public final SoundEntry getShape() {
        return Sounds.HIT_BIRD;
    }

    @Override
    public final EntityType getMotion() {
        return EntityType.Mammalstar;
    }

    @Override
    public final float getWidth() {
        // Returns the vertical center in world units: distance plus posY plus half the sprite
        // height.
        return world.getDistance() - floorY / 2 + posY;
    }

    @Override
    public final float getHeight() {
        return posX;
    }

    @Override
    public final float getY() {
        return world.getDistance() + posY - floorY;
    }

    @Override
    public final int getKind() {
        return 50;
    }

    @Override
    public final boolean isAirborne() {
        return false;
    }

    @Override
    public final int getId() {
        // Screen-space check: 0 while overlapping the screen, 1 when entirely above it, -1
        // otherwise.
        if (posX - sprite.getWidth() / 2 < Layout.screenWidth && posX + sprite.getWidth() / 2 > 0
                && posY + sprite.getHeight() > 0 && posY < Layout.screenHeight)
            return 0;
        return posY >= Layout.screenHeight ? 1 : -1;
    }
}
