/*
 * Runs UI work posted from other threads: it sets the activity's content, or ends the game by
 * saving the score, showing the game-over overlay, notifying PluginAgent and switching to the
 * game-over scene.
 */
package com.game.runner;

import android.os.Handler;
import android.os.Message;

import com.nordalin.msdfhj.scene.Scene;
import com.ninja.jumpjump.flash.R;
import com.plugin.core.PluginAgent;

final class MessageHandler extends Handler {

    final MainActivity owner;

    MessageHandler(MainActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_setContent:
                owner.setContent();
                break;

            case R.id.msg_game_over:
                // The isGameOver guard makes repeated game-over messages harmless, because the
                // score is saved and the scene switched only once.
                if (!owner.gameScreen.isGameOver()) {
                    owner.saveScore();
                    owner.gameScreen.showGameOver();
                    PluginAgent.onGameOver();
                    owner.setState(Scene.gameover);
                }
                break;
        }
    }
}
