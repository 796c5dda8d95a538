/*
 * Loading scene that draws a single cached image at the origin and has no per-frame update logic.
 */
package com.game.runner;

import android.app.Activity;
import android.os.Handler;

import com.game.runner.sprite.GameClock;
import com.game.runner.sprite.StaticSprite;
import com.nordalin.msdfhj.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

public final class LoadingScreen extends GameClock {

    private StaticSprite loadingSprite;

    public LoadingScreen(Activity activity, SpriteManifest gameData, Handler handler) {
        super(activity, handler);
        // The cast requires the activity to be a MainActivity, which supplies the sprite cache.
        loadingSprite = ((MainActivity) activity).getSpriteCache().getSprite(gameData, 383);
    }

    @Override
    public final Scene getScene() {
        return Scene.loading;
    }

    @Override
    protected final void onUpdate() {
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0.0F, 0.0F, 0.0F);
        loadingSprite.draw(gl);
        gl.glPopMatrix();
    }
}
