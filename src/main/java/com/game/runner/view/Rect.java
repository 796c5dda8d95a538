package com.game.runner.view;

/**
 * Plain float rectangle (VertexWriter keeps one as scratch).
 */
public final class Rect {
	public float left;

	public float top;

	public float right;

	public float bottom;
}
