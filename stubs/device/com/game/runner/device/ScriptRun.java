/*
 * Stand-in for a person at the phone, not part of the app: reads the script named by the system
 * property "device.script" (a file, or - for standard input) and plays it on a Device, printing
 * after each step what is seen and heard. Started by Runner; its name keeps surefire from running it.
 */
package com.game.runner.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.game.runner.GameWorld;
import com.game.runner.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.QUALIFIERS)
public final class ScriptRun {

	static final String SCRIPT = "device.script";

	private final PrintStream out = System.out;
	private Device device;
	/** First frame, scene and pictures of the frame run being reported. */
	private int segmentStart;
	private String segmentScene;
	private String segmentDrawn;

	@Test
	public void run() throws IOException {
		String path = System.getProperty(SCRIPT, "-");
		BufferedReader in = new BufferedReader(
				"-".equals(path) ? new InputStreamReader(System.in) : new FileReader(path));
		device = new Device().start();
		out.println("> start");
		report();
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			out.println("> " + line);
			String[] w = line.split("\\s+");
			if (w[0].equals("quit"))
				break;
			try {
				step(w);
			} catch (IllegalArgumentException e) {
				out.println("  ? " + e.getMessage());
				continue;
			}
			report();
		}
		out.flush();
	}

	private void step(String[] w) {
		switch (w[0]) {
		case "frames":
			frames(number(w, 1));
			break;
		case "down":
			device.touch(MotionEvent.ACTION_DOWN, number(w, 1), number(w, 2));
			frames(1);
			break;
		case "move":
			device.touch(MotionEvent.ACTION_MOVE, number(w, 1), number(w, 2));
			frames(1);
			break;
		case "up":
			device.touch(MotionEvent.ACTION_UP, number(w, 1), number(w, 2));
			frames(1);
			break;
		case "tap":
			device.touch(MotionEvent.ACTION_DOWN, number(w, 1), number(w, 2));
			frames(1);
			device.touch(MotionEvent.ACTION_UP, number(w, 1), number(w, 2));
			frames(3);
			break;
		case "back":
			device.back();
			frames(1);
			break;
		case "pause":
			device.pause();
			break;
		case "resume":
			device.resume();
			frames(1);
			break;
		case "restart":
			device.restart();
			frames(1);
			break;
		case "pref":
			// Saves a preference as earlier play would have (true/false, else a number); the app
			// reads it when it next builds its screens, e.g. after restart.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(device.activity()).edit();
			if (w[2].equals("true") || w[2].equals("false"))
				editor.putBoolean(w[1], Boolean.parseBoolean(w[2]));
			else
				editor.putInt(w[1], Integer.parseInt(w[2]));
			editor.commit();
			break;
		case "seed":
			// Fixes the run's random numbers (obstacles, boss moves), so a script plays the same way.
			world().getRandom().setSeed(number(w, 1));
			break;
		case "head":
			// Skips to the head as if the arm and the body had been beaten in this run: the spawner
			// moves on two phases and the head comes N ahead (the spawner itself picks 6000-6999).
			GameWorld world = world();
			world.getEnemySystem().start(world.getDistance() + number(w, 1));
			world.getCameraController().advance();
			world.getCameraController().advance();
			break;
		default:
			throw new IllegalArgumentException("unknown step " + w[0]);
		}
	}

	private GameWorld world() {
		GameWorld world = (GameWorld) Device.field(MainActivity.class, device.activity(), "gameScreen");
		if (world == null)
			throw new IllegalArgumentException("no run yet");
		return world;
	}

	/** Runs n frames, printing the last frame of each stretch that showed one scene. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			device.frames(1);
			String scene = device.frameScene();
			if (segmentScene != null && !scene.equals(segmentScene))
				flushSegment();
			if (segmentScene == null) {
				segmentScene = scene;
				segmentStart = device.frameCount();
			}
			segmentDrawn = join(device.drawn());
		}
		flushSegment();
	}

	private void flushSegment() {
		if (segmentScene == null)
			return;
		int end = device.frameCount() - (segmentScene.equals(device.frameScene()) ? 0 : 1);
		String range = segmentStart == end ? "frame " + end : "frames " + segmentStart + "-" + end;
		out.println("  " + range + " " + segmentScene + ": " + segmentDrawn);
		segmentScene = null;
	}

	private void report() {
		out.println("  scene: " + device.scene());
		out.println("  sounds: " + join(device.takeSounds()));
		out.println("  sdk: " + String.join(" | ", orDash(device.takeSdkLog())));
		for (Intent i; (i = shadowOf(device.activity()).getNextStartedActivity()) != null; ) {
			Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
			out.println("  started: " + i.getAction() + (shared == null ? ""
					: " " + shared.getAction() + " \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\""));
		}
		StringBuilder prefs = new StringBuilder();
		for (Map.Entry<String, Map<String, Object>> e : device.prefs().entrySet())
			prefs.append(prefs.length() == 0 ? "" : " ").append(e.getKey()).append(e.getValue());
		out.println("  prefs: " + (prefs.length() == 0 ? "-" : prefs));
	}

	private static String join(List<?> items) {
		StringBuilder s = new StringBuilder();
		for (Object item : items)
			s.append(s.length() == 0 ? "" : " ").append(item);
		return s.length() == 0 ? "-" : s.toString();
	}

	private static List<String> orDash(List<String> items) {
		return items.isEmpty() ? List.of("-") : items;
	}

	private static int number(String[] w, int i) {
		try {
			return Integer.parseInt(w[i]);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("step needs a number: " + String.join(" ", w));
		}
	}
}
