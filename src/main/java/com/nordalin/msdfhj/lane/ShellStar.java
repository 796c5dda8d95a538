/*
 * A static animated obstacle placed at one of two fixed label x positions with its base at world Y
 * `timestamp`. `update` steps the animation and `draw` maps the base onto the screen from the
 * scrolled distance. A fixed vertical extent of 15 units is used by both the culling and `getY`.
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

public class ShellStar implements GameObject {

	private GameWorld engine;

	private FrameSprite sprite;

	private float x;

	private long timestamp;

	private boolean facingLeft;

	public ShellStar(SpriteManifest assets, GameWorld engine) {
		this.engine = engine;
		this.sprite = new FrameSprite(assets,
				ResourceIds.labelIds);
	}

	@Override
	public void update() {
		// The cast binds before the division, so the elapsed milliseconds become an int first and
		// are then divided by 50, giving one frame per 50 ms.
		sprite.setFrame((int) engine.getElapsedMillis() / 50);
	}

	public void launch(long hitAt, boolean onLeft) {
		facingLeft = onLeft;
		this.timestamp = hitAt;

		// The left side uses labelCenterX and the right side labelRightX.
		if (facingLeft)
			x = Layout.labelCenterX;
		else
			x = Layout.labelRightX;
	}

	@Override
	public void fillBounds(RectF bounds) {
		bounds.left = x - sprite.getHeight() / 2.0F;
		bounds.right = x + sprite.getHeight() / 2.0F;
		bounds.top = timestamp + sprite.getWidth();
		bounds.bottom = timestamp;
	}

	@Override
	public void draw(GL10 gl) {

		float relativeY = engine.getDistance() + Layout.screenHeight - timestamp;
		// The fixed 15-unit extent here matches the top reported by `getY`.
		if (relativeY < 0 || relativeY - 15.0F > Layout.screenHeight)
			return;
		float botY = Layout.screenHeight - relativeY;
		gl.glPushMatrix();
		sprite.drawAt(gl, x, botY, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public float getY() {
		return 15 + timestamp;
	}

	@Override
	public SoundEntry getShape() {
		return Sounds.SHELL_ON;
	}

	@Override
	public int getKind() {
		return 300;
	}

	@Override
	public EntityType getMotion() {
		return EntityType.Shellstar;
	}

	@Override
	public float getHeight() {
		return x;
	}

	@Override
	public float getWidth() {
		return timestamp;
	}

	@Override
	public int getId() {
		// Always -1, whatever the position, unlike the other obstacles that report 0 or 1 while on
		// screen or ahead.
		return -1;
	}

	@Override
	public boolean isAirborne() {
		return true;
	}

}
