/*
 * A two-part side obstacle whose base sits at world Y `time`. A main sprite stays fixed at
 * `baseX`, and an auxiliary part can slide outward once. `launch` picks the side, resets the flags
 * and arms the slide for late launches. `draw` does the culling, the trigger and the sliding, so
 * the part moves only on frames that get drawn; `update` does nothing. `fillBounds` reaches from
 * the main sprite's outer edge to the sliding part's inner edge, so the hitbox widens as the part
 * extends.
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

public class BalconyStar implements GameObject {

	private GameWorld engine;

	private StaticSprite mainSprite;

	private StaticSprite auxSprite;

	private float leftBound;

	private float height;

	private float width;

	private float baseX;

	private long time;

	private float x;

	private float viewHeight;

	private float rightBound;

	private float triggerDistance;

	private float maxX;

	private float minX;

	private boolean armed;

	private float speed;

	private float insetY;

	private float swingOffset;

	private boolean triggered;

	private boolean moving;

	private boolean leftSide;

	public BalconyStar(SpriteManifest assets, GameWorld engine) {
		this.mainSprite = engine.getStore()
				.getSprite(assets, 296);
		this.auxSprite = engine.getStore()
				.getSprite(assets, 297);
		this.engine = engine;

		this.viewHeight = Layout.screenHeight;
		this.rightBound = Layout.screenWidth;
		this.height = mainSprite.getWidth();
		this.width = mainSprite.getHeight();
		// Distance from the bottom of the screen below which the slide starts; `draw` compares it
		// with the base's screen Y.
		triggerDistance = Layout.quarterHeight
				+ 0.083333336F * viewHeight;
		// Pixels per millisecond of `getDeltaMillis`.
		speed = 0.2f;
		swingOffset = 0.35555556F * height;
		// The slide limits lie 29 units past the resting base, rightward on the left side and
		// leftward on the right side. At 0.2 per ms the move takes about 145 ms.
		maxX = Layout.headerHeight + width / 2.0F + 29.0F;
		minX = rightBound - (Layout.headerHeight + width / 2.0F) - 29.0F;
		insetY = 0.15555556F * mainSprite.getWidth();
	}

	@Override
	public void update() {
	}

	public void launch(long hitAt, boolean onLeft) {
		this.time = hitAt;
		this.leftSide = onLeft;
		if (leftSide) {
			this.baseX = (Layout.headerHeight + width / 2.0F);
			x = baseX;
		} else {
			this.baseX = (rightBound - (Layout.headerHeight + width / 2.0F));
			x = baseX;
		}

		armed = false;
		triggered = false;
		moving = false;
		// With hitAt of 15000 or less the part is never armed and stays at its base.
		if (hitAt > 15000L)
			armed = true;
	}

	@Override
	public void fillBounds(RectF bounds) {
		if (leftSide) {
			bounds.left = baseX - mainSprite.getHeight() / 2.0F;
			bounds.right = x + auxSprite.getHeight() / 2.0F;
		} else {
			bounds.left = x - auxSprite.getHeight() / 2.0F;
			bounds.right = baseX + mainSprite.getHeight() / 2.0F;
		}
		// Top and bottom are pulled in by insetY from both ends of the main sprite's vertical
		// extent.
		bounds.top = time + mainSprite.getWidth() - insetY;
		bounds.bottom = time + insetY;
	}

	@Override
	public void draw(GL10 gl) {

		// relativeY is 0 when the base is at the top of the view. A negative value means the base
		// is still above the view, and relativeY - height > viewHeight means it has scrolled out
		// below. botY works out to time - distance: with distance 1000, viewHeight 800 and time
		// 1500, relativeY is 300 and botY is 500.
		float relativeY = engine.getDistance() + viewHeight - time;
		if (relativeY < 0 || relativeY - height > viewHeight)
			return;
		float botY = viewHeight - relativeY;
		// the swinging part slides out once, when the balcony comes close enough
		if (armed && !triggered) {
			if (botY < triggerDistance) {
				moving = true;
				triggered = true;
				engine.playSound(Sounds.CI_STRETCH);
			}
		}
		if (moving) {
			if (leftSide) {
				// Moves by the frame's elapsed milliseconds, then clamps at the limit and stops,
				// so the part never overshoots.
				x += speed * engine.getDeltaMillis();
				if (x > maxX) {
					x = maxX;
					moving = false;
				}
			} else {
				x -= speed * engine.getDeltaMillis();
				if (x < minX) {
					x = minX;
					moving = false;
				}
			}
		}

		gl.glPushMatrix();
		// The auxiliary part is drawn first so the main sprite covers it where they overlap.
		auxSprite.drawAt(gl, x, botY + swingOffset, !leftSide);
		gl.glPopMatrix();
		gl.glPushMatrix();
		mainSprite.drawAt(gl, baseX, botY, !leftSide);
		gl.glPopMatrix();
	}

	@Override
	public float getY() {
		return time + height;
	}

	@Override
	public SoundEntry getShape() {
		return Sounds.HIT_BALCONY;
	}

	@Override
	public int getKind() {
		return 300;
	}

	@Override
	public EntityType getMotion() {
		return EntityType.Balconystar;
	}

	@Override
	public float getHeight() {
		return baseX;
	}

	@Override
	public float getWidth() {
		// Vertical middle of the main sprite in world units.
		return time + mainSprite.getWidth() / 2f;
	}

	@Override
	public int getId() {
		// Same classification as the other obstacles: 0 when overlapping the screen and the
		// visible band, 1 when the base is at or above its top, otherwise -1.
		if ((baseX - mainSprite.getHeight() / 2.0F < rightBound)
				&& (baseX + mainSprite.getHeight() / 2.0F > 0.0F)
				&& (time + mainSprite.getWidth() > engine.getDistance())
				&& (time < engine.getDistance() + viewHeight))
			return 0;
		if (time >= engine.getDistance() + viewHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}
}
