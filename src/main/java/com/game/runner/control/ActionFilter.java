/*
 * Decides what happens when the player touches a game object, and tracks five counted tasks.
 * handleAction picks an outcome from the object's class and from the player's state, spin and
 * animation flags: remove the sprite, stun the player, stop the run, or hand the object to the
 * tracker. On a win, resolveAction advances at most one active task and claims the reward with
 * actionCode once that task's limit is reached. It then passes the object's kind, sound and next
 * type to the game. The start methods reset one task's count and set its limit and code; onTimeout
 * triggers fire, ice or enemy events by phase.
 */
package com.game.runner.control;

import com.game.runner.CharacterActor;
import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Player;
import com.game.runner.PlayerState;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.BadguyStar2;
import com.nordalin.msdfhj.lane.BalconyStar;
import com.nordalin.msdfhj.lane.Bird;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.ShellStar;
import com.game.runner.sound.SoundEntry;

/**
 * 根据玩家状态处理碰到的游戏对象，并统计计数任务的进度
 */
public final class ActionFilter {
	/** 游戏世界接口 */
	private GameWorld game;
	/** 玩家 */
	private Player player;
	/** 记录玩家行为 */
	private CharacterActor tracker;

	/** 计数任务：BalconyStar / BadguyStar / BadguyStar2 */
	private boolean timedClimbActive;
	/**
	 * The limit comes from startTimedClimb's argument, and the count restarts at zero on each
	 * start.
	 */
	private int timedClimbLimit;
	private int timedClimbCount;

	/** 计数任务：MammalStar */
	private boolean climbActive;
	/**
	 * startClimb fixes this limit at 20.
	 */
	private int climbLimit;
	private int climbCount;

	/** 计数任务：DartStar */
	private boolean jumpActive;
	/**
	 * startJump fixes this limit at 15.
	 */
	private int jumpLimit;
	private int jumpCount;

	/**
	 * Set by activateSpecial and cleared by any winning resolveAction whose object is not a
	 * ShellStar.
	 */
	private boolean specialActive;

	/** 计数任务：BirdStar */
	private boolean falldownActive;
	/**
	 * startFalldown fixes this limit at 5.
	 */
	private int falldownLimit;
	private int falldownCount;

	/** 计数任务：ShellStar */
	private boolean timedJumpActive;
	/**
	 * Advanced by handleAction on a ShellStar pickup, and also by resolveAction when no earlier
	 * task in its chain is active.
	 */
	private int timedJumpLimit;
	private int timedJumpCount;

	/** 任务完成时传给 complete 的代码 */
	private int actionCode;

	public ActionFilter(GameWorld game, Player player, CharacterActor tracker) {
		this.game = game;
		this.player = player;
		this.tracker = tracker;
		this.timedClimbActive = false;
		this.timedJumpActive = false;
		this.jumpActive = false;
		this.climbActive = false;
		this.falldownActive = false;
	}

	/**
	 * Registers a hit at the given position only while the fire system reports it can be hit;
	 * otherwise the call does nothing.
	 */
	public final void startFire(int position) {
		if (game.getFireSystem().isHittable()) {
			game.getFireSystem().registerHit(position);
		}
	}

	/** 处理玩家碰到的游戏对象 */
	public final void handleAction(GameObject action) {
		if ((action == null)) {
			return;
		}

		// ShellStar is handled before the tracker check, so it is still processed after the
		// tracker finishes. A player who is not already spinning starts a spin and counts toward
		// the ShellStar task; removeSprite gets false in that case and true when the player is
		// already spinning.
		if (action instanceof ShellStar) {
			if (!player.isSpinning()) {
				player.startSpin();
				if (this.timedJumpActive) {
					timedJumpCount++;
					if (timedJumpCount >= timedJumpLimit) {
						this.timedJumpActive = false;
						game.getRewardManager().claimReward(actionCode);
					}
				}
				game.removeSprite(action, false);
			} else {
				game.removeSprite(action, true);
			}
			return;
		}

		// Once the tracker is finished, every other object is just removed.
		if (tracker.isFinished()) {
			game.removeSprite(action, true);
			return;
		}

		// Obstacles are ignored while the player animates; a spinning player removes the obstacle
		// and is stunned, otherwise the run is stopped.
		if ((action instanceof BalconyStar) || (action instanceof BadguyStar)
				|| (action instanceof BadguyStar2)) {
			if (!player.isAnimating()) {
				if (player.isSpinning()) {
					game.removeSprite(action, true);
					player.startStunned();
				} else {
					game.stopPlayer();
				}
			}
		} else {
			// While jumping, stars go to the tracker, a Mammal starts a charge, and anything else
			// is removed; nothing stops the player in this state.
			if (player.getState() == PlayerState.Jump) {
				// 起跳
				if ((action instanceof DartStar)|| (action instanceof BirdStar)|| (action instanceof MammalStar)) {
					tracker.onEvent(action);
					game.removeSprite(action, true);
				} else if (action instanceof Mammal) {
					tracker.startCharge();
					game.removeSprite(action, true);
				} else {
					game.removeSprite(action, true);
				}
			} else if (player.getState() == PlayerState.Climb) {
				// During a climb animation nothing happens, and the object stays in the world for
				// a later call.
				if (player.isAnimating()) {
					return;
				}

				// Climbing into a star, a Mammal or a Bird needs a spin. With one, the object is
				// removed and the player is stunned; stars also reach the tracker, and a Mammal
				// starts a charge. Without a spin, the run stops.
				if ((action instanceof DartStar) || (action instanceof BirdStar)|| (action instanceof MammalStar)) {
					if (player.isSpinning()) {
						game.removeSprite(action, true);
						tracker.onEvent(action);
						player.startStunned();
					} else {
						game.stopPlayer();
					}
				} else if (action instanceof Mammal) {
					if (player.isSpinning()) {
						game.removeSprite(action, true);
						tracker.startCharge();
						player.startStunned();
					} else {
						game.stopPlayer();
					}
				} else if (action instanceof Bird) {
					if (player.isSpinning()) {
						game.removeSprite(action, true);
						player.startStunned();
					} else {
						game.stopPlayer();
					}
				} else {
					game.removeSprite(action, true);
				}

			} else {
				// In any other player state the object is removed with no other effect.
				game.removeSprite(action, true);
			}
		}
	}

