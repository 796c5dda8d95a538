/*
 * A flying obstacle at world Y `timestamp` that bounces horizontally between `minX` and `maxX`. It
 * moves at 0.1 units per millisecond, or four times that when the launch point is past 20500 and
 * lies within `swayRange` ahead of `quarterHeight` plus the distance. `launch` sets the direction
 * and a starting x derived from its arguments. `update` moves it by the time since the last tick
 * and steps its animation. `draw` and `getId` map the world Y against the scrolled distance.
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
import com.game.runner.sound.SoundEntry;
import com.game.runner.sprite.FrameSprite;

import javax.microedition.khronos.opengles.GL10;

public class BirdStar implements GameObject {

	private GameWorld engine;

	private FrameSprite sprite;

	private float x;

	private float height;

	private long timestamp;

	private float maxX;

	private float minX;

	private float viewHeight;

	private float viewWidth;

	private boolean movingRight;

	private long lastTick;

	private float swayRange;

	public BirdStar(SpriteManifest assets, GameWorld engine) {
		this.engine = engine;
		this.sprite = new FrameSprite(assets,

		ResourceIds.hudIds);
		height = sprite.getWidth();
		// Travel is kept half a sprite height inside the header margin, and maxX mirrors minX from
		// the right edge.
		minX = Layout.headerHeight + sprite.getHeight() / 2.0F;
		maxX = Layout.screenWidth - minX;
		viewHeight = Layout.screenHeight;
		viewWidth = Layout.screenWidth;
		swayRange = 0.20833333F * Layout.screenHeight;
	}

	@Override
	public void update() {

		// Measured from the previous update, or from `launch` on the first call after it.
		long dTime = engine.getElapsedMillis() - lastTick;

		float length = dTime * 0.1f;

		// moves four times faster once close to the player late in the run
		if (timestamp > 20500.0F
				&& timestamp - (Layout.quarterHeight + engine.getDistance()) < swayRange) {

			if (movingRight) {
				x += length * 4;
				// On passing a limit, x is clamped to it and the direction flips, so the bird
				// bounces back and forth.
				if (x > maxX) {
					x = maxX;
					movingRight = false;
				}
			} else {
				x -= length * 4;
				if (x < minX) {
					x = minX;
					movingRight = true;
				}
			}
		} else if (movingRight) {
			x += length;
			if (x > maxX) {
				x = maxX;
				movingRight = false;
			}
		} else {
			x -= length;
			if (x < minX) {
				x = minX;
				movingRight = true;
			}
		}
		// The animation frame index advances once every 50 ms of elapsed game time.
		int frame = (int) (engine.getElapsedMillis() / 50);
		sprite.setFrame(frame);

		lastTick = engine.getElapsedMillis();
	}

	public void launch(long hitAt, boolean fromLeft, float hitPosition) {
		this.timestamp = hitAt;
		this.movingRight = fromLeft;
		// The first update after a launch moves by the time since the launch, not since the last update.
		this.lastTick = engine.getElapsedMillis();
		// Trace: hitAt 2000 and hitPosition 1600 give 400 / 0.4 = 1000, and 0.1 of that is 100.
		long result = (long) (0.1f * ((hitAt - hitPosition) / 0.4f));
		// The compound %= with a float range converts the result back to a long. With a range of
		// 300, an offset of 450 becomes 150, while 100 stays 100.
		result %= maxX - minX;

		// Moving right counts the offset from minX, and moving left counts it back from maxX.
		if (movingRight)
			x = minX + result;
		else
			x = maxX - result;
	}

	@Override
	public void fillBounds(RectF bounds) {
		if (sprite == null) {
			bounds.bottom = bounds.top = bounds.right = bounds.left = 0;
		} else {
			bounds.left = x - sprite.getHeight() / 2.0F;
			bounds.right = x + sprite.getHeight() / 2.0F;
			bounds.top = timestamp + sprite.getWidth();
			bounds.bottom = timestamp;
		}
	}

	@Override
	public void draw(GL10 gl) {

		float relativeY = engine.getDistance() + viewHeight - timestamp;
		if (relativeY < 0 || relativeY - height > viewHeight)
			return;
		// Substituting shows the drawn Y equals timestamp - distance, the same screen Y the other
		// obstacles use.
		float botY = relativeY - sprite.getWidth();
		gl.glPushMatrix();
		sprite.drawAt(gl, this.x, viewHeight - sprite.getWidth() - botY, !movingRight);
		gl.glPopMatrix();
	}

	@Override
	public float getY() {
		return timestamp + height;
	}

	@Override
	public SoundEntry getShape() {
		return Sounds.HIT_MAMMAL;
	}

	@Override
	public int getKind() {
		return 50;
	}

	@Override
	public EntityType getMotion() {
		return EntityType.Birdstar;
	}

	@Override
	public float getHeight() {
		return x;
	}

	@Override
	public float getWidth() {
		return timestamp + sprite.getWidth() / 2f;
	}

	@Override
	public int getId() {
		// Returns 0 while overlapping the screen and the visible band, 1 while still entirely
		// above it, and -1 otherwise.
		if ((x - sprite.getHeight() / 2.0F < viewWidth)
				&& (x + sprite.getHeight() / 2.0F > 0.0F)
				&& (timestamp + sprite.getWidth() > engine.getDistance())
				&& (timestamp < engine.getDistance() + viewHeight))
			return 0;
		if (timestamp >= engine.getDistance() + viewHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}
}
