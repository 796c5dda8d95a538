package com.game.runner.sprite;

import android.opengl.GLSurfaceView;

import com.game.runner.Layout;
import com.game.runner.MainActivity;
import com.nordalin.msdfhj.scene.Scene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view MainActivity shows. Its renderer loads each screen's texture group once per GL
 * context and draws the current screen in the 480x800 design space (origin bottom-left, y up).
 * It also leaves the loading screen: once that has been drawn, it loads the other groups and
 * asks the activity for the cover scene.
 */
public final class GameView extends GLSurfaceView {

	private final MainActivity activity;
	private volatile GameClock screen;
	private volatile SpriteSheet sheet;

	public GameView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		setRenderer(new SceneRenderer());
	}

	/** Called on the UI thread; the renderer picks the screen up on its next frame. */
	public void setScreen(GameClock screen, SpriteSheet sheet) {
		this.sheet = sheet;
		this.screen = screen;
	}

	private final class SceneRenderer implements GLSurfaceView.Renderer {

		/** Texture groups (Scene codes 0..3) loaded in the current GL context. */
		private final boolean[] loaded = new boolean[4];
		private boolean loadingDrawn;
		private boolean coverRequested;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_BLEND);
			// Android bitmaps are premultiplied.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glClearColor(0f, 0f, 0f, 1f);
			// A new context holds no textures: every group loads again.
			for (int i = 0; i < loaded.length; i++)
				loaded[i] = false;
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
			Layout.displayWidth = width;
			Layout.displayHeight = height;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof(0f, 480f, 0f, 800f, -1f, 1f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			GameClock current = screen;
			SpriteSheet frames = sheet;
			if (current == null || frames == null) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				return;
			}
			Scene scene = current.getScene();
			if (scene.code >= loaded.length)
				scene = Scene.game; // gameover/gamestop draw the game's frames
			ensureLoaded(gl, frames, scene);
			if (scene != Scene.loading) {
				// The cover, help and pause screens use frames of the game group too.
				ensureLoaded(gl, frames, Scene.game);
			} else if (loadingDrawn && !coverRequested) {
				ensureLoaded(gl, frames, Scene.cover);
				ensureLoaded(gl, frames, Scene.game);
				ensureLoaded(gl, frames, Scene.help);
				coverRequested = true;
				activity.runOnUiThread(() -> activity.setState(Scene.cover));
			}

			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			gl.glColor4f(1f, 1f, 1f, 1f);
			current.draw(gl);
			if (scene == Scene.loading)
				loadingDrawn = true;
		}

		private void ensureLoaded(GL10 gl, SpriteSheet frames, Scene scene) {
			if (!loaded[scene.code]) {
				frames.loadTextures(activity.getResources(), gl, scene);
				loaded[scene.code] = true;
			}
		}
	}
}