	/**
	 * Does nothing unless victory is true. The tasks form an else-if chain, so only the first
	 * active task is checked, in the order DartStar, MammalStar, BirdStar, obstacle, ShellStar.
	 * For example, with the DartStar and MammalStar tasks both active, a MammalStar win counts
	 * toward neither.
	 */
	public final void resolveAction(GameObject action, boolean victory) {
		if (victory) {
			if (this.jumpActive) {
				if (action instanceof DartStar) {
					jumpCount++;
					if (jumpCount >= jumpLimit) {
						this.jumpActive = false;
						game.getRewardManager().claimReward(actionCode);
					}
				}
			} else if (this.climbActive) {
				if (action instanceof MammalStar) {
					climbCount++;
					if (climbCount >= climbLimit) {
						this.climbActive = false;
						game.getRewardManager().claimReward(actionCode);
					}
				}
			} else if (this.falldownActive) {
				if (action instanceof BirdStar) {
					falldownCount++;
					if (falldownCount >= falldownLimit) {
						this.falldownActive = false;
						game.getRewardManager().claimReward(actionCode);
					}
				}
			} else if (this.timedClimbActive) {
				if ((action instanceof BalconyStar) ||(action instanceof BadguyStar) || (action instanceof BadguyStar2)) {
					timedClimbCount++;
					// The >= test means a limit of zero or less completes on the first counted
					// object; with limit 3, the third obstacle claims the reward.
					if (timedClimbCount >= timedClimbLimit) {
						this.timedClimbActive = false;
						game.getRewardManager().claimReward(actionCode);
					}
				}
			} else if (this.timedJumpActive && (action instanceof ShellStar)) {
				timedJumpCount++;
				if (timedJumpCount >= timedJumpLimit) {
					this.timedJumpActive = false;
					game.getRewardManager().claimReward(actionCode);
				}
			}

			if (this.specialActive && !(action instanceof ShellStar)) {
				this.specialActive = false;
			}

			// These values are read and passed on whether or not a task was counted, and they go
			// to finishRun, playSound and setPendingNext in that order.
			int bonus = action.getKind();
			SoundEntry hitSound = action.getShape();
			EntityType type = action.getMotion();
			game.finishRun(bonus);
			game.playSound(hitSound);
			game.setPendingNext(type);
		}
	}

	public final boolean isSpecialActive() {
		return this.specialActive;
	}

	/** 启动 MammalStar 计数任务 */
	public final void startClimb() {
		// Restarts the count even if the task was already running. actionCode is shared by all
		// tasks, so the latest start sets the code that every later completion claims.
		climbCount = 0;
		this.climbActive = true;
		actionCode = 1;
		climbLimit = 20;
	}

	/** 启动 BalconyStar / BadguyStar / BadguyStar2 计数任务 */
	public final void startTimedClimb(int limit) {
		actionCode = 1;
		this.timedClimbActive = true;
		timedClimbCount = 0;
		timedClimbLimit = limit;
	}

	/** 启动 ShellStar 计数任务 */
	public final void startTimedJump(int limit) {
		actionCode = 1;
		this.timedJumpActive = true;
		timedJumpCount = 0;
		timedJumpLimit = limit;
	}

	/** 启动 BirdStar 计数任务 */
	public final void startFalldown() {
		this.falldownActive = true;
		falldownCount = 0;
		actionCode = 1;
		falldownLimit = 5;
	}

	/** 启动 DartStar 计数任务 */
	public final void startJump() {
		jumpCount = 0;
		this.jumpActive = true;
		// This is the only start that sets code 0; a later start of another task sets it to 1,
		// which this task would then claim.
		actionCode = 0;
		jumpLimit = 15;
	}

	public final void activateSpecial() {
		this.specialActive = true;
	}

	/**
	 * Nothing happens while the player is in Falldown. Phase 0 fires at position 2 once the
	 * tracker is finished, or at position 1 while jumping. Phase 1 hits the ice system when it is
	 * ready, and phase 2 spawns an enemy unless the player is climbing. Other phases are ignored.
	 */
	public final void onTimeout(int phase) {
		if (player.getState() == PlayerState.Falldown) {
			return;
		}
		switch (phase) {
		case 0:
			if (tracker.isFinished()) {
				startFire(2);
			} else if (player.getState() == PlayerState.Jump) {
				startFire(1);
			}
			break;
		case 1:
			if (game.getIceSystem().isReady()) {
				game.getIceSystem().onHit();
			}
			break;
		case 2:
			if (player.getState() != PlayerState.Climb) {
				if (game.getEnemySystem().canSpawn()) {
					game.getEnemySystem().spawn();
				}
			}
			break;
		default:
			break;
		}
	}

}
