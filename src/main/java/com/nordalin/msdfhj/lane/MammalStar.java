/*
 * Moves an animal that enters from the left or right handle and crosses the lane in two phases.
 * After the world distance passes startThreshold, phase one accumulates update time up to 2300 ms.
 * During it, topY is pinned to distance + entryDistance, and x moves toward minX or maxX and is
 * clamped there. Phase two keeps moving x the same way from that edge and lets topY fall behind
 * the distance, so the animal drops down the screen. Each update measures its time step from
 * lastTime. start sets the position, the side and the amplitude.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Margins;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.ResourceIds;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.sound.SoundEntry;

import javax.microedition.khronos.opengles.GL10;

/**
 * 动物
 * 
 * 
 */
public class MammalStar implements GameObject {

    private FrameSprite sprite;
    private GameWorld world;
    private float posX;
    private long topY;
    private boolean fromLeft;
    private float rightStartX;
    private float leftStartX;
    private long lastTime;
    private float firstPhaseTime;
    private float speed;
    private float viewWidth;
    private float minX;
    private float maxX;
    private float amplitude;
    private float secondPhaseTime;
    private float spriteHeight;
    private float startThreshold;
    private float margin;
    private float bottomMargin;

    //初始化
    public MammalStar(SpriteManifest spriteSequencer, GameWorld world) {

        this.world = world;
        sprite = new FrameSprite(spriteSequencer, ResourceIds.buttonIds);
        minX = Margins.leftMargin;
        maxX = Margins.rightX;
        // The int cast drops any fraction of the sprite height.
        spriteHeight = (int) sprite.getHeight();
        viewWidth = Layout.screenWidth;
        // These insets scale with the sprite: a sprite 75 wide gives a margin of 6, and 75 high
        // gives a bottomMargin of 4.
        bottomMargin = sprite.getHeight() * 4.0F / 75F;
        margin = sprite.getWidth() * 6F / 75F;
    }

    @Override
    public void update() {

        // lastTime is refreshed on every update, even before the threshold, so the phase timers
        // count only time after it.
        long deltaTime = world.getElapsedMillis() - lastTime;
        // Horizontal speed is amplitude scaled by the ratio of the horizontal span to the vertical
        // span: with amplitude 0.1, viewWidth 480, minX 40, entryDistance 500 and outerMargin 60,
        // speed is 0.1*440/440 = 0.1 per ms.
        speed = amplitude * (viewWidth - minX) / (Layout.entryDistance - Layout.outerMargin);
        if (world.getDistance() > startThreshold) {
            // The step that crosses 2300 may overshoot it, and phase two begins on the next
            // update.
            if (firstPhaseTime < 2300F) {
                firstPhaseTime = firstPhaseTime + deltaTime;
                float riseX = speed * firstPhaseTime;
                // Keeps the animal at a fixed offset from the screen while it slides sideways.
                topY = (long) (world.getDistance() + Layout.entryDistance);
                if (fromLeft) {
                    // Moves right from leftStartX until x passes minX, and the following update
                    // snaps it back to minX.
                    if (posX < minX) {
                        posX = leftStartX + riseX;
                    } else if (posX > minX) {
                        posX = minX;
                    }
                } else if (!fromLeft) {
                    // Mirror case: moves left from rightStartX until x passes maxX, then snaps to
                    // maxX.
                    if (posX > maxX) {
                        posX = rightStartX - riseX;
                    } else if (posX < maxX) {
                        posX = maxX;
                    }
                }
            } else {
                secondPhaseTime = secondPhaseTime + deltaTime;
                float dx = speed * secondPhaseTime;
                // The animal lags amplitude units per ms of phase two: with amplitude 0.1, after
                // 1000 ms it sits 100 below distance + entryDistance.
                topY = (long) ((world.getDistance() + Layout.entryDistance) - amplitude * secondPhaseTime);
                if (fromLeft) {
                    // Phase-two time starts at zero, so x continues from the clamped edge without
                    // a jump.
                    posX = minX + dx;
                } else {
                    posX = maxX - dx;
                }
            }
        }
        lastTime = world.getElapsedMillis();

        // Picks one animation frame per 50 ms of total elapsed time, independent of the movement
        // phases.
        int frame = (int) (world.getElapsedMillis() / 50L);
        sprite.setFrame(frame);
    }

