/*
 * Stand-in for the phone, not a rebuilt device: runs MainActivity under Robolectric with a 480x800
 * portrait display, lets media players and the sound pool load the raw sounds, and drives GameView's
 * renderer with the GL10 stand-in (FakeGl), advancing Robolectric's clock 16 ms a frame. Touches,
 * BACK and lifecycle steps go to the activity. Use it inside a Robolectric test (ScriptRun, tests).
 */
package com.game.runner.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.runner.MainActivity;
import com.game.runner.PrefsStore;
import com.game.runner.sound.SoundManager;
import com.game.runner.sprite.AssetSpec;
import com.game.runner.sprite.SpriteSheet;
import com.ninja.jumpjump.flash.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Device {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final String QUALIFIERS = "w480dp-h800dp-port-mdpi";
	public static final long FRAME_MILLIS = 16;

	/** One draw call: the picture's file name and the translate it was drawn at (design units, y up). */
	public static final class Draw {
		public final String name;
		public final float x, y, alpha;

		Draw(String name, float x, float y, float alpha) {
			this.name = name;
			this.x = x;
			this.y = y;
			this.alpha = alpha;
		}

		@Override
		public String toString() {
			String s = name + "@" + Math.round(x) + "," + Math.round(y);
			return alpha < 1f ? s + String.format("~a%.2f", alpha) : s;
		}
	}

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GLSurfaceView.Renderer renderer;
	private final FakeGl fake = new FakeGl(this::textureName);
	private final Map<Integer, String> textureNames = new HashMap<>();
	private List<Draw> lastFrame = new ArrayList<>();
	private String frameScene = "-";
	private int frameCount;
	private boolean paused;
	private boolean closed;
	private long downTime;

	private final List<MediaPlayer> players = new ArrayList<>();
	private final Map<MediaPlayer, Boolean> playing = new IdentityHashMap<>();
	private final Map<Integer, Integer> poolCounts = new HashMap<>();
	private final List<String> sounds = new ArrayList<>();
	private int logIndex;

	/** Launches MainActivity and gives its renderer a surface; no frame is drawn yet. */
	public Device start() {
		RuntimeEnvironment.setQualifiers(QUALIFIERS);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Each start is a new process for the app: the static caches still holding the previous
		// test's Application are dropped.
		setField(PrefsStore.class, "prefs");
		setField(SoundManager.class, "instance");
		launch();
		return this;
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		closed = false;
		paused = false;
		GLSurfaceView view = (GLSurfaceView) field(MainActivity.class, activity, "gameView");
		renderer = (GLSurfaceView.Renderer) field(GLSurfaceView.class, view, "mRenderer");
		newSurface();
	}

	private void newSurface() {
		renderer.onSurfaceCreated(fake.gl, null);
		renderer.onSurfaceChanged(fake.gl, WIDTH, HEIGHT);
	}

	/** Runs n frames: each advances the clock 16 ms, then draws (unless paused or closed). */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frameCount++;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
			if (paused || closed) {
				frameScene = closed ? "closed" : "paused";
				lastFrame = new ArrayList<>();
			} else {
				frameScene = scene();
				fake.clearDraws();
				renderer.onDrawFrame(fake.gl);
				lastFrame = new ArrayList<>(fake.draws);
			}
			pollSounds();
		}
	}

	/** Number of frames run so far. */
	public int frameCount() {
		return frameCount;
	}

	/** The scene shown when the last frame was drawn ("paused"/"closed" when none was). */
	public String frameScene() {
		return frameScene;
	}

	/** Pictures drawn in the last frame, in draw order. */
	public List<Draw> drawn() {
		return lastFrame;
	}

	/** MainActivity's current scene, or "closed" once the activity has finished. */
	public String scene() {
		if (closed)
			return "closed";
		Object state = field(MainActivity.class, activity, "currentState");
		return String.valueOf(state);
	}

	public MainActivity activity() {
		return activity;
	}

	/** A finger event at display pixels (origin top-left); action is a MotionEvent action. */
	public void touch(int action, float x, float y) {
		if (closed)
			return;
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
		props.id = 0;
		props.toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.x = x;
		coords.y = y;
		coords.pressure = 1f;
		coords.size = 1f;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, 1,
				new MotionEvent.PointerProperties[] { props }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		pollSounds();
	}

	/** Down, a frame, up, a frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** KEYCODE_BACK down and up; an activity that finishes on it is closed. */
	public void back() {
		if (closed)
			return;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pollSounds();
		if (activity.isFinishing()) {
			if (!paused)
				controller.pause();
			controller.stop().destroy();
			closed = true;
		}
	}

	/** The app leaves the screen: onPause, onStop; no frames are drawn until resume. */
	public void pause() {
		if (closed || paused)
			return;
		controller.pause().stop();
		paused = true;
		pollSounds();
	}

	/** onRestart, onStart, onResume; the renderer gets a new surface (textures are gone). */
	public void resume() {
		if (closed || !paused)
			return;
		controller.restart().resume();
		paused = false;
		newSurface();
		pollSounds();
	}

	/** The activity is destroyed and made anew in the same process; saved preferences stay. */
	public void restart() {
		if (!closed) {
			if (!paused)
				controller.pause();
			controller.stop().destroy();
		}
		launch();
		pollSounds();
	}

	/** Sounds started since the last call (pooled and media players), by raw resource name. */
	public List<String> takeSounds() {
		pollSounds();
		List<String> out = new ArrayList<>(sounds);
		sounds.clear();
		return out;
	}

	/** Log lines of the SDK stand-ins (tag "SDK") since the last call. */
	public List<String> takeSdkLog() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("SDK");
		List<String> out = new ArrayList<>();
		for (int i = logIndex; i < items.size(); i++)
			out.add(items.get(i).msg);
		logIndex = items.size();
		return out;
	}

	/** Every SharedPreferences file the app has, by name, with its entries sorted. */
	public Map<String, Map<String, Object>> prefs() {
		Map<String, Map<String, Object>> out = new TreeMap<>();
		File dir = new File(activity.getApplicationInfo().dataDir, "shared_prefs");
		String[] files = dir.list();
		if (files != null) {
			for (String file : files) {
				if (!file.endsWith(".xml"))
					continue;
				String name = file.substring(0, file.length() - 4);
				SharedPreferences prefs = activity.getSharedPreferences(name, Activity.MODE_PRIVATE);
				out.put(name, new TreeMap<>(prefs.getAll()));
			}
		}
		return out;
	}

	private void pollSounds() {
		SoundManager manager = (SoundManager) field(SoundManager.class, null, "instance");
		if (manager != null) {
			ShadowSoundPool pool = shadowOf((SoundPool) field(SoundManager.class, manager, "pool"));
			for (Field f : R.raw.class.getFields()) {
				int id = rawId(f);
				int count = pool.getResourcePlaybacks(id).size();
				int before = poolCounts.getOrDefault(id, 0);
				for (int i = before; i < count; i++)
					sounds.add(f.getName());
				poolCounts.put(id, count);
			}
		}
		for (MediaPlayer player : players) {
			ShadowMediaPlayer shadow = shadowOf(player);
			boolean now = shadow.getState() == ShadowMediaPlayer.State.STARTED;
			if (now && !playing.getOrDefault(player, false))
				sounds.add(entryName(shadow.getSourceResId()) + "(music)");
			playing.put(player, now);
		}
	}

	private String textureName(int id) {
		String name = textureNames.get(id);
		if (name == null) {
			SpriteSheet sheet = (SpriteSheet) field(MainActivity.class, activity, "spriteSheet");
			AssetSpec[] specs = (AssetSpec[]) field(SpriteSheet.class, sheet, "specs");
			for (AssetSpec spec : specs)
				if (spec.textureId != 0)
					textureNames.put(spec.textureId, spec.fileName);
			name = textureNames.getOrDefault(id, "texture#" + id);
		}
		return name;
	}

	private String entryName(int resId) {
		try {
			return activity.getResources().getResourceEntryName(resId);
		} catch (RuntimeException e) {
			return "res#" + resId;
		}
	}

	private static int rawId(Field f) {
		try {
			return f.getInt(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setField(Class<?> owner, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(owner.getSimpleName() + "." + name, e);
		}
	}

		static Object field(Class<?> owner, Object target, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(owner.getSimpleName() + "." + name, e);
		}
	}
}
