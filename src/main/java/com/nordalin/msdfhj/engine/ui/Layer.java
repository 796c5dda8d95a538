package com.nordalin.msdfhj.engine.ui;

import android.view.MotionEvent;

import com.game.runner.Layout;
import com.game.runner.sprite.StaticSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * One touch target: a rectangle in design units (y up, bottom-left corner at x, y) with two
 * pictures, and the id it reports when touched. A button shows its second picture while pressed;
 * the music toggle uses the same two slots for its muted and sound-on pictures.
 */
public final class Layer {

    private float x;
    private float y;
    private float w;
    private float h;
    // A Layer that was never set up (createBlank) keeps id -1 and no pictures: it draws nothing
    // and never hits.
    private int id = -1;
    private StaticSprite normalSprite;
    private StaticSprite pressedSprite;
    boolean pressed;
    private float designW;
    private float designH;

    public Layer() {
    }

    /**
     * Used for the music toggle: the first picture is shown while muted, the second while sound is
     * on. The sprite package keeps a picture's horizontal size in getHeight() and its vertical size
     * in getWidth(), so the hit box takes them that way round.
     */
    public final void setup(float x, float y, StaticSprite first, StaticSprite second, int id,
            float designW, float designH) {
        place(x, y, first.getHeight(), first.getWidth(), first, second, id, designW, designH);
    }

    final void place(float left, float bottom, float width, float height, StaticSprite normal,
            StaticSprite pressedPicture, int id, float designW, float designH) {
        this.x = left;
        this.y = bottom;
        this.w = width;
        this.h = height;
        this.normalSprite = normal;
        this.pressedSprite = pressedPicture;
        this.id = id;
        this.designW = designW;
        this.designH = designH;
        this.pressed = false;
    }

    public final void showMuted() {
        pressed = false;
    }

    public final void showUnmuted() {
        pressed = true;
    }

    /**
     * Returns id when the touch is inside the rectangle, otherwise -1. The state is left alone.
     */
    public final int hitTest(MotionEvent ev) {
        return contains(ev) ? id : -1;
    }

    final int getId() {
        return id;
    }

    /**
     * Maps the touch from display pixels (y down) to the design space (y up) and tests it against
     * the rectangle, edges included.
     */
    final boolean contains(MotionEvent ev) {
        if (normalSprite == null)
            return false;
        float xd = ev.getX() * designW / Layout.displayWidth;
        float yd = designH - ev.getY() * designH / Layout.displayHeight;
        return xd >= x && xd <= x + w && yd >= y && yd <= y + h;
    }

    public final void draw(GL10 gl) {
        StaticSprite sprite = pressed ? pressedSprite : normalSprite;
        if (sprite == null)
            return;
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0F);
        sprite.draw(gl);
        gl.glPopMatrix();
    }
}
