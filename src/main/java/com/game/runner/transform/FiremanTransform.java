/*
 * Drives the player through a scripted flight. start picks a speed and four random waypoints, and
 * each update then runs one step of a stage machine. Stage 0 plays an intro animation while flying
 * to the first point, stages 1 to 3 fly to the next three, and stage 4 heads to leftX or rightX
 * depending on the side of centerY. moveTowards moves the player in screen coordinates (y minus
 * distance) and advances the stage after a pause at each point; stage 5 revives the player.
 */
package com.game.runner.transform;

import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.Margins;
import com.game.runner.Player;
import com.game.runner.PlayerState;
import com.game.runner.ResourceIds;
import com.game.runner.Sounds;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.FrameSprite;

public final class FiremanTransform {

	private GameWorld game;
	private Player player;
	private FrameSprite flySprite;
	private FrameSprite introSprite;
	private boolean side;
	private float speed, endX, endY, x_1, y_1, x_2, y_2, x_3, y_3, x, y,
			flyTime;
	private int frame;
	private int time;
	private int stage;
	private boolean sound;
	private boolean introDone;
	private float leftX;
	private float rightX;
	private float centerY;
	private float exitY;

	public FiremanTransform(final GameWorld g, final SpriteManifest sl, Player p) {
		game = g;
		player = p;
		flySprite = new FrameSprite(sl, ResourceIds.iconIds);
		introSprite = new FrameSprite(sl, ResourceIds.scoreIds);
		leftX = Margins.innerLeft;
		rightX = Margins.innerRight;
		centerY = Layout.halfWidth;
		exitY = Layout.quarterHeight;
	}

	// Steps toward the target point; once there, waits before moving on to the next stage.
	private void moveTowards(final float targetX, final float targetY) {
		// The random factor makes each step between 1 and about 1.67 times delta times speed.
		float stepLength = game.getDelta() * speed
				* (1 + game.getRandom().nextFloat() / 1.5f);

		float dX, dY, k;
		// yPoint is screen-relative and is written back into y at the end, so scrolling does not
		// shift the target.
		float yPoint = this.y - game.getDistance();

		dX = Math.abs(targetX - this.x);
        dY = Math.abs(targetY - yPoint);
			float d = (float) Math.sqrt(dX * dX + dY * dY);
				if (d < 1) {
					this.x = targetX;
					yPoint = targetY;
					dX = 0;
					dY = 0;
				} else {

					// Keeping both components away from zero keeps the k / dX division defined on
					// vertical or horizontal paths.
					if (dX < 0.001f) {
						dX = 0.001f;
					}
					if (dY < 0.001f) {
						dY = 0.001f;
					}

					// Scales the step to length stepLength along the direction. For example, dX 3,
					// dY 4 and stepLength 10 give 6 and 8.
					k = dX * stepLength
							/ ((float) Math.sqrt(dX * dX + dY * dY));
					dY *= k / dX;
					dX = k;
				}
		
		float delta = game.getDelta();
		// Each quadrant branch steps toward the target and snaps onto it if either axis would
		// overshoot. Once it has snapped, none of the four strict tests hold, so later calls fall
		// through to the wait below.
		if (this.x < targetX && yPoint < targetY) {
			if (this.x + dX > targetX || yPoint + dY > targetY) {
				this.x = targetX;
				yPoint = targetY;
			} else {
				this.x += dX;
				yPoint += dY;
			}
		} else if (this.x < targetX && yPoint > targetY) {
			if (this.x + dX > targetX || yPoint - dY < targetY) {
				this.x = targetX;
				yPoint = targetY;
			} else {
				this.x += dX;
				yPoint -= dY;
			}
		} else if (this.x > targetX && yPoint < targetY) {
			if (this.x - dX < targetX || yPoint + dY > targetY) {
				this.x = targetX;
				yPoint = targetY;
			} else {
				this.x -= dX;
				yPoint += dY;
			}
		} else if (this.x > targetX && yPoint > targetY) {
			if (this.x - dX < targetX || yPoint - dY < targetY) {
				this.x = targetX;
				yPoint = targetY;
			} else {
				this.x -= dX;
				yPoint -= dY;
			}
		} else if (stage < 5) {
			flyTime += delta;
			if (flyTime > 400.0f) {
				// After 400 of accumulated delta at a point, the next stage begins. Setting sound
				// makes the next flyTo play the fly sound once, and the boss is made hittable.
				stage++;
				sound = true;
				game.getPlayer().makeBossHittable();
				flyTime = 0;
			}
		}

		this.y = game.getDistance() + yPoint;
	}

