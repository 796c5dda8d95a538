/*
 * Runs the waterman form as alternating jumps and slides. Even steps jump along a parabola to the
 * opposite edge, odd steps slide for 1200 ms and then turn round, and reaching throwCount revives
 * the player. Each update writes the position and records it for the player's trail, using
 * recordPosition on the first frame.
 */
package com.game.runner.transform;

import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Player;
import com.game.runner.PlayerState;
import com.game.runner.Sounds;

public final class WatermanTransform {

	private GameWorld game;
	private Player player;
	private float x, y, arc, firstArc, startX, endX;
	private boolean side;
	private boolean landed;
	private long flyTime;
	private long throwTime;
	private int step;
	private int throwCount;
	private int pose;
	private boolean firstFrame;

	public WatermanTransform(final GameWorld g, Player p) {
		game = g;
		player = p;
		startX = Layout.headerHeight + Layout.sideTileWidth / 2.0f;
		endX = Layout.screenWidth - (startX);
	}

	// Moves sideways along a parabolic jump until the opposite edge is reached.
	private void moveArc(final float a) {

		// y is set from distance plus scroll before addDistance(scroll), so y minus distance ends
		// up equal to screenY.
		float scroll = game.getDeltaMillis() * (0.9f);
		float stepX = game.getDeltaMillis() * (0.15f);
		float currentFlyTime = game.getElapsedMillis() - throwTime;
		float screenY = Layout.quarterHeight;
		if (side) {
			if (x + stepX > endX) {
				x = endX;
				screenY = Layout.quarterHeight;
				landed = true;
				step++;
			} else {
				x += stepX;
				// Height above quarterHeight is a*t - 0.00012*t*t/2, which returns to zero at t =
				// 2a/0.00012. start picks a so that this matches the crossing time at 0.15 per ms.
				// For example, a gap of 300 gives a = 0.12, and the jump lands at t = 2000, when x
				// has moved 300.
				screenY = Layout.quarterHeight + a * currentFlyTime
						- currentFlyTime * (0.00012f * currentFlyTime) / 2.0f;
				pose = 0;
			}
		} else if (x - stepX < startX) {
			x = startX;
			screenY = Layout.quarterHeight;
			landed = true;
			step++;
		} else {
			x -= stepX;
			screenY = Layout.quarterHeight + a * currentFlyTime
					- currentFlyTime * (0.00012f * currentFlyTime) / 2.0f;
			pose = 0;
		}
		y = screenY + game.getDistance() + scroll;
		game.addDistance(scroll);
	}

	public final void update() {
		if (step == 0) {
			moveArc(firstArc);
		} else if (step < throwCount && step % 2 == 0) {
			if (landed) {
				game.playSound(Sounds.TRANS_WATERMAN_JUMP);
				landed = false;
				game.getPlayer().makeBossHittable();
			}
			moveArc(arc);
		} else if (step < throwCount && step % 2 == 1) {
			// flyTime 0 marks a slide that has not begun; it is reset to 0 after the slide.
			if (flyTime == 0) {
				game.playSound(Sounds.TRANS_WATERMAN_SLIP);
				flyTime = game.getElapsedMillis();
			}
			float scroll = game.getDeltaMillis() * (0.5f);
			if (game.getElapsedMillis() - flyTime < 1200.0f) {
				y = game.getDistance() + scroll + Layout.quarterHeight;
				game.addDistance(scroll);
				pose = 1;
			} else {
				flyTime = 0;
				// The side flips only if another jump follows, and throwTime restarts so the next
				// arc begins at t = 0.
				if (step + 1 < throwCount) {
					side = !side;
					player.setMovingRight(side);
				}
				step++;

				throwTime = game.getElapsedMillis();
			}
		} else {
			player.revive();
			return;
		}

		player.setPosX(x);
		player.setPosY(y);

		float offs = 0;
		if (pose == 0) {
			offs = Layout.sideTileX / 2.0f;
		} else {
			offs = Layout.sideTileY / 2.0f;
		}

		if (firstFrame) {
			game.getPlayer().recordPosition(x, y - game.getDistance() - offs, pose);
			firstFrame = false;
		} else {
			game.getPlayer().recordTrail(x, y - game.getDistance() - offs, pose);
		}

	}

	public final void start(final boolean left, final float startX,
			final float startY) {
		game.playSound(Sounds.TRANS_WATERMAN);
		side = left;
		player.setState(PlayerState.TransWaterman);
		step = 0;
		flyTime = 0;
		landed = true;
		int randomSteps = 1;
		// nextInt(1) always returns 0, so throwCount is 5: jumps at steps 0, 2 and 4, slides at 1
		// and 3, and revival at 5.
		throwCount = game.getRandom().nextInt(randomSteps) * 2 + 5;
		throwTime = game.getElapsedMillis();
		x = startX;
		y = startY;
		firstFrame = true;
		if (left) {
			// The first arc spans only from the current x to the far edge; later arcs span the
			// full width.
			firstArc = 0.00012f * (endX - x) / 0.15f / 2;
		} else {
			firstArc = 0.00012f * (x - (this.startX)) / 0.15f / 2;
		}
		arc = 0.00012f * ((endX) - (this.startX)) / 0.15f / 2;
	}

}
