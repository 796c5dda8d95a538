/*
 * Help scene that draws one full-screen image at the origin and, on close, either starts a game or
 * returns to the cover scene.
 */
package com.game.runner;

import android.app.Activity;
import android.os.Handler;

import com.game.runner.sprite.GameClock;
import com.game.runner.sprite.StaticSprite;
import com.nordalin.msdfhj.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

public final class HelpScreen extends GameClock {

    private StaticSprite helpSprite;
    private Activity activity;

    public HelpScreen(Activity activity, SpriteManifest spriteManifest, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        // The cast requires the activity to be a MainActivity, which also supplies the sprite
        // cache.
        helpSprite = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, 382);
    }

    @Override
    public final Scene getScene() {
        return Scene.help;
    }

    @Override
    protected final void onUpdate() {
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0.0F, 0.0F, 0.0F);
        helpSprite.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * true starts a game; false switches back to the cover scene.
     */
    public final void onHelpClosed(boolean play) {
        if (play) {
            ((MainActivity) activity).startGame();
        } else {
            ((MainActivity) activity).setState(Scene.cover);
        }

    }

    /**
     * Only records through PrefsStore that the help has been shown; nothing else happens here.
     */
    public final void openRating() {
        PrefsStore.setHelpShown(activity);
    }
}
