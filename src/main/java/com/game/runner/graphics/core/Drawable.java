package com.game.runner.graphics.core;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something the world updates and draws each frame, with a bounding box for collisions.
 */
public interface Drawable {

	void update();

	void fillBounds(RectF bounds);

	void draw(GL10 gl);
}
