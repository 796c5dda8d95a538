/*
 * Behavior bound to BirdStar pickups that drives a StonemanTransform for the game's player: update
 * advances the transform each frame, enter finishes it, and flyAnimate registers a hit on it.
 */
package com.game.runner.behavior;

import com.game.runner.EntityType;
import com.game.runner.GameWorld;
import com.game.runner.SpriteManifest;
import com.nordalin.msdfhj.lane.BirdStar;
import com.game.runner.transform.StonemanTransform;

public final class BirdBehavior extends BehaviorBase {

	private StonemanTransform transform;
	private GameWorld game;

	public BirdBehavior(GameWorld game, SpriteManifest manifest) {
		this.game = game;
		// The transform is tied to whichever player the game returns at construction time, so a
		// later change of player is not picked up.
		this.transform = new StonemanTransform(game, manifest, game.getPlayer());
	}

	@Override
	public final void update() {
		this.transform.update();
	}

	@Override
	public final Class getActionClass() {
		return BirdStar.class;
	}

	@Override
	public final EntityType getType() {
		return EntityType.Birdstar;
	}

	@Override
	public final void enter() {
		game.getPlayer().isMovingRight();
		game.getPlayer().getPosX();
		game.getPlayer().getPosY();
		this.transform.finish();
	}

	public final void flyAnimate() {
		this.transform.registerHit();
	}
}
