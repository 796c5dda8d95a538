/*
 * Checks the launch path: one frame shows only the loading picture, and sixty more reach the
 * cover, whose first draw is the backdrop, which draws each listed picture and keeps every default
 * button and music toggle inside the display.
 */
package com.game.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.runner.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public class StartTest {

	/** Launches the game: the loading picture, then the cover with its backdrop and buttons. */
	@Test
	public void launchReachesCoverWithItsButtons() {
		Device device = new Device().start();
		// One frame suffices for loading; frameScene reports the scene at the moment that frame
		// was drawn.
		device.frames(1);
		assertEquals("loading", device.frameScene());
		assertEquals("[loading.jpg@0,0]", device.drawn().toString());
		// Sixty frames advance Robolectric's clock 960 ms, at 16 ms each.
		device.frames(60);
		assertEquals("cover", device.frameScene());
		List<Device.Draw> drawn = device.drawn();
		assertEquals("cover.jpg", drawn.get(0).name);
		for (String name : new String[] {"a_covertaskboard.png", "a_coverlightdown.png", "play_default.png",
				"help_default.png", "score_default.png", "more_default.png", "music_a.png", "b_you_a.png"}) {
			assertTrue(name + " drawn", drawn.stream().anyMatch(d -> d.name.equals(name)));
		}
		for (Device.Draw d : drawn) {
			if (d.name.endsWith("_default.png") || d.name.startsWith("music_")) {
				// Draw positions are translates in design units with y up, so the bounds match
				// Device.WIDTH and HEIGHT.
				assertTrue(d + " on screen", d.x >= 0 && d.x < 480 && d.y >= 0 && d.y < 800);
			}
		}
	}
}
