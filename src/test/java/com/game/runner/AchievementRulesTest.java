package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.FreezeTimer;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.NoteLane;
import com.nordalin.msdfhj.lane.Traveler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Function;

/**
 * The trackers RewardManager.applyRewards arms for each saved level: each claims its own slot of
 * that level, and only once its count or condition is met. Each row starts a run at the level (the
 * saved level is written first, as earlier play would have) and drives the tracker through the
 * calls the game makes: victories are GameWorld.removeSprite(o, true) as ActionFilter.handleAction
 * makes them, shells are picked up through handleAction, score through GameWorld.addBonus, boss
 * hits through ActionFilter.startFire/onTimeout with the boss re-armed as a landing re-arms it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class AchievementRulesTest {

	private Device device;
	private GameWorld world;
	private int level;

	@Before
	public void launch() {
		device = new Device().start();
		while (!device.scene().equals("cover"))
			device.frames(1);
	}

	/** Starts a run at the saved level with neither task done (a retry does the same). */
	private GameWorld run(int savedLevel) {
		level = savedLevel;
		PrefsStore.setLevel(device.activity(), savedLevel);
		PrefsStore.setTask0Complete(device.activity(), false);
		PrefsStore.setTask1Complete(device.activity(), false);
		device.activity().startGame();
		world = device.activity().gameScreen;
		world.getRandom().setSeed(7);
		device.frames(1);
		return world;
	}

	/** After one more frame: the slot claimed (-1: none) and the popup showing its achievement. */
	private void assertClaimed(String row, int slot) {
		device.frames(1);
		assertEquals(row + ": slot 0", slot == 0, RewardManager.firstClaimed);
		assertEquals(row + ": slot 1", slot == 1, RewardManager.secondClaimed);
		assertEquals(row + ": popup", slot >= 0, world.getAdvert().isAnimating());
		if (slot >= 0) {
			String icon = icon(Achievement.priorityOrder[level * 2 + slot]);
			assertTrue(row + ": " + icon, device.drawn().stream().anyMatch(d -> d.name.equals(icon)));
		}
	}

	private String icon(Achievement a) {
		return device.activity().spriteSheet.getFrame(a.getCode()).fileName;
	}

	private void destroy(GameObject o) {
		world.addSprite(o);
		world.removeSprite(o, true);
	}

	@Test
	public void scoreThresholdsClaimSlotZeroOnceReached() {
		int[][] rows = { { 1, 5000 }, { 5, 20000 }, { 9, 99999 } };
		for (int[] r : rows) {
			run(r[0]);
			world.addBonus((int) (r[1] - 100 - world.updateScore()));
			assertClaimed("level " + r[0] + " below " + r[1], -1);
			world.addBonus(100);
			assertClaimed("level " + r[0] + " at " + r[1], 0);
		}
	}

	@Test
	public void noTouchUntil900ClaimsSlotOneOnlyUntouched() {
		// A shell pickup is no touch.
		run(3);
		world.getActionManager().handleAction(world.getCollisionChecker().acquireShellStar(0, world.getRandom()));
		world.addBonus((int) (850 - world.updateScore()));
		assertClaimed("untouched at 850", -1);
		world.addBonus(100);
		assertClaimed("untouched past 900", 1);
		// A destroyed tank is a touch: nothing is claimed past 900.
		run(3);
		destroy(world.getCollisionChecker().acquireBirdStar(0, world.getRandom(), 0));
		assertClaimed("touched below 900", -1);
		world.addBonus(1000);
		assertClaimed("touched, past 900", -1);
		// A touch whose bonus carries the score past 900 is still a touch.
		run(3);
		world.addBonus((int) (899 - world.updateScore()));
		assertClaimed("untouched at 899", -1);
		destroy(world.getCollisionChecker().acquireBirdStar(0, world.getRandom(), 0));
		assertClaimed("touched across 900", -1);
	}

	@Test
	public void countersClaimTheirSlotOnTheLastObject() {
		// level, slot, count, object
		Object[][] rows = {
				{ 0, 1, 5, (Function<EntityPool, GameObject>) p -> p.acquireBirdStar(0, world.getRandom(), 0) },
				{ 1, 1, 1, (Function<EntityPool, GameObject>) p -> p.acquireShellStar(0, world.getRandom()) },
				{ 4, 1, 5, (Function<EntityPool, GameObject>) p -> p.acquireShellStar(0, world.getRandom()) },
				{ 2, 1, 3, (Function<EntityPool, GameObject>) p -> p.acquireBalconyStar(0, world.getRandom()) },
				{ 6, 1, 7, (Function<EntityPool, GameObject>) p -> p.acquire(0L, false) },
				{ 3, 0, 15, (Function<EntityPool, GameObject>) p -> p.acquire(0L, false, 0f, 0f) },
				{ 7, 1, 20, (Function<EntityPool, GameObject>) p -> p.acquire(0L, world.getRandom(), 0f) },
		};
		for (Object[] r : rows) {
			run((Integer) r[0]);
			@SuppressWarnings("unchecked")
			Function<EntityPool, GameObject> make = (Function<EntityPool, GameObject>) r[3];
			int count = (Integer) r[2];
			for (int i = 1; i <= count; i++) {
				GameObject o = make.apply(world.getCollisionChecker());
				if (o instanceof com.nordalin.msdfhj.lane.ShellStar)
					world.getActionManager().handleAction(o); // picked up, or smashed while spinning
				else
					destroy(o);
				if (i == count - 1)
					assertClaimed("level " + r[0] + ": " + i + " of " + count, -1);
			}
			assertClaimed("level " + r[0] + ": " + count + " of " + count, (Integer) r[1]);
		}
	}

	@Test
	public void transformsClaimTheirSlotOnlyInARow() {
		// Waterman: the first transform into it (level 0, slot 0).
		run(0);
		transform(DartStar.class);
		assertClaimed("first Waterman", 0);
		// Stoneman: two in a row (level 6, slot 0); a Waterman between starts the count again.
		run(6);
		transform(BirdStar.class);
		transform(DartStar.class);
		transform(BirdStar.class);
		assertClaimed("Stoneman, Waterman, Stoneman", -1);
		transform(BirdStar.class);
		assertClaimed("two Stonemen in a row", 0);
		// Fireman: six in a row (level 9, slot 1).
		run(9);
		for (int i = 1; i <= 6; i++) {
			transform(MammalStar.class);
			if (i == 5)
				assertClaimed("five Firemen", -1);
		}
		assertClaimed("six Firemen in a row", 1);
	}

	/**
	 * Three hits of one kind in a row start a transform (CharacterActor.onEvent, as ActionFilter
	 * calls it in a jump); its end (Player.revive, as each transform ends) clears the run.
	 */
	private void transform(Class<?> kind) {
		EntityPool pool = world.getCollisionChecker();
		for (int i = 0; i < 3; i++) {
			GameObject o = kind == DartStar.class ? pool.acquire(0L, false, 0f, 0f)
					: kind == BirdStar.class ? pool.acquireBirdStar(0, world.getRandom(), 0)
					: pool.acquire(0L, world.getRandom(), 0f);
			world.getStateMachine().onEvent(o);
		}
		assertTrue(kind.getSimpleName() + " transform", world.getStateMachine().isFinished());
		world.getPlayer().revive();
	}

	@Test
	public void bossKillsClaimTheirSlotOnTheDefeatingHit() {
		// Arm, both sides beaten (level 2, slot 0).
		run(2);
		beatArmSide("one side of the arm");
		assertClaimed("one side of the arm", -1);
		world.getFireSystem().spawn(world.getDistance());
		beatArmSide("other side of the arm");
		assertClaimed("both sides of the arm", 0);
		// Arm beaten on its first appearance (level 5, slot 1); not after a second one.
		run(5);
		beatArmSide("arm at first appearance");
		assertClaimed("arm at first appearance", 1);
		run(5);
		world.getFireSystem().spawn(world.getDistance());
		beatArmSide("arm at second appearance");
		assertClaimed("arm at second appearance", -1);
		// Body beaten (level 4, slot 0).
		run(4);
		beatBody("body");
		assertClaimed("body beaten", 0);
		// Body beaten within its first two visits (level 7, slot 0); not on the third.
		run(7);
		world.getIceSystem().start(world.getDistance());
		beatBody("body on visit 1");
		assertClaimed("body beaten on visit 1", 0);
		run(7);
		for (int i = 0; i < 3; i++)
			world.getIceSystem().start(world.getDistance());
		beatBody("body on visit 3");
		assertClaimed("body beaten on visit 3", -1);
		// Head beaten (level 8, slot 0); beaten while its laser is out also claims slot 1.
		run(8);
		beatHead("head");
		assertClaimed("head beaten, laser in", 0);
		run(8);
		FreezeTimer head = world.getEnemySystem();
		head.start(world.getDistance());
		for (int i = 0; i < 2000 && !head.isAttacking(); i++)
			device.frames(1);
		assertTrue("laser out", head.isAttacking());
		beatHead("head, laser out");
		device.frames(1);
		assertTrue("head beaten by laser: slot 0", RewardManager.firstClaimed);
		assertTrue("head beaten by laser: slot 1", RewardManager.secondClaimed);
	}

	/** Fireman blows (damage 2) until the side is down, the arm re-armed as each landing does. */
	private void beatArmSide(String row) {
		NoteLane arm = world.getFireSystem();
		while (!arm.isHit()) {
			assertNothingClaimedYet(row);
			arm.makeHittable();
			world.getActionManager().startFire(2);
		}
	}

	private void beatBody(String row) {
		Traveler body = world.getIceSystem();
		while (!body.isDone()) {
			assertNothingClaimedYet(row);
			body.makeReady();
			world.getActionManager().onTimeout(1);
		}
	}

	/** The ninja jumps into the head: ActionFilter.onTimeout(2) counts only out of Climb. */
	private void beatHead(String row) {
		FreezeTimer head = world.getEnemySystem();
		world.isPlayerDead();
		while (!head.isFinished()) {
			assertNothingClaimedYet(row);
			head.startEffect();
			world.getActionManager().onTimeout(2);
		}
	}

	private void assertNothingClaimedYet(String row) {
		assertFalse(row + ": claimed before the defeating hit", RewardManager.firstClaimed || RewardManager.secondClaimed);
	}
}
