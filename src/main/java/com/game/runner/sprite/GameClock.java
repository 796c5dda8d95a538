/*
 * Frame clock for the game loop. tick measures wall time since the last tick, adds it to elapsed
 * while not paused, and then calls onUpdate under the lock. resume resets the wall mark, so time
 * spent paused is never added. advance rescales the latest frame's share of elapsed for slow or
 * fast motion.
 */
package com.game.runner.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.nordalin.msdfhj.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏绘制时钟
 */
public abstract class GameClock {

	private boolean started = false;

	protected boolean paused;

	protected Resources resources;

	protected Handler handler;

	private long previousElapsed;

	private float delta;

	private long wallMark;

	private long elapsed;

	private long pausedMillis;

	public GameClock(Context context, Handler _handler) {
		this.resources = context.getResources();
		this.handler = _handler;
	}

	/**
	 * 缩放动画_滴答
	 */
	public final void advance(float ratio) {
		// Example: a 20 ms frame with ratio 0.5 subtracts 10 ms, so the frame counts as 10 ms;
		// ratio 1 leaves elapsed unchanged, and ratio 2 doubles the frame.
		delta = getDeltaMillis();
		elapsed += delta * (ratio - 1f);
	}

	/** 获得场景 */
	public abstract Scene getScene();

	public abstract void draw(GL10 gl);

	protected abstract void onUpdate();

	public final long getElapsedMillis() {
		if (elapsed >= 0) {
			return elapsed;
		} else {
			return 0;
		}
	}

	public final long getDeltaMillis() {
		// Clamps to zero so a negative step, such as one left after a strong slow-down by advance,
		// never reaches callers.
		long delta = elapsed - previousElapsed;
		if (delta >= 0) {
			return delta;
		} else {
			return 0;
		}
	}

	public final float getDelta() {
		return delta;
	}

	public final long getPausedMillis() {
		if (pausedMillis >= 0) {
			return pausedMillis;
		} else {
			return 0;
		}
	}

	public final boolean isPaused() {
		synchronized (this) {
			return paused;
		}
	}

	/**
	 * 暂停
	 */
	public final void pause() {
		synchronized (this) {
			this.paused = true;
		}
	}

	/**
	 * 唤醒
	 */
	public final void resume() {
		synchronized (this) {
			this.paused = false;
			this.wallMark = System.currentTimeMillis();
		}
	}

	/**
	 * 每次框架一帧的时间
	 */
	public final void tick() {
		synchronized (this) {
			if (!started) {
				// The first tick sets the wall mark just before measuring, so its own delta is
				// about zero.
				this.wallMark = System.currentTimeMillis();
				this.elapsed = 0;
				this.pausedMillis = 0;
				this.started = true;
			}
			if (!paused) {
				previousElapsed = elapsed;

				long currentMillis = System.currentTimeMillis();
				long wallDelta = currentMillis - wallMark;
				elapsed += wallDelta;
				// pausedMillis gains the same unscaled wall time as elapsed, and advance never
				// changes it.
				pausedMillis += wallDelta;
				wallMark = currentMillis;

				onUpdate();
			}
		}
	}

}
