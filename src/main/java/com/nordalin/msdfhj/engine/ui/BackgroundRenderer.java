package com.nordalin.msdfhj.engine.ui;

import android.view.MotionEvent;

import com.game.runner.SpriteManifest;
import com.game.runner.sprite.AssetSpec;
import com.game.runner.sprite.SpriteCache;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the buttons from manifest frames and runs their touches: a press marks the buttons under
 * the finger, a move off a button lets it go, and a release on a still pressed button reports its
 * id. Every method that takes an array skips empty (null) slots.
 */
public final class BackgroundRenderer {

    /**
     * What press() returns when the touch misses the button. During a run a press that misses the
     * stop button is the player's jump, so MainActivity compares press() with HIT to jump.
     */
    public static final int HIT = -1;

    private SpriteManifest sheet;
    private SpriteCache cache;

    public BackgroundRenderer(SpriteManifest sheet, SpriteCache cache) {
        this.sheet = sheet;
        this.cache = cache;
    }

    /**
     * Cover button in the fixed 480x800 design space. x is the button's right edge and y its
     * bottom edge.
     */
    public final Layer createButton(float x, float y, int normalFrame, int pressedFrame, int id) {
        AssetSpec spec = sheet.getFrame(normalFrame);
        return createScaledButton(x - spec.width, y, normalFrame, pressedFrame, id, 480.0F, 800.0F);
    }

    /**
     * Button at (left, bottom) in a design space of designW by designH, sized by its normal frame.
     */
    public final Layer createScaledButton(float left, float bottom, int normalFrame,
            int pressedFrame, int id, float designW, float designH) {
        AssetSpec spec = sheet.getFrame(normalFrame);
        Layer layer = new Layer();
        layer.place(left, bottom, spec.width, spec.height, cache.getSprite(sheet, normalFrame),
                cache.getSprite(sheet, pressedFrame), id, designW, designH);
        return layer;
    }

    /** A placeholder slot: it draws nothing and never hits. */
    public final Layer createBlank() {
        return new Layer();
    }

    public final void pressAll(Layer[] layers, MotionEvent ev) {
        for (Layer layer : layers) {
            if (layer != null)
                press(layer, ev);
        }
    }

    /**
     * Returns the id of the button that was pressed and is still under the finger, or -1. All
     * buttons are let go.
     */
    public final int releaseAll(Layer[] layers, MotionEvent ev) {
        int result = -1;
        for (Layer layer : layers) {
            if (layer != null) {
                int id = release(layer, ev);
                if (id != -1)
                    result = id;
            }
        }
        return result;
    }

    public final void moveAll(Layer[] layers, MotionEvent ev) {
        for (Layer layer : layers) {
            if (layer != null)
                move(layer, ev);
        }
    }

    /**
     * Marks the button pressed when the touch is on it and returns its id; a miss returns HIT
     * (-1).
     */
    public final int press(Layer layer, MotionEvent ev) {
        layer.pressed = layer.contains(ev);
        return layer.pressed ? layer.getId() : HIT;
    }

    public final int release(Layer layer, MotionEvent ev) {
        int result = layer.pressed && layer.contains(ev) ? layer.getId() : -1;
        layer.pressed = false;
        return result;
    }

    /** Lets the button go once the finger has slid off it. */
    public final void move(Layer layer, MotionEvent ev) {
        if (layer.pressed && !layer.contains(ev))
            layer.pressed = false;
    }

    public static void drawLayers(GL10 gl, Layer[] layers) {
        for (Layer layer : layers) {
            drawLayer(gl, layer);
        }
    }

    public static void drawLayer(GL10 gl, Layer layer) {
        if (layer != null)
            layer.draw(gl);
    }
}
