/*
 * Runs the stoneman form. finish enters it, then update bounces the player between leftX and
 * rightX until registerHit. After the hit the player freezes for 50 ms, runs forward until 6000 ms
 * have passed and is then revived.
 */
package com.game.runner.transform;

import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Player;
import com.game.runner.PlayerState;
import com.game.runner.ResourceIds;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;

public final class StonemanTransform {

	private GameWorld game;
	private Player player;
	private FrameSprite sprite;
	private float x, y, leftX, rightX;
	private int phase;
	private boolean sound;
	/**
	 * Elapsed time at the last registerHit; the 50 and 6000 ms windows are measured from it.
	 */
	private long flyTime;

	public StonemanTransform(final GameWorld g, final SpriteManifest sl,
			Player p) {
		game = g;
		player = p;
		leftX = Layout.headerHeight + sl.getFrame(213).width / 2.0f;
		rightX = Layout.screenWidth - leftX;
		sprite = new FrameSprite(sl, ResourceIds.spriteIds);
	}

	public final void update() {

		float step = game.getDeltaMillis() * (0.45f);
		float currentFlyTime = game.getElapsedMillis() - flyTime;
		if (phase == 0) {
			sprite.setFrame((int) (game.getElapsedMillis() / 50L));
			player.bounce(Layout.scaleFactor, leftX, rightX, sprite);
			x = player.getPosX();
			y = player.getPosY();
		} else if (currentFlyTime < 50.0f) {
			if (sound) {
				game.playSound(Sounds.TRANS_STONEMAN_STOP);
				sound = false;
			}
			return;
		} else if (currentFlyTime < 6000.0f) {
			// y is set from distance plus step before addDistance(step), so y minus distance stays
			// at quarterHeight while the world scrolls.
			y = game.getDistance() + step + Layout.quarterHeight;
			game.addDistance(step);
		} else {
			player.revive();
			return;
		}

		int frame = (int) (game.getElapsedMillis() / 50L);
		// frame changes every 50 ms, so the run sound is tied to one tick in nine and stops 500 ms
		// before the run ends.
		if (frame % 9 == 0 && currentFlyTime + 500.0f < 6000.0f
				&& currentFlyTime > 50) {
			game.playSound(Sounds.TRANS_STONEMAN_RUN);
		}
		sprite.setFrame(frame);
		player.setCurrentSprite(sprite);

		player.setPosX(x);
		player.setPosY(y);
	}

	public final void finish() {
		player.setState(PlayerState.TransStoneman);
		sound = true;
		phase = 0;
		game.playSound(Sounds.TRANS_STONEMAN);
	}

	public final void registerHit() {
		// Any nonzero phase counts as hit; a further call restarts the timing window.
		phase++;
		flyTime = game.getElapsedMillis();
	}
}
