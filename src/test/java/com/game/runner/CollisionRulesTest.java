package com.game.runner;

import static com.game.runner.RunTest.bounds;
import static com.game.runner.RunTest.bulletAt;
import static com.game.runner.RunTest.startRun;
import static com.game.runner.RunTest.tankAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.game.runner.control.ActionFilter;
import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.BalconyStar;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.ShellStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

/** Collision outcomes: what CollisionDetector reports and what ActionFilter does with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class CollisionRulesTest {

	/** findCollision: boxes that only touch count, a gap does not, and the first overlap in list order wins. */
	@Test
	public void findCollisionReportsTheFirstTouchingObject() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		RectF player = bounds(p);
		float half = bounds(bulletAt(w, 0f, 0f)).width() / 2f;
		Mammal touching = bulletAt(w, player.right + half, p.getPosY());
		Mammal apart = bulletAt(w, player.right + half + 1f, p.getPosY());
		Mammal inside = bulletAt(w, p.getPosX(), p.getPosY());
		CollisionDetector detector = new CollisionDetector();

		assertNull(detector.findCollision(p, List.of(apart), w));
		assertSame(touching, detector.findCollision(p, List.of(apart, touching, inside), w));
		assertSame(inside, detector.findCollision(p, List.of(inside, touching), w));
		// The centre of the last box tested is kept for the score popup.
		assertEquals(p.getPosX(), detector.getCenterX(), 0.01f);
	}

	/** handleAction: the ninja's state, its spin and the transform decide each outcome. */
	@Test
	public void handleActionOutcomes() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		ActionFilter filter = w.getActionManager();
		EntityPool pool = w.getCollisionChecker();
		float x = p.getPosX();
		float y = p.getPosY();

		// Climbing into a tank ends the climb; the tank stays.
		BirdStar tank = add(w, tankAt(w, x, y));
		filter.handleAction(tank);
		assertEquals(PlayerState.Falldown, p.getState());
		assertTrue(w.getAllSprites().contains(tank));
		assertEquals(List.of("die"), d.takeSounds());
		p.setState(PlayerState.Climb);

		// A shell starts a spin and goes without score; a second one during the spin scores 300.
		long score = w.updateScore();
		ShellStar shell = add(w, pool.acquireShellStar(0L, w.getRandom()));
		filter.handleAction(shell);
		assertTrue(p.isSpinning());
		assertFalse(w.getAllSprites().contains(shell));
		assertEquals(score, w.updateScore());
		filter.handleAction(add(w, pool.acquireShellStar(0L, w.getRandom())));
		assertEquals(score + 300, w.updateScore());
		assertEquals(List.of("shell_on", "shell_on"), d.takeSounds());

		// In a jump a dart is destroyed and counted; a bullet charges the mammal run instead.
		p.setState(PlayerState.Jump);
		DartStar dart = add(w, pool.acquire(0L, true, 0f, 0f));
		filter.handleAction(dart);
		assertFalse(w.getAllSprites().contains(dart));
		assertEquals(score + 350, w.updateScore());
		assertEquals(1, w.getPlayerState());
		assertEquals(DartStar.class, w.getStateMachine().getStateClass());
		filter.handleAction(add(w, bulletAt(w, x, y)));
		assertEquals(MammalStar.class, w.getStateMachine().getStateClass());
		assertEquals(1, w.getPlayerState());
		assertEquals(Set.of("hit_dart", "hit_bird"), Set.copyOf(d.takeSounds()));

		// A spinning ninja smashes a balcony (even in a jump) and is stunned, which ends the spin.
		BalconyStar balcony = add(w, pool.acquireBalconyStar(0L, w.getRandom()));
		filter.handleAction(balcony);
		assertFalse(w.getAllSprites().contains(balcony));
		assertEquals(PlayerState.Jump, p.getState());
		assertFalse(p.isSpinning());
		assertTrue(p.isAnimating());
		assertEquals(Set.of("hit_balcony", "shell_off"), Set.copyOf(d.takeSounds()));

		// A stunned climb leaves a tank alone.
		p.setState(PlayerState.Climb);
		filter.handleAction(tank);
		assertEquals(PlayerState.Climb, p.getState());
		assertTrue(w.getAllSprites().contains(tank));
		w.removeSprite(tank, false);

		// A spinning climb smashes a plane: score, hit sound, the run counts on, the spin ends.
		RunTest.until(d, 60, () -> !p.isAnimating());
		p.startSpin();
		score = w.updateScore();
		MammalStar plane = add(w, pool.acquire(0L, w.getRandom(), 0f));
		filter.handleAction(plane);
		assertFalse(w.getAllSprites().contains(plane));
		assertEquals(score + 50, w.updateScore());
		assertEquals(2, w.getPlayerState());
		assertFalse(p.isSpinning());
		assertEquals(Set.of("shell_on", "hit_bird", "shell_off"), Set.copyOf(d.takeSounds()));

		// The third of a run in a jump transforms; transformed, anything touched is destroyed.
		p.setState(PlayerState.Jump);
		filter.handleAction(add(w, pool.acquire(0L, w.getRandom(), 0f)));
		assertTrue(w.isStateReady());
		assertEquals(PlayerState.TransFireman, p.getState());
		score = w.updateScore();
		BadguyStar machine = add(w, pool.acquire(0L, true));
		filter.handleAction(machine);
		assertFalse(w.getAllSprites().contains(machine));
		assertEquals(score + 300, w.updateScore());
		assertEquals(PlayerState.TransFireman, p.getState());
	}

	private static <T extends GameObject> T add(GameWorld w, T o) {
		w.addSprite(o);
		return o;
	}
}
