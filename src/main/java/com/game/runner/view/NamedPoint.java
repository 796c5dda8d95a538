/*
 * Mutable named point with float x and y, used as a plain value holder.
 */
package com.game.runner.view;

public final class NamedPoint {
	/** 名字 */
	public String name;

	/** 浮点x,y */
	public float x;

	public float y;

	public NamedPoint(String name, float x, float y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
}
