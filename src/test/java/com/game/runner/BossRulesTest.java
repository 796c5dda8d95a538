package com.game.runner;

import static com.game.runner.RunTest.bounds;
import static com.game.runner.RunTest.climbAhead;
import static com.game.runner.RunTest.count;
import static com.game.runner.RunTest.startRun;
import static com.game.runner.RunTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.game.runner.control.ActionFilter;
import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.NoteLane;
import com.nordalin.msdfhj.lane.Traveler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Bosses: the hits each takes and the order of Spawner's phases. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class BossRulesTest {

	/** A defeat's hint: both its pictures rise and grow, the second (its bonus) starting 800 ms after the first. */
	@Test
	public void defeatHintGrowsBothPictures() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		w.getHintView().start(0, 0);
		List<Float> left = new ArrayList<>();
		for (int i = 0; i < 200 && w.getHintView().isActive(); i++) {
			d.frames(1);
			d.drawn().stream().filter(x -> x.name.equals("boss_500.png")).forEach(x -> left.add(x.x));
		}
		assertTrue(left.size() > 20);
		// Centred, so its left edge moves out as it grows from 0.3 to full size.
		assertTrue(left.toString(), left.get(0) > left.get(left.size() - 1) + 30);
	}

	/** The arm takes 4 damage a side, 1 a jumping blow or 2 transformed, one blow a landing; both sides hand on. */
	@Test
	public void armTakesFourDamageASideAndBothSidesHandOn() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		Spawner phases = w.getCameraController();
		NoteLane arm = w.getFireSystem();
		ActionFilter filter = w.getActionManager();
		assertTrue("scheduled at 8000", arm.isActive());
		assertFalse(phases.hasActiveTimer());
		climbAhead(w, 8000f - w.getDistance());
		d.frames(1);
		assertTrue(arm.isVisible());
		assertTrue(phases.hasActiveTimer());
		d.takeSounds();

		// A touch while climbing is no blow; in a jump it is, then none until a landing re-arms.
		filter.onTimeout(0);
		assertTrue(arm.isHittable());
		p.setState(PlayerState.Jump);
		long score = w.updateScore();
		for (int blow = 1; blow <= 4; blow++) {
			filter.onTimeout(0);
			assertEquals(List.of("boss_underattack"), d.takeSounds());
			filter.onTimeout(0);
			assertEquals(List.of(), d.takeSounds());
			assertEquals(blow == 4, arm.isHit());
			p.makeBossHittable();
			assertTrue(arm.isHittable());
		}
		assertEquals("defeat hint on the side's first appearance", score + 3000, w.updateScore());
		filter.onTimeout(0);
		assertEquals("a beaten side takes no blow", List.of(), d.takeSounds());
		p.setState(PlayerState.Climb);

		// It slides out with its sparkle; one side beaten keeps the phase and brings the arm back.
		boolean[] sparkle = { false };
		until(d, 200, () -> {
			sparkle[0] |= count(d.drawn(), "explodefire") > 0;
			return !arm.isActive();
		});
		assertTrue(sparkle[0]);
		assertEquals(0, phases.getPhase());
		// (Spawner schedules nothing while the bonus stage's show runs.)
		until(d, 300, arm::isActive);
		assertEquals(0, phases.getPhase());
		climbAhead(w, 6000f);
		d.frames(1);
		assertTrue(arm.isVisible());

		// Transformed, each blow takes 2.
		for (int i = 0; i < 3; i++)
			w.getStateMachine().startCharge();
		assertTrue(w.isStateReady());
		filter.onTimeout(0);
		assertFalse(arm.isHit());
		p.makeBossHittable();
		filter.onTimeout(0);
		assertTrue(arm.isHit());
		until(d, 300, () -> phases.getPhase() == 1);
		assertFalse(arm.isActive());
	}

	/** The body boss is hit where CollisionDetector finds it, takes 10 hits, and only a defeat hands on. */
	@Test
	public void bodyTakesTenHitsAndOnlyItsDefeatHandsOn() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		Spawner phases = w.getCameraController();
		Traveler body = w.getIceSystem();
		phases.advance();
		d.frames(1);
		assertTrue("scheduled ahead", body.isActive() && !body.isStarted());
		climbAhead(w, 6000f);
		until(d, 400, () -> bounds(body).width() > 0);

		// Leaving undefeated does not hand on: it is scheduled again.
		body.finish();
		assertFalse(body.isActive());
		d.frames(1);
		assertEquals(1, phases.getPhase());
		assertTrue(body.isActive() && !body.isStarted());
		climbAhead(w, 6000f);
		until(d, 400, () -> bounds(body).width() > 0);
		d.takeSounds();

		// A touch of its box is a hit; a ninja on the wall does not touch it.
		CollisionDetector detector = new CollisionDetector();
		detector.findCollision(p, List.of(), w);
		assertEquals(List.of(), d.takeSounds());
		RectF box = bounds(body);
		p.setPosX(box.centerX());
		p.setPosY((box.top + box.bottom) / 2f);
		detector.findCollision(p, List.of(), w);
		assertEquals(List.of("boss_underattack"), d.takeSounds());
		assertFalse("not ready until re-armed", body.isReady());
		detector.findCollision(p, List.of(), w);
		assertEquals(List.of(), d.takeSounds());

		long score = w.updateScore();
		for (int hit = 2; hit <= 10; hit++) {
			p.makeBossHittable();
			w.getActionManager().onTimeout(1);
			assertEquals(hit == 10, body.isDone());
		}
		assertEquals("defeat hint", score + 5000, w.updateScore());
		d.takeSounds();
		p.makeBossHittable();
		w.getActionManager().onTimeout(1);
		assertEquals("a beaten body takes no hit", List.of(), d.takeSounds());

		boolean[] sparkle = { false };
		until(d, 700, () -> {
			sparkle[0] |= count(d.drawn(), "explodefire") > 0;
			return phases.getPhase() == 2;
		});
		assertTrue(sparkle[0]);
		assertFalse(body.isActive());
		d.frames(1);
		assertTrue("the head boss is scheduled next", w.getEnemySystem().isActive());
	}
}
