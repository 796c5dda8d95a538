package com.game.runner;

import static com.game.runner.RunTest.startRun;
import static com.game.runner.RunTest.until;
import static org.junit.Assert.assertEquals;

import com.game.runner.device.Device;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.MammalStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Rules of the lane's objects that a run rests on: pooled launches, the bonus sweep's screen test, the light strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class LaneRulesTest {

	/** A tank from the pool moves on from where its launch put it, not by the time since it last moved. */
	@Test
	public void launchedTankStartsWhereItIsPut() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		d.frames(60);
		BirdStar tank = w.getCollisionChecker().acquireBirdStar((long) w.getDistance() + 600, w.getRandom(), 0f);
		float x = tank.getHeight();
		w.addSprite(tank);
		d.frames(1);
		// One frame at most, at its fastest (0.4 a millisecond).
		assertEquals(x, tank.getHeight(), 0.4f * Device.FRAME_MILLIS);
	}

	/** getId, as the bonus sweep reads it: a plane above the screen is 1, one waiting off its side -1, one flown in 0. */
	@Test
	public void planeIsOnScreenOnlyOnceItHasFlownIn() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		EntityPool pool = w.getCollisionChecker();
		MammalStar above = pool.acquire((long) (w.getDistance() + 2 * Layout.screenHeight), w.getRandom(), 0.30f);
		assertEquals(1, above.getId());
		MammalStar plane = pool.acquire((long) w.getDistance() + 400, w.getRandom(), 0.30f);
		assertEquals(-1, plane.getId());
		w.addSprite(plane);
		until(d, 60, () -> plane.getId() == 0);
	}

	/** The light strip before a tank drop plays its frames once and stays on the last, never back on the first. */
	@Test
	public void lightStripEndsOnItsLastFrame() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		w.addSprite(w.getCollisionChecker().acquire(w.getDistance() + 700f, w.getRandom()));
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 80; i++) {
			d.frames(1);
			d.drawn().stream().filter(x -> x.name.startsWith("lineappearlight")).forEach(x -> shown.add(x.name));
		}
		assertEquals("lineappearlight01.png", shown.get(0));
		assertEquals("lineappearlight19.png", shown.get(shown.size() - 1));
	}
}
