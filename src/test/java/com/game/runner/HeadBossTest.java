package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.game.runner.control.ActionFilter;
import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.Banner;
import com.nordalin.msdfhj.lane.Bird;
import com.nordalin.msdfhj.lane.FreezeTimer;
import com.nordalin.msdfhj.lane.TimedSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The head (lane.FreezeTimer), the third boss. Getting past the arm and the body by touches alone is
 * not practical, so each run starts where the body has just been beaten: the camera controller is
 * advanced twice and the head is scheduled 100 units ahead (Spawner would pick 6000-6999 ahead),
 * before ordinary obstacles begin at 400. From there the real game runs: real frames, real touches
 * for the jumps. Seeds were picked for the attack each test needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class HeadBossTest {

	private Device device;
	private GameWorld world;
	private FreezeTimer head;
	private final RectF area = new RectF();
	private final List<String> sounds = new ArrayList<>();
	private final Set<String> seen = new HashSet<>();

	/** Play, close help, then the head's turn, at the given achievement level. */
	private void startRun(int level, long seed) {
		device = new Device().start();
		device.frames(120);
		PrefsStore.setLevel(device.activity(), level);
		device.tap(380, 280);
		device.frames(30);
		device.tap(240, 400);
		world = device.activity().gameScreen;
		world.getRandom().setSeed(seed);
		head = world.getEnemySystem();
		head.start(world.getDistance() + 100);
		world.getCameraController().advance();
		world.getCameraController().advance();
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			device.frames(1);
			for (Device.Draw d : device.drawn())
				seen.add(d.name);
		}
		sounds.addAll(device.takeSounds());
	}

	private void jump() {
		device.touch(MotionEvent.ACTION_DOWN, 240, 400);
		device.touch(MotionEvent.ACTION_UP, 240, 400);
	}

	private boolean climbing() {
		return world.getPlayer().getState() == PlayerState.Climb;
	}

	/** True once the head is in (its hit area is not empty). */
	private boolean headIn() {
		head.getHitArea(area);
		return area.left != area.right;
	}

	/** True while the head hangs over the ninja's wall, where its laser is lined up. */
	private boolean headOverNinja() {
		return headIn() && Math.abs(area.centerX() - world.getPlayer().getPosX()) < 90;
	}

	/**
	 * One frame of a player who watches the head: jumps off a wall the head lines up over, waits
	 * while it is over the other wall or its laser is out, and otherwise jumps through it.
	 */
	private void playFrame() {
		if (climbing() && headIn()) {
			float x = world.getPlayer().getPosX();
			float otherWall = x < Layout.screenWidth / 2 ? Layout.buttonRightX : Layout.buttonCenterX;
			if (headOverNinja() || Math.abs(area.centerX() - otherWall) >= 90 && !head.isAttacking())
				jump();
		}
		frames(1);
	}

	/** Runs frames (played ones if play) until done holds, failing after max frames. */
	private void until(BooleanSupplier done, boolean play, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			if (play)
				playFrame();
			else
				frames(1);
		}
		assertTrue("not reached in " + max + " frames", done.getAsBoolean());
	}

	private int count(String sound) {
		return Collections.frequency(sounds, sound);
	}

	private boolean ordinaryObstacle() {
		for (Object o : world.getAllSprites())
			if (!(o instanceof Bird || o instanceof TimedSprite || o instanceof Banner))
				return true;
		return false;
	}

	/**
	 * The job: the head comes in, drops tanks, fires its laser, takes one hit per jump into it and
	 * is beaten on the 12th, with its bonus; then it is gone and ordinary obstacles come again.
	 */
	@Test
	public void headAppearsAttacksIsBeatenAndObstaclesComeAgain() {
		startRun(0, 1);
		until(head::isFinished, true, 800);
		for (String name : new String[] {"bosshead_appear1.png", "bosshead_appear4.png", "bosshead.png",
				"tank0001.png", "bosshead_tanklight.png", "bossheadlight.png", "bosshead_laser.png"})
			assertTrue(name + " drawn", seen.contains(name));
		assertEquals(1, count("head_down"));
		assertTrue(count("head_airdrop") > 0);
		assertTrue(count("head_lanser") > 0);
		assertEquals(12, count("boss_underattack"));
		// A tank still out goes with the beaten head: hidden at once, removed on the next update.
		assertFalse(world.getBonusSprites().isEmpty());
		assertTrue(head.isFrozen());
		assertTrue(device.drawn().stream().noneMatch(d -> d.name.startsWith("tank")));
		frames(1);
		assertTrue(world.getBonusSprites().isEmpty());

		until(this::ordinaryObstacle, false, 400);
		assertTrue(seen.contains("boss_10000.png"));
		assertFalse(head.isActive());
		assertEquals(3, world.getCameraController().getPhase());
		assertEquals(0, count("die"));
	}

	/**
	 * The beaten head sinks as it fades, and its sparkle stays on it: a sparkle (96 high, drawn at
	 * up to 1.5 times) starts half its height above the head's foot, so none is drawn lower than a
	 * quarter of its height below the head.
	 */
	@Test
	public void sparkleStaysOnTheSinkingHead() {
		startRun(0, 1);
		until(this::headIn, false, 200);
		world.getPlayer().setState(PlayerState.Jump);
		for (int hit = 0; hit < 12; hit++) {
			head.startEffect();
			world.getActionManager().onTimeout(2);
		}
		assertTrue(head.isFinished());
		int sparkles = 0;
		for (int i = 0; i < 200 && head.isActive(); i++) {
			frames(1);
			for (Device.Draw headDraw : device.drawn())
				if (headDraw.name.equals("bosshead.png"))
					for (Device.Draw d : device.drawn())
						if (d.name.startsWith("explodefire")) {
							sparkles++;
							assertTrue(d + " below " + headDraw, d.y >= headDraw.y - 24);
						}
		}
		assertTrue(sparkles > 100);
	}

	/**
	 * A hit blocks further hits until a landing rearms the head (Player.makeBossHittable -> startEffect).
	 * The defeating hit, made with the laser out, claims both armed achievements (level 8), and the
	 * camera controller moves on only once the beaten head has faded out.
	 */
	@Test
	public void hitCountsOncePerLandingAndDefeatAdvancesThePhase() {
		startRun(8, 7);
		ActionFilter actions = world.getActionManager();
		until(this::headIn, false, 200);

		jump();
		until(() -> !head.canSpawn(), false, 30);
		assertEquals(1, count("boss_underattack"));
		// The overlap is reported again before the landing: not counted.
		actions.onTimeout(2);
		until(this::climbing, false, 30);
		assertEquals(1, count("boss_underattack"));
		assertTrue(head.canSpawn());

		// Its first attack lines the laser up on the ninja's wall. Jumping off, the ninja lands hits
		// 2 to 11 (each rearmed as a landing would); the jump then crosses the head uncounted.
		until(this::headOverNinja, false, 300);
		jump();
		for (int hit = 2; hit <= 11; hit++) {
			head.startEffect();
			actions.onTimeout(2);
		}
		until(this::climbing, false, 40);
		assertEquals(11, count("boss_underattack"));

		// With the laser out on the other wall, the next jump runs into the head.
		until(head::isAttacking, false, 100);
		jump();
		until(head::isFinished, false, 30);
		assertEquals(12, count("boss_underattack"));
		assertTrue(RewardManager.firstClaimed);
		assertTrue(RewardManager.secondClaimed);
		assertEquals(2, world.getCameraController().getPhase());

		until(() -> !head.isActive(), false, 200);
		assertEquals(3, world.getCameraController().getPhase());
		assertEquals(0, count("die"));
	}

	/**
	 * The laser kills only while it is out: the head lines up over the climbing ninja's wall and
	 * charges without harm, and its first laser frame brings the ninja down. With the game over it
	 * attacks no more and, its fight time over, leaves unbeaten without moving the phase on.
	 */
	@Test
	public void laserKillsOnlyWhileOutAndUnbeatenHeadLeavesWithoutAdvancing() {
		startRun(0, 6);
		RectF laser = new RectF();
		int overNinja = 0;
		for (int i = 0; i < 400 && !head.isAttacking(); i++) {
			assertTrue(climbing());
			head.getExpandedArea(laser);
			assertEquals(0, laser.width(), 0);
			if (headOverNinja())
				overNinja++;
			frames(1);
		}
		assertTrue(head.isAttacking());
		assertTrue(overNinja > 30);
		assertEquals(PlayerState.Falldown, world.getPlayer().getState());
		assertEquals(1, count("die"));

		sounds.clear();
		until(() -> !head.isActive(), false, 900);
		assertTrue(world.isGameOver());
		assertEquals(0, count("head_airdrop") + count("head_lanser"));
		assertFalse(head.isFinished());
		assertEquals(2, world.getCameraController().getPhase());
	}
}
