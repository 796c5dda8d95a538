/*
 * Behavior bound to MammalStar pickups that drives a FiremanTransform built from the given sheet;
 * enter starts it from the player's pose, and update advances it each frame.
 */
package com.game.runner.behavior;

import com.game.runner.EntityType;
import com.game.runner.GameWorld;
import com.game.runner.SpriteManifest;
import com.nordalin.msdfhj.lane.MammalStar;
import com.game.runner.transform.FiremanTransform;

public final class MammalBehavior extends BehaviorBase {
	private FiremanTransform transform;
	private GameWorld game;

	public MammalBehavior(GameWorld game, SpriteManifest sheet) {
		this.game = game;
		this.transform = new FiremanTransform(game, sheet, game.getPlayer());
	}

	@Override
	public final void update() {
		transform.update();
	}

	@Override
	public final Class getActionClass() {
		return MammalStar.class;
	}

	@Override
	public final EntityType getType() {
		return EntityType.Mammalstar;
	}

	@Override
	public final void enter() {
		// Starts the transform from the player's facing and position before the player is hidden,
		// so the transform begins where the player stood.
		transform.start(game.getPlayer().isMovingRight(), game.getPlayer().getPosX(), game.getPlayer().getPosY());
		game.getPlayer().hideNextFrame();
	}
}
