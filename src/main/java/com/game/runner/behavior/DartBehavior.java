/*
 * Behavior bound to DartStar pickups that drives a WatermanTransform for the player; enter starts
 * it from the player's pose, and update advances it each frame.
 */
package com.game.runner.behavior;

import com.game.runner.EntityType;
import com.game.runner.GameWorld;
import com.nordalin.msdfhj.lane.DartStar;
import com.game.runner.transform.WatermanTransform;

public final class DartBehavior extends BehaviorBase {
	private WatermanTransform transform;
	private GameWorld game;

	public DartBehavior(GameWorld game) {
		this.game = game;
		this.transform = new WatermanTransform(this.game, game.getPlayer());
	}

	/** 处理Dart 行为 */
	@Override
	public final void update() {
		transform.update();
	}

	@Override
	public final Class getActionClass() {
		return DartStar.class;
	}

	@Override
	public final EntityType getType() {
		return EntityType.Dartstar;
	}

	@Override
	public final void enter() {
		// Starts the transform from the player's current facing and position, then asks the player
		// to hide from the next frame on.
		transform.start(game.getPlayer().isMovingRight(), game.getPlayer().getPosX(),
				game.getPlayer().getPosY());
		game.getPlayer().hideNextFrame();
	}
}
