/*
 * Draws up to ten sparkles at random spots inside a rectangle that moves with a `PositionSource`.
 * `setup` must run before `draw`, since it supplies the source, the frame sprite and the area, and
 * it clears every slot. On each `draw`, a free slot respawns with a random spot, delay and scale.
 * Once its delay passes it plays a sound and steps one frame per draw until its last frame, which
 * frees it again. After the loop the area is moved to the source's current position.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.GameWorld;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class SparkleEffect implements Drawable {

	private FrameSprite sprite;

	private boolean[] active;

	private float[][] positions;

	private float[] scales;

	private int[] frames;

	private float[] delays;

	private float[] ages;

	private boolean[] fired;

	private float minX;

	private float minY;

	private float maxX;

	private float maxY;

	private float spread;

	private float originX;

	private float originY;

	private PositionSource source;

	private float targetX;

	private float targetY;

	/**
	 * Held as a float and compared with the int loop index, so 10.0 yields ten slots.
	 */
	private float count;

	private int frameCount;

	private float alpha;

	private GameWorld engine;

	private SpriteManifest assets;

	public SparkleEffect(SpriteManifest assets, GameWorld engine) {
		this.positions = new float[10][2];
		this.active = new boolean[10];
		this.frames = new int[10];
		this.delays = new float[10];
		this.ages = new float[10];
		this.fired = new boolean[10];
		this.scales = new float[10];
		this.engine = engine;
		this.assets = assets;
	}

	@Override
	public void update() {
	}

	public void setAlpha(float value) {
		this.alpha = value;
	}

	@Override
	public void fillBounds(RectF bounds) {
	}

	@Override
	public void draw(GL10 gl) {
		float x = source.getX();
		float y = source.getY();

		for (int i = 0; i < count; i++) {
			float px;
			float py;

			// respawn a finished sparkle at a random spot inside the area
			if (!this.active[i]) {
				this.positions[i][0] = minX
						+ engine.getRandom().nextFloat() * (maxX - minX);
				this.positions[i][1] = minY
						+ engine.getRandom().nextFloat() * (maxY - minY);

				this.active[i] = true;
				this.frames[i] = 0;
				// spread is the frame count times 30; with 8 frames, spread is 240 and the delay
				// falls between 0 and 180 ms.
				this.delays[i] = 3.0F * (engine.getRandom().nextFloat() * spread)
						/ 4.0F;
				this.ages[i] = 0;
				this.fired[i] = false;
				// Scales range from 0.6 up to just under 1.5.
				this.scales[i] = 0.6f + 0.9f * engine.getRandom().nextFloat();
			}
			float delta = engine.getDeltaMillis();
			// The spawn area already followed the source, so positions include its offset.
			px = this.positions[i][0];
			py = this.positions[i][1];
			if (!fired[i]) {
				// Until its delay has passed, a sparkle collects time and is skipped without being
				// drawn.
				ages[i] += delta;
				if (ages[i] > delays[i]) {
					fired[i] = true;
					if (alpha != 0)
						engine.playSound(Sounds.BOMB_BANG);
				} else
					continue;
			}

			this.sprite.setFrame(frames[i]);
			// The slot is freed while its last frame is still drawn, so it respawns on the next
			// draw; frames advance per draw, not per millisecond.
			if (frames[i] == frameCount - 1)
				active[i] = false;
			frames[i]++;

			gl.glPushMatrix();

			gl.glTranslatef(px, py, 0.0F);
			gl.glScalef(scales[i], scales[i], 1.0F);
			// Moving to the point, then scaling, then shifting back by half the sprite makes the
			// scaling centre on the point.
			gl.glTranslatef(-sprite.getHeight() / 2.0F,
					-sprite.getWidth() / 2.0F, 0.0F);
			// All four channels take alpha so the sparkle fades as a whole; the colour is reset
			// afterwards so later drawing is not tinted.
			gl.glColor4f(alpha, alpha, alpha, alpha);
			this.sprite.draw(gl);
			gl.glColor4f(1, 1, 1, 1);

			gl.glPopMatrix();
		}
		// Set after the loop, so sparkles spawned in this draw used the area from the previous
		// call's source position.
		minX = originX + x;
		maxX = targetX + x;
		maxY = targetY + y;
		minY = originY + y;
	}

	public void setup(int[] frames, float left, float right, float bottom,
			float top, PositionSource source) {
		this.source = source;

		// Freeing every slot makes all ten respawn on the next draw.
		for (int i = 0; i < active.length; i++)
			active[i] = false;

		this.sprite = new FrameSprite(assets,
				frames);

		count = 10.0f;
		frameCount = frames.length;
		spread = frameCount * 30;
		// If the sprite fits, the area is inset by half its size so sparkles stay inside. Example:
		// left 0, right 100 and sprite height 20 give minX 10 and maxX 90; otherwise the raw edges
		// are used.
		if (sprite.getHeight() + left < right) {
			this.minX = (left + sprite.getHeight() / 2.0F);
			this.maxX = (right - sprite.getHeight() / 2.0F);
		} else {
			this.minX = left;
			this.maxX = right;
		}
		if (sprite.getWidth() + bottom < top) {
			this.minY = (bottom + sprite.getWidth() / 2.0F);
			this.maxY = (top - sprite.getWidth() / 2.0F);
		} else {
			this.minY = bottom;
			this.maxY = top;
		}
		// Saved as offsets that `draw` adds to the source position, so the given edges are
		// relative to that point.
		this.originX = minX;
		this.targetX = maxX;
		this.targetY = maxY;
		this.originY = minY;

		alpha = 1;
	}
}
