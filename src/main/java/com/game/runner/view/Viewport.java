/*
 * Converts coordinates using an offset, a screen height, and per-axis divisors taken from a
 * NamedPoint's x and y.
 */
package com.game.runner.view;

/**
 * viewport 用来换算屏幕坐标
 */

public final class Viewport {

	/** 关键点，有名字 */
	public NamedPoint size;

	/** x 偏移 */
	public float offsetX = 0f;

	/** y 偏移 */
	public float offsetY = 0f;

	/** 屏幕宽度 */
	public float screenWidth = 0f;

	/** 屏幕高度 */
	public float screenHeight = 0f;

	public int columns = 1;

	public int rows = 1;

	public float scale = 1f;

	public Viewport(NamedPoint _size, float _screenHeight) {

		this.size = _size;
		this.offsetX = 0f;
		this.offsetY = 0f;
		// Width is always 480 here, whatever the device; columns, rows and scale keep their
		// defaults.
		this.screenWidth = 480;
		this.screenHeight = _screenHeight;
	}

	public final float toScreenX(float screenX) {

		return (offsetX + screenX) / this.size.x;

	}

	/**
	 * Measures from the opposite edge: screenHeight 800, offsetY 0, size.y 2 and an input of 100
	 * give (800-100)/2 = 350.
	 */
	public final float toScreenY(float screenY) {
		return (offsetY + this.screenHeight - screenY) / this.size.y;
	}

}