	private void flyTo(float targetX, float targetY) {

		if (sound) {
			game.playSound(Sounds.TRANS_FIREMAN_FLY);
			sound = false;
		}

		flySprite.setFrame((int) (game.getElapsedMillis() / 30f));
		player.setCurrentSprite(flySprite);

		moveTowards(targetX, targetY);
	}

	public final void update() {

		switch (stage) {
		case 0:
			// start sets time to elapsed/100, so frame advances once per 100 ms tick. After frame
			// reaches scoreIds.length, the next tick sets introDone and the fly sprite takes over.
			if (time < (int) (game.getElapsedMillis() / 100)) {
				time++;
				if (frame < ResourceIds.scoreIds.length) {
					frame++;
				} else {
					introDone = true;
				}
			}

			if (!introDone) {
				introSprite.setFrame(frame);
				player.setCurrentSprite(introSprite);
			} else {
				flySprite.setFrame((int) (game.getElapsedMillis() / 30f));
				player.setCurrentSprite(flySprite);
			}

			moveTowards(endX, endY);

			break;
		case 1:
			flyTo(x_1, y_1);
			break;
		case 2:
			flyTo(x_2, y_2);
			break;
		case 3:
			flyTo(x_3, y_3);
			break;
		case 4:
			if (x < centerY) {
				moveTowards(leftX, exitY);
			} else {
				moveTowards(rightX, exitY);
			}
			// moveTowards raises stage to 5 after the final wait. Returning here skips the scroll
			// and position writes once the player is revived.
			if (stage == 5) {
				player.revive();
				return;
			}
			break;
		}

		// y and distance grow by the same amount, so the screen-relative position that moveTowards
		// works on stays put.
		float dY = 0.6f * game.getDeltaMillis();
		y += dY;
		game.addDistance(dY);

		player.setPosX(x);
		player.setPosY(y);
	}

	public final void start(final boolean left, final float startX,
			final float startY) {
		side = left;
		float offs = 0;
		// With the camera timer active the flight is faster, and offs raises the lower bound of
		// the endY and y_2 ranges while their upper bound stays rowOffset.
		if (game.getCameraController().hasActiveTimer()) {
			offs = 33.333336f;
			speed = 0.154f;
		} else {
			speed = 0.14f;
		}
		x = startX;
		y = startY;
		game.playSound(Sounds.TRANS_FIREMAN);
		player.setState(PlayerState.TransFireman);
		stage = 0;
		time = (int) (game.getElapsedMillis() / 100L);
		frame = 0;
		sound = true;
		introDone = false;
		if (x < centerY) {
			side = true;
			player.setMovingRight(side);
		} else {
			side = false;
			player.setMovingRight(side);
		}
		flyTime = 0;

		// Each waypoint is uniform within a fixed Layout range; every nextInt bound must be
		// positive or it throws.
		endX = Layout.rowSpacing
				+ game.getRandom().nextInt(
						(int) (Layout.rowHeight - Layout.rowSpacing));
		endY = Layout.rowStep + offs
				+ game.getRandom().nextInt(
						(int) (Layout.rowOffset - Layout.rowStep - offs));

		x_2 = Layout.rowSpacing
				+ game.getRandom().nextInt(
						(int) (Layout.rowHeight - Layout.rowSpacing));
		y_2 = Layout.rowStep + offs
				+ game.getRandom().nextInt(
						(int) (Layout.rowOffset - Layout.rowStep - offs));

		x_1 = Layout.columnSpacing
				+ game.getRandom().nextInt(
						(int) (Layout.columnOffset - Layout.columnSpacing));
		y_1 = Layout.columnWidth
				+ game.getRandom().nextInt(
						(int) (Layout.columnHeight - Layout.columnWidth));

		x_3 = Layout.smallGap
				+ game.getRandom().nextInt(
						(int) (Layout.mediumGap - Layout.smallGap));
		y_3 = Layout.largeGap
				+ game.getRandom().nextInt(
						(int) (Layout.xLargeGap - Layout.largeGap));

		// Mirroring through screenWidth splits the route by starting side: starting left of
		// centerY flips endX and x_3, otherwise only x_2 is flipped.
		if (x < centerY) {
			endX = Layout.screenWidth - endX;
			x_3 = Layout.screenWidth - x_3;
		} else {
			x_2 = Layout.screenWidth - x_2;
		}

	}
}
