/*
 * Animates a sprite along a straight line after a delay, measured in accumulated frame time rather
 * than the clock. launch sets the path. Each draw adds the frame's time to travel and waits until
 * travel passes triggerDistance. It then moves from the start point by velocity times the extra
 * travel and picks start, main or end frames. Once the extra reaches range the splash is finished,
 * and isFinished rewinds travel.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class WaterSplash implements Drawable {
    private float frameStep;
    private StaticSprite frame;
    private int kind;
    private float velX;
    private float velY;
    private int[] startFrames = new int[3];
    private SpriteManifest textures;
    private float startY;
    private float travel;
    private float posX;
    private float posY;
    private int[] mainFrames = new int[1];
    private float triggerDistance;
    private GameWorld world;
    private boolean finished;
    private int[] endFrames = new int[3];
    private float startX;
    private float range;

    public WaterSplash(GameWorld worldReference, SpriteManifest assets) {
        this.textures = assets;
        this.world = worldReference;
    }

    @Override
    public final void fillBounds(RectF outRect) {
    }

    @Override
    public final void update() {
    }

    /**
     * When useType is not null, it is given this object through attach.
     */
    public final void launch(float startX, float startY, float triggerDistance, float range, float velX, float velY, EntityType useType) {
        this.posX = startX;
        this.startX = startX;
        this.posY = startY;
        this.startY = startY;
        this.velX = velX;
        this.velY = velY;
        this.triggerDistance = triggerDistance;
        this.range = range;
        this.travel = 0.0f;
        this.finished = false;
        if (useType != null) {
            useType.attach(this);
        }
    }

    @Override
    public final void draw(GL10 gl) {
        if (this.kind == -1) {
            this.finished = true;
        } else {
            // travel advances by world.getDelta() when the world needs a redraw, and by
            // getDeltaMillis() otherwise.
            if (this.world.needsRedraw()) {
                this.frameStep = this.world.getDelta();
            } else {
                this.frameStep = this.world.getDeltaMillis();
            }
            this.travel += this.frameStep;
            if (this.triggerDistance < this.travel) {
                // Example with triggerDistance 50 and range 300: nothing is drawn until travel
                // passes 50. Start frames show for the first 80 of the extra travel, end frames
                // once it exceeds 200, and main frames in between. At 300 the splash finishes.
                // When range is under 180, the start check wins over the end check.
                if (this.travel - this.triggerDistance < this.range) {
                    this.posX = this.startX + (this.velX * (this.travel - this.triggerDistance));
                    this.posY = this.startY + (this.velY * (this.travel - this.triggerDistance));
                    if (this.travel - this.triggerDistance < 80.0f) {
                        // Frames cycle every 30 ms. Each array must be non-empty, since the index
                        // is taken modulo its length.
                        this.frame = this.world.getStore().getSprite(this.textures, this.startFrames[(int) ((this.world.getElapsedMillis() / 30) % this.startFrames.length)]);
                    } else if (this.travel - this.triggerDistance > this.range - 100.0f) {
                        int index = (int) ((this.world.getElapsedMillis() / 30) % this.endFrames.length);
                        this.frame = this.world.getStore().getSprite(this.textures, this.endFrames[index]);
                    } else {
                        int index = (int) ((this.world.getElapsedMillis() / 30) % this.mainFrames.length);
                        this.frame = this.world.getStore().getSprite(this.textures, this.mainFrames[index]);
                    }
                    // A null sprite skips drawing for this frame while the position still
                    // advances.
                    if (this.frame != null) {
                        gl.glPushMatrix();
                        gl.glTranslatef(this.posX - (this.frame.getWidth() / 2.0f), this.posY - (this.frame.getHeight() / 2.0f), 0.0f);
                        this.frame.draw(gl);
                        gl.glPopMatrix();
                    }
                } else {
                    this.finished = true;
                }
            }
        }
    }

    /**
     * Replaces all three frame-id arrays; draw uses the arrays as passed.
     */
    public final void setFrames(int[] startIds, int[] endIds, int[] mainIds) {
        this.startFrames = startIds;
        this.endFrames = endIds;
        this.mainFrames = mainIds;
    }

    public final boolean isFinished() {
        // Querying a finished splash resets travel to 0, so a further draw starts its delay from
        // the beginning.
        if (this.finished) {
            this.travel = 0.0f;
        }
        return this.finished;
    }
}
