/*
 * A dart that waits until the view nears its launch point, then crosses the screen at 0.25 units
 * per millisecond. Its height follows initialVelocity·t + 0.0001·t²/2. `launch` resets the timing
 * and picks the start x by side. It also solves for the initial velocity from the horizontal
 * distance the dart must cover. `update` starts the flight, moves it and removes it from the
 * engine once it leaves past the screen edge. `draw` shows nothing until the flight has started.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sound.SoundEntry;
import com.game.runner.sprite.StaticSprite;

import javax.microedition.khronos.opengles.GL10;

public class DartStar implements GameObject {

	private GameWorld engine;

	private StaticSprite image;

	private boolean movingRight;

	private float viewHeight;

	private float viewWidth;

	private long topY;

	/**
	 * Screen-height offset handed to `launch`; the dart's screen Y starts here and drops by the
	 * computed height.
	 */
	private float duration;

	private float elapsed;

	private float startX;

	private float centerX;

	private float rightBound;

	private float posX;

	private float startDelay;

	private long lastTick;

	private boolean started;

	private float initialVelocity;
	private float imageWidth;
	private float imageHeight;

	public DartStar(SpriteManifest assets, GameWorld engine) {
		this.image = engine.getStore()
				.getSprite(assets, 145 );
		this.engine = engine;
		this.viewHeight = Layout.screenHeight;
		this.viewWidth = Layout.screenWidth;
		this.startDelay = Layout.stepSize;
		this.centerX = Layout.headerHeight
				+ 0.4789916F * assets.getFrame(280).width;
		this.rightBound = viewWidth - centerX;
		// The sprite's height is its horizontal extent and its width its vertical one, as in the
		// hitbox.
		imageWidth = image.getHeight();
		imageHeight = image.getWidth();
	}

	@Override
	public void update() {

		if (!started) {
			// `topY` still holds hitAt + startDelay here, so the flight begins once the distance
			// comes within `duration` of that point.
			if (engine.getDistance() > topY - duration)
				started = true;
			else {
				// Keeping lastTick current while waiting makes the first flight step measure only
				// one frame.
				lastTick = engine.getElapsedMillis();
				return;
			}
		}

		// `elapsed` is bumped only after the position is computed, so each step draws the position
		// at the previous total time.
		float dTime = engine.getElapsedMillis() - lastTick;

		float distance = 0.25f * elapsed;
		// Example: with initialVelocity 0.5 and elapsed 100, height is 50 + 0.0001·10000/2 = 50.5.
		float height = initialVelocity * elapsed + 0.0001F * elapsed * elapsed
				/ 2f;
		// Tied to the distance, so the dart's screen Y (topY - distance) equals duration - height.
		topY = (long) (engine.getDistance() + duration - height);
		if (movingRight) {
			posX = startX + distance;
			if (posX > Layout.rightEdge)
				engine.removeSprite(this, false);
		} else {
			posX = startX - distance;
			// Leaving to the left is tested with the sprite's far edge, so it is removed only once
			// fully past the edge.
			if (posX + imageWidth < Layout.leftEdge)
				engine.removeSprite(this, false);
		}
		lastTick = engine.getElapsedMillis();
		elapsed += dTime;
	}

	public void launch(long hitAt, boolean fromLeft, float duration,
			float zeroVelocityHeight) {
		topY = (long) (hitAt + startDelay);
		movingRight = fromLeft;
		this.duration = duration;
		started = false;
		elapsed = 0;
		// initial speed chosen so the climb over the crossing time equals duration - zeroVelocityHeight
		if (movingRight) {
			float distance = Layout.buttonRightX
					- centerX;
			// Example: a distance of 200 takes 800 ms. The quadratic term is 0.0001·640000/2 = 32,
			// so initialVelocity = (duration - zeroVelocityHeight - 32) / 800. At that time the
			// screen Y is exactly zeroVelocityHeight.
			float time = distance / 0.25F;
			initialVelocity = (duration - zeroVelocityHeight - (0.0001F * time * time) / 2)
					/ time;
		} else {
			float distance = rightBound
					- Layout.buttonCenterX;
			float time = distance / 0.25F;
			initialVelocity = (duration - zeroVelocityHeight - (0.0001F * time * time) / 2)
					/ time;
		}
		// Left launches start at centerX and right launches at its mirror, rightBound.
		if (movingRight)
			startX = (posX = centerX);
		else
			startX = (posX = rightBound);
	}

	@Override
	public void fillBounds(RectF bounds) {
		if (image == null) {
			bounds.bottom = bounds.top = bounds.right = bounds.left = 0;
		} else {
			bounds.left = posX - image.getHeight() / 2f;
			bounds.right = posX + image.getHeight() / 2f;
			bounds.top = topY + image.getWidth();
			bounds.bottom = topY;
		}
	}

	@Override
	public void draw(GL10 gl) {

		if (!started)
			return;

		float relativeY = engine.getDistance() + viewHeight - topY;
		if (relativeY < 0 || relativeY - imageHeight > viewHeight)
			return;
		float botY = viewHeight - relativeY;
		gl.glPushMatrix();
		image.drawAt(gl, posX, botY, !movingRight);
		gl.glPopMatrix();
	}

	@Override
	public float getY() {
		return topY + imageHeight;
	}

	@Override
	public SoundEntry getShape() {
		return Sounds.HIT_DART;
	}

	@Override
	public int getKind() {
		return 50;
	}

	@Override
	public EntityType getMotion() {
		return EntityType.Dartstar;
	}

	@Override
	public float getHeight() {
		return posX;
	}

	@Override
	public float getWidth() {
		return topY + image.getWidth() / 2f;
	}

	@Override
	public int getId() {
		// A dart with no image is reported as -1; otherwise 0 when on screen and 1 when still
		// above the visible band.
		if (image == null)
			return -1;
		if (posX - image.getHeight() / 2f < viewWidth
				&& posX + image.getHeight() / 2f > 0
				&& topY + image.getWidth() > engine.getDistance()
				&& topY < engine.getDistance() + viewHeight)
			return 0;
		if (topY >= engine.getDistance() + viewHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}
}
