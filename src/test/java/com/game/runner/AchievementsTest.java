package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.game.runner.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The three jobs of the task board through MainActivity. A run starts from the level a person's
 * earlier play saved (the preferences PrefsStore reads are written before the launch). What the
 * ninja meets is placed by the test: each object is added to the world and handed to
 * ActionFilter.handleAction, as GameWorld.onUpdate hands it the object CollisionDetector found;
 * score comes through GameWorld.addBonus, a fall through GameWorld.stopPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class AchievementsTest {

	private Device device;
	private GameWorld world;

	/** Launches with the given saved level and task flags (help already seen) and waits for the cover. */
	private void launch(int level, boolean task0, boolean task1) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("is_help_showed", true).putInt("level", level)
				.putBoolean("completeTask0", task0).putBoolean("completeTask1", task1).commit();
		device = new Device().start();
		device.frames(10);
		assertEquals("cover", device.frameScene());
	}

	private void startRun() {
		tapPicture("play_default.png");
		assertEquals("game", device.scene());
		world = device.activity().gameScreen;
		world.getRandom().setSeed(11);
	}

	/** Taps a picture drawn in the last frame, 20 units inside its lower left corner. */
	private void tapPicture(String name) {
		Device.Draw d = device.drawn().stream().filter(x -> x.name.equals(name)).findFirst()
				.orElseThrow(() -> new AssertionError(name + " not drawn: " + device.drawn()));
		device.tap(d.x + 20, Device.HEIGHT - d.y - 20);
	}

	private List<String> names() {
		return device.drawn().stream().map(d -> d.name).collect(Collectors.toList());
	}

	private void assertDrawnInOrder(String... pictures) {
		assertTrue(List.of(pictures) + " in " + names(),
				Collections.indexOfSubList(names(), List.of(pictures)) >= 0);
	}

	private long count(String picture) {
		return names().stream().filter(picture::equals).count();
	}

	/** The ninja jumps and meets three darts: the third starts the Waterman transform. */
	private void jumpIntoThreeDarts() {
		device.touch(MotionEvent.ACTION_DOWN, 240, 400);
		device.touch(MotionEvent.ACTION_UP, 240, 400);
		assertEquals(PlayerState.Jump, world.getPlayer().getState());
		for (int i = 0; i < 3; i++)
			meet(world.getCollisionChecker().acquire(0L, false, 0f, 0f));
		assertEquals(PlayerState.TransWaterman, world.getPlayer().getState());
	}

	private void meetTanks(int n) {
		for (int i = 0; i < n; i++)
			meet(world.getCollisionChecker().acquireBirdStar(0, world.getRandom(), 0));
	}

	private void meet(GameObject o) {
		world.addSprite(o);
		world.getActionManager().handleAction(o);
	}

	/** Runs frames until the popup is gone (at most 400); returns the popup pictures seen. */
	private List<String> popupsUntilGone() {
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < 400 && world.getAdvert().isAnimating(); i++) {
			device.frames(1);
			for (String n : names())
				if (n.startsWith("a_") && !seen.contains(n))
					seen.add(n);
		}
		assertFalse("popup gone", world.getAdvert().isAnimating());
		return seen;
	}

	/** Ends the run with a fall and waits for the game-over panel. */
	private void fall() {
		world.stopPlayer();
		for (int i = 0; i < 200 && !device.scene().equals("gameover"); i++)
			device.frames(1);
		device.frames(1);
		assertEquals("gameover", device.frameScene());
	}

	@Test
	public void levelZeroTasksAreClaimedDuringARunOnce() {
		launch(0, false, false);
		assertDrawnInOrder("task_gou_a.png", "a_killtank.png", "task_gou_a.png", "a_cavatarice.png");
		startRun();
		jumpIntoThreeDarts();
		device.frames(1);
		assertTrue(RewardManager.firstClaimed);
		assertDrawnInOrder("game_taskboard.png", "task_gou_b.png", "a_cavatarice.png");
		// Five tanks smashed while transformed: the popup for the tanks follows the first one.
		meetTanks(4);
		assertFalse(RewardManager.secondClaimed);
		meetTanks(1);
		assertTrue(RewardManager.secondClaimed);
		assertEquals(List.of("a_cavatarice.png", "a_killtank.png"), popupsUntilGone());
		// Neither is claimed again: a sixth tank, and a second Waterman once the first has ended
		// (Player.revive, as each transform ends).
		meetTanks(1);
		world.getPlayer().revive();
		jumpIntoThreeDarts();
		device.frames(60);
		assertFalse("no popup again", world.getAdvert().isAnimating());
	}

	@Test
	public void savedTasksShowDoneAndBothRaiseTheLevel() {
		launch(0, false, false);
		startRun();
		jumpIntoThreeDarts();
		// Leaving the app pauses the run and saves the claimed task.
		device.pause();
		assertTrue(PrefsStore.isTask0Complete(device.activity()));
		device.resume();
		device.frames(1);
		assertEquals("gamestop", device.frameScene());
		tapPicture("gamepause_menu_a.png");
		device.frames(1);
		assertEquals("cover", device.frameScene());
		assertDrawnInOrder("task_gou_a.png", "a_killtank.png", "task_gou_b.png", "a_cavatarice.png");
		assertEquals(10, count("a_coverlightdown.png"));
		// The next run tracks only the tanks; the fall ends it and saves them: level 1.
		startRun();
		jumpIntoThreeDarts();
		meetTanks(5);
		assertEquals(List.of("a_killtank.png"), popupsUntilGone());
		device.takeSounds();
		fall();
		assertEquals(1, PrefsStore.getLevel(device.activity()));
		assertFalse(PrefsStore.isTask0Complete(device.activity()) || PrefsStore.isTask1Complete(device.activity()));
		assertDrawnInOrder("a_killtank.png", "task_gou_b.png", "a_cavatarice.png", "task_gou_b.png");
		// The level-up fade, its sound, and the next level's two tasks on the panel.
		for (int i = 0; i < 100 && !device.takeSounds().contains("levelup"); i++)
			device.frames(1);
		device.frames(1);
		assertDrawnInOrder("a_earnshell1.png", "task_gou_a.png", "a_score1.png", "task_gou_a.png");
		// The cover: one marker lit, level 1's tasks not done.
		device.back();
		device.frames(1);
		assertEquals("cover", device.frameScene());
		assertEquals(1, count("a_coverlightup.png"));
		assertEquals(9, count("a_coverlightdown.png"));
		assertDrawnInOrder("task_gou_a.png", "a_earnshell1.png", "task_gou_a.png", "a_score1.png");
	}

	@Test
	public void levelNineDoneShowsAllDoneAndArmsNothing() {
		launch(9, false, true);
		assertDrawnInOrder("task_gou_b.png", "a_cavatarfire.png", "task_gou_a.png", "a_score3.png");
		startRun();
		world.addBonus(99999);
		device.frames(2);
		assertDrawnInOrder("game_taskboard.png", "task_gou_b.png", "a_score3.png");
		fall();
		assertEquals(10, PrefsStore.getLevel(device.activity()));
		for (int i = 0; i < 100 && !device.takeSounds().contains("levelup"); i++)
			device.frames(1);
		device.frames(1);
		assertEquals(1, count("a_finishachivs.png"));
		// Level 10: the cover shows the all-done picture and ten lit markers, no task cards.
		device.back();
		device.frames(1);
		assertEquals(1, count("a_finishachivs.png"));
		assertEquals(10, count("a_coverlightup.png"));
		assertFalse(names().contains("task_gou_a.png") || names().contains("task_gou_b.png"));
		// A run at level 10 claims nothing: no transform, tank or score task shows a popup.
		startRun();
		jumpIntoThreeDarts();
		meetTanks(6);
		world.addBonus(99999);
		device.frames(30);
		assertFalse(world.getAdvert().isAnimating());
		assertFalse(names().contains("game_taskboard.png"));
	}
}
