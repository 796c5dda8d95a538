package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.game.runner.device.Device;
import com.game.runner.sprite.AnimatedSprite2;
import com.game.runner.sprite.AssetSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The scenes and buttons of issue 4, each job played through MainActivity on the Device stand-in.
 * Points are display pixels (origin top-left) inside each control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class ScenesTest {

	private static final int[] PLAY = {387, 302}, HELP = {387, 365}, SCORE = {387, 427}, MORE = {387, 488};
	private static final int[] MUSIC = {40, 40}, ARROW_IN = {20, 640}, ARROW_OUT = {430, 640};
	/** A point on no cover button; during a run, a point off the stop button. */
	private static final int[] FREE = {240, 650};
	private static final int[] STOP = {430, 770};
	private static final int[] PAUSE_MENU = {126, 358}, PAUSE_RETRY = {240, 358}, PAUSE_PLAY = {354, 358};
	private static final int[] OVER_ROCK = {118, 476}, OVER_RETRY = {240, 476}, OVER_MORE = {363, 476}, OVER_SHARE = {375, 385};

	private Device device;

	/** Job 1: backdrop, task board with the level's cards and marks, markers, buttons, toggle, arrow, digits. */
	@Test
	public void coverShowsBoardMarkersButtonsToggleArrowAndDigits() throws Exception {
		cover();
		assertEquals("cover", device.frameScene());
		assertEquals("cover.jpg", names().get(0));
		assertTrue(names().containsAll(List.of("a_covertaskboard.png", card(0), card(1), "play_default.png",
				"help_default.png", "score_default.png", "more_default.png", "music_a.png", "b_you_a.png",
				"task_score.png", "task_x.png", "score_task.png")));
		assertEquals(2, count("task_gou_a.png"));
		assertEquals(10, count("a_coverlightdown.png"));
		// the digits beside task_x show RewardManager.levelLimit, 10 + the saved level
		assertEquals(10, shown(field(FlashIndicator.class, device.activity().getFlashIndicator(), "body")));

		PrefsStore.setLevel(device.activity(), 3);
		PrefsStore.setTask0Complete(device.activity(), true);
		reopen();
		assertEquals(3, count("a_coverlightup.png"));
		assertEquals(7, count("a_coverlightdown.png"));
		assertTrue(names().containsAll(List.of(card(6), card(7), "task_gou_a.png", "task_gou_b.png")));

		PrefsStore.setLevel(device.activity(), 10);
		reopen();
		assertTrue(names().contains("a_finishachivs.png"));
		assertFalse(names().contains(card(6)));
		assertEquals(10, count("a_coverlightup.png"));
	}

	/** Job 2: the first Play shows help and saves it; a touch on help starts a run; later Play starts one. */
	@Test
	public void playShowsHelpOnceThenStartsRuns() {
		cover();
		tap(PLAY);
		assertEquals("help", device.frameScene());
		assertEquals("[help.jpg@0,0]", device.drawn().toString());
		assertEquals(true, saved().get("is_help_showed"));
		tap(FREE);
		assertEquals("game", device.frameScene());
		assertTrue(names().contains("pause_default.png"));
		assertTrue(names().stream().anyMatch(n -> n.startsWith("ninja")));
		reopen();
		tap(PLAY);
		assertEquals("game", device.frameScene());
	}

	/** Job 3: Help shows the help screen; a touch returns to the cover. */
	@Test
	public void helpButtonShowsHelpAndTouchReturns() {
		cover();
		tap(HELP);
		assertEquals("[help.jpg@0,0]", device.drawn().toString());
		tap(FREE);
		assertEquals("cover", device.frameScene());
		assertTrue(names().contains("play_default.png"));
	}

	/** Job 4: Score and More on the cover, Rock and More on the game-over panel reach their stand-ins. */
	@Test
	public void scoreMoreRockAndMoreReachTheirStandIns() {
		cover();
		device.takeSdkLog();
		tap(SCORE);
		assertEquals(List.of("leaderboard requested"), device.takeSdkLog());
		tap(MORE);
		assertEquals(List.of("more games requested"), device.takeSdkLog());
		firstRun();
		runToGameOver();
		device.takeSdkLog();
		tap(OVER_ROCK);
		assertEquals(List.of("leaderboard requested"), device.takeSdkLog());
		tap(OVER_MORE);
		assertEquals(List.of("more games requested"), device.takeSdkLog());
	}

	/** Job 5: the toggle flips picture and saved setting, kept over a restart; muted runs are silent. */
	@Test
	public void musicToggleMutesRunsAndSurvivesRestart() {
		cover();
		firstRun();
		assertTrue(device.takeSounds().contains("background(music)"));
		tap(FREE);
		assertTrue(device.takeSounds().contains("jump"));

		reopen();
		tap(MUSIC);
		assertTrue(names().contains("music_b.png"));
		assertEquals(true, saved().get("musicMuted"));
		reopen();
		assertTrue(names().contains("music_b.png"));
		device.takeSounds();
		tap(PLAY);
		tap(FREE);
		assertTrue(names().stream().anyMatch(n -> n.startsWith("supermanjump")));
		assertEquals(List.of(), device.takeSounds());

		reopen();
		tap(MUSIC);
		assertTrue(names().contains("music_a.png"));
		assertEquals(false, saved().get("musicMuted"));
	}

	/** Job 6: the arrow slides the board in (saved), the other arrow slides it out (saved); restart keeps it. */
	@Test
	public void arrowsSlideTheTaskBoardInAndOut() {
		cover();
		assertEquals(-412, Math.round(drawn("a_covertaskboard.png").x));
		tap(ARROW_IN);
		assertEquals(true, saved().get("taskBoard"));
		device.frames(40);
		assertEquals(0, Math.round(drawn("a_covertaskboard.png").x));
		assertTrue(names().contains("b_zuo_a.png"));
		assertFalse(names().contains("b_you_a.png"));
		reopen();
		assertEquals(0, Math.round(drawn("a_covertaskboard.png").x));
		tap(ARROW_OUT);
		assertEquals(false, saved().get("taskBoard"));
		device.frames(40);
		assertEquals(-412, Math.round(drawn("a_covertaskboard.png").x));
		assertTrue(names().contains("b_you_a.png"));
	}

	/**
	 * Job 7: a touch off the stop button jumps; stop, BACK and the activity pausing freeze the run under
	 * the pause panel; Play resumes it, Retry and Menu save the score.
	 */
	@Test
	public void pausePanelResumesRetriesAndLeaves() {
		cover();
		firstRun();
		device.takeSounds();
		tap(FREE);
		assertEquals("game", device.scene());
		assertTrue(device.takeSounds().contains("jump"));

		GameWorld run = device.activity().gameScreen;
		tap(STOP);
		assertEquals("gamestop", device.scene());
		assertTrue(names().containsAll(List.of("pause_bg.png", "gamepause_menu_a.png", "gamepause_retry_a.png",
				"gamepause_play_a.png")));
		float wall = drawn("border.png").y;
		device.frames(10);
		assertEquals(wall, drawn("border.png").y, 0f);
		tap(PAUSE_PLAY);
		assertEquals("game", device.scene());
		assertSame(run, device.activity().gameScreen);
		device.frames(5);
		assertTrue(drawn("border.png").y != wall);

		device.back();
		assertEquals("gamestop", device.scene());
		long score = run.updateScore();
		tap(PAUSE_RETRY);
		assertEquals("game", device.scene());
		assertNotSame(run, device.activity().gameScreen);
		assertEquals(score, saved().get("Score"));

		device.frames(60);
		device.pause();
		device.resume();
		device.frames(1);
		assertEquals("gamestop", device.scene());
		assertTrue(names().contains("pause_bg.png"));
		score = device.activity().gameScreen.updateScore();
		tap(PAUSE_MENU);
		assertEquals("cover", device.frameScene());
		assertEquals(score, saved().get("Score"));
	}

	/** Job 8: the game-over panel shows score, best (saved), cards and buttons; Share offers the score; Retry runs. */
	@Test
	public void gameOverPanelShowsScoresAndRetryStartsAFreshRun() throws Exception {
		cover();
		firstRun();
		runToGameOver();
		GameWorld run = device.activity().gameScreen;
		long score = run.updateScore();
		assertTrue(score > 0);
		assertEquals(score, saved().get("Score"));
		assertTrue(names().containsAll(List.of("gameover_bg.png", "scores_current.png", "scores_best.png", card(0),
				card(1), "b_24hrock_a.png", "b_retry_a.png", "b_more_a.png", "share.png")));
		assertEquals(2, count("task_gou_a.png"));
		assertEquals(score, shown(field(ResultScreen.class, run.getEndScreen(), "rightBird")));
		assertEquals(score, shown(field(ResultScreen.class, run.getEndScreen(), "leftBird")));

		device.takeSdkLog();
		device.takeSounds();
		tap(OVER_SHARE);
		assertEquals("gameover", device.scene());
		assertEquals(List.of(), device.takeSdkLog());
		assertEquals(List.of(), device.takeSounds());
		Intent chooser = shadowOf(device.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(String.valueOf(score)));
		tap(OVER_RETRY);
		assertEquals("game", device.frameScene());
		assertNotSame(run, device.activity().gameScreen);
	}

	/** Job 9: BACK returns from help, pause and game over to the cover; on the cover it asks to exit. */
	@Test
	public void backReturnsToCoverAndExitsFromIt() {
		cover();
		tap(HELP);
		device.back();
		assertEquals("cover", device.scene());
		tap(PLAY);
		tap(FREE);
		device.back();
		assertEquals("gamestop", device.scene());
		device.back();
		assertEquals("cover", device.scene());
		tap(PLAY);
		seed();
		runToGameOver();
		device.back();
		assertEquals("cover", device.scene());
		device.takeSdkLog();
		device.back();
		assertEquals(List.of("exit requested"), device.takeSdkLog());
	}

	/** Harmless mistakes: a press released on another button, or a press on no button, does nothing. */
	@Test
	public void strayPressesDoNothing() {
		cover();
		device.takeSounds();
		device.takeSdkLog();
		Map<String, Object> before = saved();
		device.touch(MotionEvent.ACTION_DOWN, PLAY[0], PLAY[1]);
		device.frames(1);
		assertTrue(names().contains("play_pressed.png"));
		device.touch(MotionEvent.ACTION_UP, HELP[0], HELP[1]);
		device.frames(1);
		tap(FREE);
		assertEquals("cover", device.scene());
		assertTrue(names().contains("play_default.png"));
		assertEquals(List.of(), device.takeSounds());
		assertEquals(List.of(), device.takeSdkLog());
		assertEquals(before, saved());
	}

	// --- helpers ---

	private void cover() {
		device = new Device().start();
		device.frames(60);
	}

	/** Restarts the activity and lets it reach the cover. */
	private void reopen() {
		device.restart();
		device.frames(5);
	}

	private void tap(int[] p) {
		device.tap(p[0], p[1]);
	}

	/** From the cover with help not yet shown: Play, then a touch on help starts the run (seeded). */
	private void firstRun() {
		tap(PLAY);
		device.touch(MotionEvent.ACTION_DOWN, FREE[0], FREE[1]);
		seed();
		device.frames(1);
		device.touch(MotionEvent.ACTION_UP, FREE[0], FREE[1]);
		device.frames(1);
	}

	private void seed() {
		device.activity().gameScreen.getRandom().setSeed(4);
	}

	/** A run with no input: the first obstacle ends it. */
	private void runToGameOver() {
		for (int i = 0; i < 50 && !"gameover".equals(device.scene()); i++)
			device.frames(10);
		assertEquals("gameover", device.scene());
		device.frames(1);
	}

	private List<String> names() {
		return device.drawn().stream().map(d -> d.name).collect(Collectors.toList());
	}

	private long count(String name) {
		return names().stream().filter(name::equals).count();
	}

	private Device.Draw drawn(String name) {
		return device.drawn().stream().filter(d -> d.name.equals(name)).findFirst().orElseThrow();
	}

	private Map<String, Object> saved() {
		return device.prefs().getOrDefault("com.ninja.jumpjump.flash_preferences", Map.of());
	}

	/** File name of the task card at priorityOrder[i]. */
	private String card(int i) {
		return device.activity().spriteSheet.getFrame(Achievement.priorityOrder[i].getCode()).fileName;
	}

	/** The number a digit strip shows, read back from the strip cells its quads take. */
	private static long shown(Object strip) throws Exception {
		AssetSpec spec = (AssetSpec) field(AnimatedSprite2.class, strip, "spec");
		FloatBuffer uv = (FloatBuffer) field(AnimatedSprite2.class, strip, "texCoords");
		int digits = (Integer) field(AnimatedSprite2.class, strip, "count");
		long n = 0;
		for (int k = 0; k < digits; k++)
			n = n * 10 + Math.round(uv.get(k * 8) * spec.texWidth / (spec.width / 10f));
		return n;
	}

	private static Object field(Class<?> owner, Object target, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