    /**
     * 初始化启动
     */
    public void start(long startTime, boolean fromLeft, float amplitude) {

        this.topY = startTime;
        this.fromLeft = fromLeft;
        firstPhaseTime = 0.0F;
        secondPhaseTime = 0.0F;
        lastTime = world.getElapsedMillis();
        this.amplitude = amplitude;
        // The threshold equals the moment when distance + entryDistance reaches the starting topY,
        // so phase one's pinned topY starts at this same value.
        startThreshold = topY - Layout.entryDistance;
        if (this.fromLeft) {
            // The chained assignment sets the entry point and the current x together.
            posX = leftStartX = Layout.leftHandle;
        } else {
            posX = rightStartX = Layout.rightHandle;
        }
    }

    //有关移动和碰撞的边框 // 动物碰撞区域范围大小
    @Override
    public void fillBounds(RectF bounds) {

        // Without a sprite, the box collapses to a zero rectangle at the origin.
        if (sprite == null) {
            bounds.bottom = 0.0F;
            bounds.top = 0.0F;
            bounds.right = 0.0F;
            bounds.left = 0.0F;
        } else {
            // Both branches give the same box, inset by margin on the left and on the right.
            if (fromLeft) {
                bounds.left = (posX - sprite.getWidth() / 2.0F) + margin;
                bounds.right = (posX + sprite.getWidth() / 2.0F) - margin;
            } else {
                bounds.left = (posX - sprite.getWidth() / 2.0F) + margin;
                bounds.right = (posX + sprite.getWidth() / 2.0F) - margin;
            }
            // The top is lowered by the width-based margin, and the bottom is raised by
            // bottomMargin.
            bounds.top = (topY + sprite.getHeight()) - margin;
            bounds.bottom = topY + bottomMargin;
        }
    }

    @Override
    public void draw(GL10 gl) {

        // Same on-screen test and flip to draw coordinates as the banner: the distance above the
        // view's bottom is turned into a height from the top.
        float startY = world.getDistance() + Layout.screenHeight - topY;
        if (startY < 0.0F || (startY - spriteHeight) > Layout.screenHeight) {
            return;
        }
        startY = Layout.screenHeight - startY;
        gl.glPushMatrix();
        sprite.drawAt(gl, posX, startY, !fromLeft);
        gl.glPopMatrix();
    }

    @Override
    public boolean isAirborne() {

        return true;
    }

    @Override
    public float getY() {

        return topY + spriteHeight;
    }

    @Override
    public SoundEntry getShape() {

        return Sounds.HIT_BIRD;
    }

    @Override
    public int getKind() {

        return 50;
    }

    @Override
    public EntityType getMotion() {

        return EntityType.Mammalstar;
    }

    @Override
    public float getHeight() {

        // Returns the horizontal centre x.
        return posX;
    }

    @Override
    public float getWidth() {

        // Returns the world y of the sprite's base.
        return topY;
    }

    @Override
    public int getId() {

        if (sprite != null) {
            if (posX - sprite.getWidth() / 2.0F < viewWidth
                    && posX + sprite.getWidth() / 2.0F > 0.0F
                    && topY + sprite.getHeight() > world.getDistance()
                    && topY < world.getDistance() + Layout.screenHeight) {
                return 0;
            }
            // When off view, it is -1 if the base is below the view's top edge (passed or beside
            // the screen) and 1 if it is at or above it; a missing sprite always gives -1.
            return topY < world.getDistance() + Layout.screenHeight ? -1 : 1;
        } else {
            return -1;
        }
    }

}
