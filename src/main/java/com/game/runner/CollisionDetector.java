/*
 * Tests the player's bounds against the hazard for the camera controller's current phase, then
 * against a list of objects, and returns the first overlapping object that is not a Banner. The
 * hazard step runs only while the controller reports an active timer. Contact with a hazard
 * triggers a stun, stop, fire or timeout action. Three RectF buffers are allocated once and
 * refilled on every call.
 */
package com.game.runner;

import android.graphics.RectF;

import com.nordalin.msdfhj.lane.Banner;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.NoteLane;

import java.util.List;

public final class CollisionDetector {
	private RectF playerBounds;
	private RectF otherBounds;
	private RectF tempBounds;
	private Player player;
	private float centerX;
	private float centerY;
	private GameWorld context;

	public CollisionDetector() {
		this.playerBounds = new RectF();
		this.otherBounds = new RectF();
		this.tempBounds = new RectF();
	}

	// True unless the rectangles are separated on either axis.
	private static boolean overlaps(RectF rectF1, RectF rectF2) {
		// Comparisons are strict, so rectangles that only share an edge still count as
		// overlapping.
		return !((rectF1.left > rectF2.right && rectF1.right > rectF2.left)
				|| (rectF1.left < rectF2.right && rectF1.right < rectF2.left)
				|| (rectF1.top > rectF2.bottom && rectF1.bottom > rectF2.top)
				|| (rectF1.top < rectF2.bottom && rectF1.bottom < rectF2.top));
	}

	public final float getCenterX() {
		return this.centerX;
	}

	/**
	 * A break in the phase switch never returns early, so the object scan below always runs after
	 * any hazard action.
	 */
	public final GameObject findCollision(Player player, List list, GameWorld context) {
		RectF bounds;
		
		this.context = context;
		this.player = player;
		player.fillBounds(this.playerBounds);
		bounds = this.playerBounds;
		if (this.context.getCameraController().hasActiveTimer()) {
			switch (this.context.getCameraController().getPhase()) {
			case 0:
				NoteLane fireSystem = this.context.getFireSystem();
				if (!fireSystem.isHit()) {
					// While climbing, only the fire bounds are tested, and only when the player is
					// not animating and the fire system is on its last step. The break then skips
					// the star and timeout checks below, even when nothing overlaps.
					if (player.getState() == PlayerState.Climb) {
						if (!player.isAnimating() && fireSystem.isInLastStep()) {
							fireSystem.fillBounds(this.tempBounds);
							if (overlaps(bounds, this.tempBounds)) {
								if (player.isSpinning()) {
									player.startStunned();
									context.getActionManager().startFire(1);
								} else {
									context.stopPlayer();
								}
							}
						}
						break;
					}

					// When the state machine has finished in the MammalStar state, a hit on either
					// the expanded area or the regular bounds fires action 2 instead of a timeout.
					if (this.context.getStateMachine().isFinished()
							&& this.context.getStateMachine().getStateClass().equals(MammalStar.class)) {
						fireSystem.getExpandedArea(this.otherBounds);
						fireSystem.fillBounds(this.tempBounds);
						if (overlaps(bounds, this.otherBounds) || overlaps(bounds, this.tempBounds)) {
							this.context.getActionManager().startFire(2);
							break;
						}
					} else {
						fireSystem.fillBounds(this.tempBounds);
						if (overlaps(bounds, this.tempBounds)) {
							this.context.getActionManager().onTimeout(0);
						}
					}
				}
				break;
			case 1:
				if (!this.context.getIceSystem().isDone()) {
					this.context.getIceSystem().fillBounds(this.tempBounds);
					if (overlaps(bounds, this.tempBounds)) {
						this.context.getActionManager().onTimeout(1);
					}
				}
				break;
			case 2:
				if (!this.context.getEnemySystem().isFinished()) {
					// Contact with the attacking enemy's expanded area stops the player, stunning
					// a spinning one first, unless the player is animating or the state machine
					// has finished. In every case the break skips the hit-area timeout.
					if (this.context.getEnemySystem().isAttacking()) {
						this.context.getEnemySystem().getExpandedArea(this.tempBounds);
						if (overlaps(bounds, this.tempBounds)) {
							if (!player.isAnimating() && !this.context.getStateMachine().isFinished()) {
								if (player.isSpinning()) {
									player.startStunned();
								}
								this.context.stopPlayer();
							}
							break;
						}
					}
					this.context.getEnemySystem().getHitArea(this.tempBounds);
					if (overlaps(bounds, this.tempBounds)) {
						this.context.getActionManager().onTimeout(2);
					}
				}
			}
		}

		// Objects are tested in list order, so when several overlap, the earliest in the list
		// wins.
		for (int index = 0; index < list.size(); ++index) {
			GameObject object = (GameObject) list.get(index);
			if (!(object instanceof Banner)) {
				object.fillBounds(this.otherBounds);
				// The center is stored before the overlap test, so after a null result it holds
				// the center of the last non-Banner object checked.
				this.centerX = (this.otherBounds.left + this.otherBounds.right) / 2.0F;
				this.centerY = (this.otherBounds.top + this.otherBounds.bottom) / 2.0F;
				if (overlaps(this.playerBounds, this.otherBounds)) {
					return object;
				}
			}
		}

		return null;
	}

	public final float getCenterY() {
		return this.centerY;
	}
}
