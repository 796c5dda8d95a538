/*
 * Shows a brief, non-colliding strip effect at a world height. spawn records that height, picks a
 * tile count that covers the screen width plus a random horizontal offset, and resets the
 * animation and fade. Each update raises the fade by 0.04 up to 1 and, while active, steps the
 * strip frame every 50 ms until the last frame, after which the sprite goes inactive. draw culls
 * by the height and draws a faded tiled strip plus the frame sprite. Both sprites are static, so
 * every construction replaces them for all instances.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.FrameTable;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sprite.TiledSprite;
import com.game.runner.sound.SoundEntry;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class TimedSprite implements GameObject {
    private static TiledSprite tiledSprite;
    private static FrameSprite frameSprite;

    private GameWorld world;
    private boolean active;
    private float spawnTime;
    private float height;
    private float fade;
    private int lastTick;
    private int frame;
    private int frameCount;
    private float fadeStep;
    private int randomOffset;
    private SpriteManifest context;

    public TimedSprite(SpriteManifest context, GameWorld world) {
        this.context = context;
        this.world = world;
        // height is used only by getY, which adds it to the spawn height.
        height = context.getFrame(280).height;
        frameSprite = new FrameSprite(context, FrameTable.stripFrames);
        frameCount = FrameTable.stripFrames.length;
        fadeStep = (float) 0.04;
        tiledSprite = new TiledSprite(this.context, 144);
    }

    @Override
    public final void update() {
        // Starting from 0 after spawn, fade reaches 1 after about 25 updates.
        if (fade + fadeStep > 1)
            fade = 1;
        else
            fade += fadeStep;
        if (active) {
            if (((int) (world.getElapsedMillis() / 50)) > lastTick) {
                lastTick++;
                // Once frame has reached the last one, the next tick deactivates the sprite without
                // changing the frame.
                if (frame == frameCount - 1) {
                    active = false;
                    return;
                } else
                    frame++;
            }
            frameSprite.setFrame(frame);
        }
    }

    public final void spawn(float y, Random random) {
        active = true;
        spawnTime = y;
        // Example: screenWidth 480 and a tile size of 144 give 4 tiles, 576 wide, so randomOffset
        // falls in [0, 176); the value passed to nextInt must be positive, or Random throws
        // IllegalArgumentException.
        int tiles = (int) (Layout.screenWidth / tiledSprite.getHeight() + 1);
        randomOffset = random.nextInt((int) (tiledSprite.getHeight() * tiles - (Layout.screenWidth - 80)));
        tiledSprite.setTiles(tiles);
        frame = 0;
        // The frame clock starts at the current 50 ms slot, so the first frame step comes on the
        // next slot.
        lastTick = (int) (world.getElapsedMillis() / 50);
        fade = 0;
    }

    @Override
    public final void fillBounds(RectF bounds) {
        bounds.bottom = 0;
        bounds.top = 0;
        bounds.right = 0;
        bounds.left = 0;
    }

    @Override
    public final void draw(GL10 gl) {
        if (world != null) {
            // y is the distance below the top of the view, and the 14-unit margin keeps the strip
            // drawn slightly past the top.
            long y = (long) (world.getDistance() + Layout.screenHeight - spawnTime);
            if (y + 14 < 0 || y > Layout.screenHeight)
                return;

            // Simplifies to spawnTime - distance - the tiled sprite's width.
            float stripY = Layout.screenHeight - y - tiledSprite.getWidth();

            gl.glPushMatrix();
            // The fade goes into every color channel and alpha, so the strip fades in from black
            // and transparent.
            gl.glColor4f(fade, fade, fade, fade);
            // Shifting left by randomOffset shows a different part of the over-wide strip each
            // spawn.
            gl.glTranslatef(Layout.headerHeight - 3 - randomOffset, stripY, 0);
            tiledSprite.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(Layout.headerHeight - 2, stripY, 0);
            frameSprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public final SoundEntry getShape() {
        return null;
    }

    @Override
    public final EntityType getMotion() {
        return null;
    }

    @Override
    public final float getWidth() {
        return 0;
    }

    @Override
    public final float getHeight() {
        return 0;
    }

    @Override
    public final float getY() {
        return spawnTime + height;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final boolean isAirborne() {
        return true;
    }

    @Override
    public final int getId() {
        if (tiledSprite != null) {
            // Returns 1 when the strip is culled as off screen and -1 otherwise; it never returns
            // 0.
            long y = (long) (world.getDistance() + Layout.screenHeight - spawnTime);
            if (y + 14 < 0 || y > Layout.screenHeight)
                return 1;
        }
        return -1;
    }
}
