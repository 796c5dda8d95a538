package com.game.runner;

import static com.game.runner.RunTest.startRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.runner.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scoring: distance times the level's multiplier plus bonuses, and the bonus-stage trigger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class ScoringRulesTest {

	/** The distance score is truncated and frozen in a fall; bonuses, kills and boss hints add on. */
	@Test
	public void scoreIsDistanceAtTheLevelMultiplierPlusBonuses() {
		Device d = new Device().start();
		PrefsStore.setLevel(d.activity(), 5);
		GameWorld w = startRun(d, 1);
		w.setDistance(2506f);
		assertEquals("2506 / 10 * 1.5, truncated", 375L, w.updateScore());
		w.addBonus(20);
		w.finishRun(50);
		assertEquals(445L, w.updateScore());
		assertEquals(50, w.getBonusScore());
		assertTrue(w.isResultShown());

		// A boss hint adds by level + variant: 500, 1000, 3000, 5000, 10000.
		long[] hints = { 500, 1000, 3000, 5000, 10000 };
		int[][] levelAndVariant = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 2 }, { 2, 2 } };
		for (int i = 0; i < hints.length; i++) {
			long before = w.updateScore();
			w.getHintView().start(levelAndVariant[i][0], levelAndVariant[i][1]);
			assertEquals(before + hints[i], w.updateScore());
		}

		long score = w.updateScore();
		w.stopPlayer();
		w.setDistance(9999f);
		assertEquals("frozen in the fall", score, w.updateScore());
		w.addBonus(5);
		assertEquals(score + 5, w.updateScore());
	}

	/** The bonus stage starts once the score is past 1000 and past the saved best, and only once. */
	@Test
	public void bonusStageTrigger() {
		Device d = new Device().start();
		GameWorld w = startRun(d, 1);
		w.setDistance(10000f);
		w.updateScore();
		assertFalse("1000 is not past 1000", w.isBonusActive());
		w.setDistance(10010f);
		w.updateScore();
		assertTrue(w.isBonusActive());
		assertTrue(w.getBoostManager().isBoostActive());
		w.clearBonusActive();
		w.setDistance(30000f);
		w.updateScore();
		assertFalse("once per run", w.isBonusActive());

		Device second = new Device().start();
		PrefsStore.setScore(second.activity(), 1500L);
		GameWorld best = startRun(second, 1);
		best.setDistance(14000f);
		best.addBonus(100);
		best.updateScore();
		assertFalse("1500 is not past the best 1500", best.isBonusActive());
		best.addBonus(1);
		best.updateScore();
		assertTrue(best.isBonusActive());
	}
}
