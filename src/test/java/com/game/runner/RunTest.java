package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.BalconyStar;
import com.nordalin.msdfhj.lane.Banner;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.NoteLane;
import com.nordalin.msdfhj.lane.ShellStar;
import com.nordalin.msdfhj.lane.Traveler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The jobs of a run (issue 5), each played through MainActivity on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class RunTest {

	/**
	 * Starts a run as a player does: Play on the cover shows help, a tap on help starts the run.
	 * GameWorld's Random is then seeded.
	 */
	static GameWorld startRun(Device d, long seed) {
		d.frames(120);
		d.tap(380, 280);
		d.frames(3);
		d.tap(240, 400);
		assertEquals("game", d.scene());
		GameWorld w = d.activity().gameScreen;
		w.getRandom().setSeed(seed);
		d.takeSounds();
		return w;
	}

	/** A press in the middle of the screen (not on the stop button). */
	static void press(Device d) {
		d.touch(MotionEvent.ACTION_DOWN, 240, 400);
		d.touch(MotionEvent.ACTION_UP, 240, 400);
	}

	/** Runs frames until the condition holds; fails after max frames. */
	static int until(Device d, int max, BooleanSupplier done) {
		for (int i = 0; i < max; i++) {
			if (done.getAsBoolean())
				return i;
			d.frames(1);
		}
		assertTrue("not reached in " + max + " frames", done.getAsBoolean());
		return max;
	}

	/** Moves the run ahead as a long climb would: the ninja keeps its place on the screen. */
	static void climbAhead(GameWorld w, float by) {
		Player p = w.getPlayer();
		p.setPosY(p.getPosY() + by);
		w.setDistance(w.getDistance() + by);
	}

	static RectF bounds(com.game.runner.graphics.core.Drawable o) {
		RectF r = new RectF();
		o.fillBounds(r);
		return r;
	}

	/** A tank from the pool, relaunched so that its box is centred on the world point (x, y). */
	static BirdStar tankAt(GameWorld w, float x, float y) {
		BirdStar tank = w.getCollisionChecker().acquireBirdStar(0L, w.getRandom(), 0f);
		RectF r = bounds(tank);
		float minX = Layout.headerHeight + r.width() / 2f;
		long at = (long) (y - (r.top - r.bottom) / 2f);
		tank.launch(at, true, at - (x - minX) / 0.25f);
		return tank;
	}

	/** A boss bullet from the pool, standing still with its box centred on the world point. */
	static Mammal bulletAt(GameWorld w, float x, float y) {
		Mammal bullet = w.getCollisionChecker().acquire(0f, 0f, 0f, 0f, 0f);
		RectF r = bounds(bullet);
		bullet.launch(x, y - w.getDistance() - (r.top - r.bottom) / 2f, 0f, 0f, 0f);
		return bullet;
	}

	static long count(List<Device.Draw> drawn, String prefix) {
		return drawn.stream().filter(x -> x.name.startsWith(prefix)).count();
	}

	/** Job 1: the climb raises distance and score; a press jumps with its sounds; a late press queues a jump. */
	@Test
	public void climbAndJump() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		float d0 = w.getDistance();
		d.frames(30);
		assertEquals(d0 + 0.4f * 30 * Device.FRAME_MILLIS, w.getDistance(), 0.5f);
		assertEquals((long) (w.getDistance() / 10f), w.updateScore());
		assertEquals(PlayerState.Climb, p.getState());
		float leftWall = p.getPosX();

		press(d);
		assertEquals(List.of("jump"), d.takeSounds());
		assertEquals(PlayerState.Jump, p.getState());
		d.frames(23);
		assertTrue("near the right wall", p.getPosX() > Layout.screenWidth / 2f);
		// A press this near the target wall queues the next jump: the landing jumps straight back.
		press(d);
		assertEquals(List.of(), d.takeSounds());
		d.frames(1);
		assertEquals(List.of("jump"), d.takeSounds());
		assertEquals(PlayerState.Jump, p.getState());
		assertFalse(p.isMovingRight());

		until(d, 40, () -> p.getState() == PlayerState.Climb);
		assertEquals(List.of("land"), d.takeSounds());
		assertEquals(leftWall, p.getPosX(), 0.01f);
		assertTrue(w.updateScore() > 20);
	}

	/** Job 2: the schedule brings every obstacle; each scrolls, is removed when passed and pooled. */
	@Test
	public void obstaclesComeScrollAndArePooled() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Set<Class<?>> seen = new HashSet<>();
		List<Object> removedBanners = new ArrayList<>();
		// Below 1700 the schedule brings clotheslines with tanks and wall machines with darts.
		watch(d, w, 300, seen, removedBanners);
		assertEquals(Set.of(Banner.class, BirdStar.class, BadguyStar.class, DartStar.class), seen);
		// The last clothesline removed is the next one the pool hands out.
		assertFalse(removedBanners.isEmpty());
		assertSame(removedBanners.get(removedBanners.size() - 1), w.getCollisionChecker().acquire(0L, w.getRandom()));

		// Past 3500 planes, balconies and shells join in. The wall decorations were placed by draws
		// made before the seed; past 5000 they are all placed anew at once, so the draws that follow
		// are the same in every run.
		climbAhead(w, 5000f - w.getDistance());
		w.getRandom().setSeed(21);
		watch(d, w, 60, seen, removedBanners);
		assertTrue(seen.containsAll(Set.of(MammalStar.class, BalconyStar.class, ShellStar.class)));
	}

	/** Runs frames (until all seven kinds have been seen), checking the scroll and the removals. */
	private static void watch(Device d, GameWorld w, int frames, Set<Class<?>> seen, List<Object> removedBanners) {
		List<Object> before = new ArrayList<>(w.getAllSprites());
		for (int i = 0; i < frames && seen.size() < 7; i++) {
			d.frames(1);
			List<?> now = w.getAllSprites();
			for (Object o : before)
				if (!now.contains(o) && o instanceof Banner)
					removedBanners.add(o);
			removedBanners.removeAll(now);
			for (Object o : now) {
				seen.add(o.getClass());
				// Each keeps its place in the world, so it scrolls down with the distance, and
				// is gone once passed.
				assertTrue(((GameObject) o).getY() >= w.getDistance() - 8f);
			}
			long banners = now.stream().filter(o -> o instanceof Banner).count();
			assertTrue("no removed clothesline drawn", count(d.drawn(), "clothesline") <= banners);
			before = new ArrayList<>(now);
		}
	}

	/** Job 3: a shell makes the ninja spin; a spin smashes a tank (score, popup, sound, burst); a plain touch ends the climb. */
	@Test
	public void collisionsSpinSmashAndFall() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		d.frames(5);
		ShellStar shell = w.getCollisionChecker().acquireShellStar(0L, w.getRandom());
		shell.launch((long) (p.getPosY() - 10f), p.getPosX() < Layout.halfWidth);
		w.addSprite(shell);
		d.frames(1);
		assertTrue(p.isSpinning());
		assertFalse(w.getAllSprites().contains(shell));
		assertTrue(d.takeSounds().contains("shell_on"));

		long score = w.updateScore();
		BirdStar tank = tankAt(w, p.getPosX(), p.getPosY() + 10f);
		w.addSprite(tank);
		d.frames(1);
		assertFalse(w.getAllSprites().contains(tank));
		assertEquals(Set.of("hit_mammal", "shell_off"), Set.copyOf(d.takeSounds()));
		assertFalse(p.isSpinning());
		assertTrue(p.isAnimating());
		assertEquals(1, w.getPlayerState());
		assertTrue(w.updateScore() >= score + 50);
		d.frames(2);
		assertTrue(count(d.drawn(), "score50") > 0);
		assertTrue(count(d.drawn(), "bird_star") > 0);

		until(d, 80, () -> !p.isAnimating());
		BirdStar second = tankAt(w, p.getPosX(), p.getPosY() + 10f);
		w.addSprite(second);
		d.frames(1);
		assertEquals(PlayerState.Falldown, p.getState());
		assertTrue(w.getAllSprites().contains(second));
		assertEquals(List.of("die"), d.takeSounds());
	}

	/** Three kills of one kind in a row, each during a jump, on a lane cleared for it. */
	private static void threeKills(Device d, GameWorld w, String kind) {
		Player p = w.getPlayer();
		for (int k = 0; k < 3; k++) {
			until(d, 100, () -> p.getState() == PlayerState.Climb && !p.isAnimating());
			for (Object o : new ArrayList<Object>(w.getAllSprites()))
				w.removeSprite((GameObject) o, false);
			if (kind.equals("dart")) {
				// A dart flying flat at the ninja's height from the other wall.
				boolean fromLeft = p.getPosX() > Layout.halfWidth;
				// It waits below its row, then flies once the climb reaches it.
				DartStar dart = w.getCollisionChecker().acquire((long) w.getDistance() + 205, fromLeft, 205f, 205f);
				w.addSprite(dart);
				float startX = dart.getHeight();
				until(d, 30, () -> dart.getHeight() != startX);
				press(d);
			} else {
				press(d);
				d.frames(1);
				w.addSprite(kind.equals("tank") ? tankAt(w, p.getPosX(), p.getPosY())
						: bulletAt(w, p.getPosX(), p.getPosY()));
			}
			until(d, 40, () -> p.getState() != PlayerState.Jump);
			if (k < 2)
				assertEquals(kind + " kill " + k, k + 1, w.getPlayerState());
		}
	}

	/** Job 4: three kills of a kind turn the ninja into the Stoneman, Waterman or Fireman; each runs at x1.5 and ends in the climb. */
	@Test
	public void transformsRunAndEndInTheClimb() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		// The three transforms carry the run past 8000: the arm boss due there is put off.
		w.getFireSystem().spawn(Float.MAX_VALUE);
		Player p = w.getPlayer();
		Object[][] cases = {
				{ "tank", PlayerState.TransStoneman, "trans_stoneman", "trans_stoneman_stop", "greenman" },
				{ "dart", PlayerState.TransWaterman, "trans_waterman", "trans_waterman_slip", "bluemanfly" },
				{ "bullet", PlayerState.TransFireman, "trans_fireman", "trans_fireman_fly", "jetfire" } };
		for (Object[] c : cases) {
			threeKills(d, w, (String) c[0]);
			assertEquals(c[0] + " run", c[1], p.getState());
			assertTrue(w.isStateReady());
			List<String> sounds = new ArrayList<>(d.takeSounds());
			assertTrue(sounds + " has " + c[2], sounds.contains(c[2]));
			d.frames(2);
			assertEquals("world at x1.5", 24L, w.getDeltaMillis());
			boolean[] art = { false };
			int frames = until(d, 700, () -> {
				sounds.addAll(d.takeSounds());
				art[0] |= count(d.drawn(), (String) c[4]) > 0;
				return p.getState() == PlayerState.Climb;
			});
			assertTrue(c[0] + " lasted " + frames, frames > 100);
			assertTrue(c[4] + " drawn", art[0]);
			assertTrue(sounds + " has " + c[3], sounds.contains(c[3]));
			assertFalse(w.isStateReady());
			assertEquals(0, w.getPlayerState());
			d.frames(1);
			assertEquals(16L, w.getDeltaMillis());
		}
	}

	/** Job 5: past 1000 and the saved best the lane turns into fireworks, the speed ramps and the banner shows, once. */
	@Test
	public void bonusStageOncePastTheBest() {
		Device d = new Device().start();
		PrefsStore.setScore(d.activity(), 1500L);
		GameWorld w = startRun(d, 1);
		until(d, 300, () -> w.getAllSprites().size() >= 2);
		w.addBonus(1000);
		d.frames(1);
		assertFalse("1000 is not past the best 1500", w.isBonusActive());
		assertFalse(w.getAllSprites().isEmpty());

		w.addBonus(500);
		d.frames(1);
		assertTrue(w.isBonusActive());
		assertTrue("lane cleared", w.getAllSprites().isEmpty());
		assertTrue(w.getBoostManager().isBoostActive());
		List<String> sounds = new ArrayList<>();
		long slowest = 16;
		boolean banner = false;
		boolean fireworks = false;
		for (int i = 0; i < 400 && w.getBoostManager().isBoostActive(); i++) {
			d.frames(1);
			sounds.addAll(d.takeSounds());
			slowest = Math.min(slowest, w.getDeltaMillis());
			banner |= count(d.drawn(), "banner") > 0;
			fireworks |= count(d.drawn(), "boow") > 0;
		}
		assertTrue("speed ramp starts slow: " + slowest, slowest < 8);
		assertEquals(16L, w.getDeltaMillis());
		assertTrue(banner);
		assertTrue(fireworks);
		assertTrue(sounds.contains("firecrackers"));
		assertFalse(w.getBoostManager().isBoostActive());

		w.addBonus(5000);
		d.frames(30);
		assertFalse("once per run", w.getBoostManager().isBoostActive());
	}

	/** Job 5: the bonus stage bursts what is on screen, each with a score popup while one of the 25 is free. */
	@Test
	public void bonusStageBurstsMoreThanTwentyFiveObstacles() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		for (Object o : new ArrayList<Object>(w.getAllSprites()))
			w.removeSprite((GameObject) o, false);
		for (int i = 0; i < 30; i++)
			w.addSprite(tankAt(w, Layout.screenWidth / 2f, w.getDistance() + 500 + 5 * i));
		w.addBonus(2000);
		d.frames(1);
		assertTrue(w.isBonusActive());
		assertTrue(w.getAllSprites().isEmpty());
		assertEquals(25, count(d.drawn(), "score50"));
	}

	/** Job 6: the arm boss is beaten on both sides by jumps, then the body boss; each hands on to the next phase. */
	@Test
	public void bossesAreBeatenInTurn() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		Spawner phases = w.getCameraController();
		NoteLane arm = w.getFireSystem();
		assertEquals(0, phases.getPhase());
		List<String> sounds = new ArrayList<>();
		for (int side = 0; side < 2; side++) {
			// Spawner scheduled the arm at 8000 and, after the first fight, 5000 to 6000 further on.
			until(d, 300, () -> arm.isActive() && p.getState() == PlayerState.Climb);
			for (Object o : new ArrayList<Object>(w.getAllSprites()))
				w.removeSprite((GameObject) o, false);
			climbAhead(w, side == 0 ? 8000f - w.getDistance() : 6000f);
			d.frames(1);
			assertTrue(arm.isVisible());
			assertTrue(phases.hasActiveTimer());
			long score = w.updateScore();
			for (int i = 0; i < 700 && !arm.isHit(); i++) {
				if (p.getState() == PlayerState.Climb) {
					press(d);
				}
				d.frames(1);
				sounds.addAll(d.takeSounds());
			}
			assertTrue("side " + side + " beaten", arm.isHit());
			// The defeat adds the hint bonus and starts the sparkle over the arm.
			assertTrue(w.updateScore() >= score + 1000);
			boolean sparkle = false;
			for (int i = 0; i < 200 && arm.isActive(); i++) {
				d.frames(1);
				sounds.addAll(d.takeSounds());
				sparkle |= count(d.drawn(), "explodefire") > 0;
			}
			assertTrue(sparkle);
			assertFalse(arm.isActive());
		}
		assertTrue(sounds.contains("boss_underattack"));
		assertTrue(sounds.contains("bombbang"));
		assertEquals("both arms beaten", 1, phases.getPhase());

		Traveler body = w.getIceSystem();
		until(d, 300, body::isActive);
		assertFalse("scheduled ahead", body.isStarted());
		climbAhead(w, 6000f);
		// Waits until it has flown in (its hit box is not empty).
		until(d, 400, () -> body.isStarted() && bounds(body).width() > 0);
		// Ten hits, each as CollisionDetector reports a touch during a jump (ActionFilter.onTimeout(1)).
		for (int hit = 0; hit < 10; hit++) {
			until(d, 60, () -> p.getState() == PlayerState.Climb);
			press(d);
			d.frames(1);
			assertTrue(body.isReady());
			long score = w.updateScore();
			w.getActionManager().onTimeout(1);
			assertEquals(hit == 9, body.isDone());
			if (hit == 9)
				assertTrue(w.updateScore() >= score + 5000);
			else
				assertFalse("re-armed only by a landing", body.isReady());
		}
		boolean sparkle = false;
		for (int i = 0; i < 700 && phases.getPhase() == 1; i++) {
			d.frames(1);
			sparkle |= count(d.drawn(), "explodefire") > 0;
		}
		assertTrue(sparkle);
		assertEquals("the body boss hands on", 2, phases.getPhase());
		assertFalse(body.isActive());
	}

	/** Job 7: a fatal touch, the fall and the die sound; a second later the game over is handled. */
	@Test
	public void fallAndGameOver() {
		Device d = new Device().start();
		PrefsStore.setScore(d.activity(), 5L);
		GameWorld w = startRun(d, 1);
		Player p = w.getPlayer();
		d.frames(30);
		d.takeSdkLog();
		w.addSprite(tankAt(w, p.getPosX(), p.getPosY()));
		d.frames(1);
		assertEquals(PlayerState.Falldown, p.getState());
		assertEquals(List.of("die"), d.takeSounds());
		long score = w.updateScore();
		d.frames(55);
		assertEquals("game", d.scene());
		assertFalse(w.isGameOver());
		until(d, 20, () -> d.scene().equals("gameover"));
		assertTrue(w.isGameOver());
		assertEquals(score, PrefsStore.getScore(d.activity()));
		assertTrue(d.takeSdkLog().contains("game-over ad requested"));
		d.frames(1);
		assertTrue(count(d.drawn(), "gameover_bg") > 0);
		assertEquals(0, count(d.drawn(), "supermandead"));
	}
}
