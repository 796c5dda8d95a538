/*
 * Runs a one-shot banner obstacle fixed at world height startTime, on the left or right side. Once
 * the world distance comes within triggerDistance of that height, update steps through the banner
 * frames, about one per 50 ms, and stops on the last frame. It is drawn only while on screen, and
 * its collision box is trimmed by overlap on one side. getId reports 0 while it overlaps the view,
 * 1 while still above it and -1 otherwise. start must run before update or draw, because it sets
 * the position and resets the animation state.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.ResourceIds;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sound.SoundEntry;

import javax.microedition.khronos.opengles.GL10;

public class BadguyStar implements GameObject {

    private GameWorld world;
    private FrameSprite sprite;
    private float screenX;
    private long startTime;
    private boolean mirrored;
    private boolean triggered;
    private int frame;
    private int tick;
    private float triggerDistance;
    private float viewWidth, viewHeight;
    private float centerX, xOffset;
    private float overlap;
    private float spriteHeight;

    //初始化
    public BadguyStar(SpriteManifest spriteSequencer, GameWorld world) {

        sprite = new FrameSprite(spriteSequencer, ResourceIds.bannerIds);
        // bannerIds.length * 50 is the animation length in ms at 50 ms a frame; with 10 frames
        // this gives bottomOffset + 200.
        triggerDistance = Layout.bottomOffset + 0.4F * (ResourceIds.bannerIds.length * 50);
        this.world = world;
        viewWidth = Layout.screenWidth;
        viewHeight = Layout.screenHeight;
        centerX = Layout.headerHeight + (sprite.getWidth() / 2.0F) - (sprite.getWidth() * 0.23529412F);
        // The unmirrored x sits the same distance from the right edge as centerX sits from the
        // left.
        xOffset = viewWidth - centerX;
        spriteHeight = sprite.getHeight();
        overlap = sprite.getWidth() * 0.349397590361446F;
    }

    @Override
    public void update() {

        // Once the last frame is reached, update does nothing more, so the sprite holds that
        // frame.
        if (frame != ResourceIds.bannerIds.length - 1) {
            if (!triggered) {
                if (world.getDistance() > startTime - triggerDistance) {
                    triggered = true;
                    // Records the current 50 ms slot, so the animation counts from the trigger
                    // moment.
                    tick = (int) (world.getElapsedMillis() / 50L);
                }
                sprite.setFrame(0);
            } else {
                // At most one frame is added per update even if several slots passed: with tick 20
                // and elapsed 1100 ms (slot 22), frame rises by one and tick becomes 21.
                if (tick < (int) (world.getElapsedMillis() / 50L) && frame < ResourceIds.bannerIds.length - 1) {
                    tick++;
                    frame++;
                }
                sprite.setFrame(frame);
            }
        }
    }

    /**
     * Resets the trigger and animation, so the same object can be placed again.
     */
    public void start(long startTime, boolean mirrored) {

        this.startTime = startTime;
        this.mirrored = mirrored;

        if (this.mirrored) {
            this.screenX = centerX;
        } else {
            this.screenX = xOffset;
        }
        this.triggered = false;
        this.frame = 0;
        this.tick = 0;
    }

    @Override
    public void fillBounds(RectF bounds) {

        // When mirrored, overlap is cut from the right side of the box; otherwise it is cut from
        // the left.
        if (mirrored) {
            bounds.left = this.screenX - (sprite.getWidth() / 2) ;
            bounds.right = this.screenX + (sprite.getWidth() / 2) - overlap;

        } else {
            bounds.left = this.screenX - (sprite.getWidth() / 2) + overlap;
            bounds.right = this.screenX + (sprite.getWidth() / 2);
        }
        // World y grows with distance, so top is the larger value.
        bounds.top = this.startTime + sprite.getHeight();
        bounds.bottom = this.startTime;
    }

    @Override
    public void draw(GL10 gl) {

        // Example: distance 1000, viewHeight 800, startTime 1500 gives 300, which is on screen. It
        // then becomes 500, the height above the current distance.
        float screenY = world.getDistance() + viewHeight - startTime;
        // Skips drawing when the sprite is below the bottom of the view or wholly above its top.
        if (screenY < 0 || (screenY - spriteHeight) > viewHeight) {
            return;
        }
        screenY = viewHeight - screenY;
        gl.glPushMatrix();
        sprite.drawAt(gl, screenX, screenY, !mirrored);
        gl.glPopMatrix();
    }

    @Override
    public boolean isAirborne() {

        return true;

    }

    @Override
    public float getY() {

        return startTime + spriteHeight;
    }

    @Override
    public SoundEntry getShape() {

        return Sounds.HIT_BADGUY;
    }

    @Override
    public int getKind() {

        return 300;
    }

    @Override
    public EntityType getMotion() {

        return EntityType.Badguystar;
    }

    @Override
    public float getHeight() {

        // Returns the horizontal centre, not a height.
        return screenX;

    }

    @Override
    public float getWidth() {

        // Returns the vertical centre in world units.
        return startTime + (sprite.getHeight() / 2.0F);
    }

    @Override
    public int getId() {

        if (this.screenX - sprite.getWidth() / 2.0F < viewWidth
                && this.screenX + sprite.getWidth() / 2.0F > 0.0F
                && this.startTime + sprite.getHeight() > world.getDistance()
                && this.startTime < world.getDistance() + viewHeight) {

            return 0;
        }

        // Anything not overlapping the view gets 1 only when its base is at or above the view's
        // top; a box beside the screen at visible height gets -1.
        return this.startTime >= world.getDistance() + viewHeight ? 1 : -1;
    }
}
