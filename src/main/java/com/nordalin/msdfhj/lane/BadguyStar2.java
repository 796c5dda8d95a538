/*
 * An animated obstacle held against one side of the screen at a fixed world Y. `launch` sets that
 * Y, the side and the frame counter, and plays a sound. Each `update` shows the next of four
 * frames and then holds the last one. `draw` turns the world Y into a screen Y from the engine's
 * scrolled distance. `getId` sorts the object into on screen (0), still ahead (1) or any other
 * case (-1).
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.FrameTable;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sound.SoundEntry;
import com.game.runner.sprite.StaticSprite;

import javax.microedition.khronos.opengles.GL10;

public class BadguyStar2 implements GameObject {

	private GameWorld engine;

	private StaticSprite image;

	/**
	 * Filled by the constructor with four sprites; index 3 is the frame the animation ends on and
	 * holds.
	 */
	private StaticSprite frames[];

	private float startY;
	private float drawX;
	private float drawY;

	private boolean facingLeft;

	/**
	 * Runs from 0 to 4, where 4 means the animation has finished and frame 3 stays shown.
	 */
	private int frame;

	private float rightEdge;
	private float viewHeight;
	private float topPad;
	private float bottomPad;

	public BadguyStar2(SpriteManifest assets, GameWorld engine) {
		this.engine = engine;
		frames = new StaticSprite[4];
		for (int i = 0; i < 4; i++)
			frames[i] = engine.getStore().getSprite(assets,
					FrameTable.badguyFrames[i]);
		this.rightEdge = Layout.screenWidth;
		this.viewHeight = Layout.screenHeight;
		// Both pads come from the last frame's width, so the hitbox spans startY - bottomPad to
		// startY + topPad whatever frame is showing.
		topPad = (0.09016393F * frames[3].getWidth() / 2.0F);
		bottomPad = (0.13934426F * frames[3].getWidth() / 2.0F);
	}

	/**
	 * The sprite's height is its horizontal extent, so the centre sits half a height in from the
	 * left edge or from rightEdge.
	 */
	private void updateDrawPos() {
		if (facingLeft)
			drawX = image.getHeight() / 2.0F;
		else
			drawX = rightEdge - image.getHeight() / 2.0F;
		drawY = startY - engine.getDistance() - image.getWidth() / 2.0F;
	}

	@Override
	public void update() {
		// Four updates after `launch` show frames 0, 1, 2 and 3 and leave `frame` at 4. Later
		// updates keep frame 3 and skip the position update.
		if (frame != 4) {
			image = frames[frame];
			updateDrawPos();
		} else
			image = frames[3];

		if (frame < 4)
			frame += 1;
	}

	public void launch(float hitAt, boolean onLeft) {
		startY = hitAt;

		frame = 0;
		facingLeft = onLeft;

		image = frames[0];
		updateDrawPos();

		engine.playSound(Sounds.BOSS_BODY_FREEZE);
	}

	@Override
	public void fillBounds(RectF bounds) {
		if (facingLeft) {
			bounds.left = (drawX - image.getHeight() / 2.0F);
			bounds.right = (drawX + image.getHeight() / 2.0F);
		} else {
			bounds.left = (drawX - image.getHeight() / 2.0F);
			bounds.right = (drawX + image.getHeight() / 2.0F);
		}
		bounds.top = (startY + topPad);
		bounds.bottom = (startY - bottomPad);
	}

	@Override
	public void draw(GL10 gl) {
		// Recomputed on every draw because the distance keeps changing after `update` has stopped
		// moving the sprite.
		drawY = startY - engine.getDistance() - image.getWidth() / 2.0F;
		gl.glPushMatrix();
		image.drawAt(gl, drawX, drawY, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public float getY() {
		return startY + image.getWidth() / 2.0F;
	}

	@Override
	public SoundEntry getShape() {
		return Sounds.HIT_ICE;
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
		return drawX;
	}

	@Override
	public float getWidth() {
		return startY + image.getWidth() / 2.0F;
	}

	/**
	 * Visible (0) when the box overlaps the screen width and the world band from distance to
	 * distance + viewHeight. Ahead (1) when its lower edge is at or above the top of that band.
	 */
	@Override
	public int getId() {
		if ((drawX - image.getHeight() / 2.0F < rightEdge)
				&& (drawX + image.getHeight() / 2.0F > 0.0F)
				&& (startY + image.getWidth() / 2.0F > engine.getDistance())
				&& (startY - image.getWidth() / 2.0F < engine.getDistance() + viewHeight))
			return 0;
		if (startY - image.getWidth() / 2.0F >= engine.getDistance() + viewHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}
}
