// Stand-in for the outside ad plugin that MessageHandler tells about each game over. The service
// is not rebuilt: the call only logs what was asked.
package com.plugin.core;

import android.util.Log;

public final class PluginAgent {

    public static void onGameOver() {
        Log.i("SDK", "game-over ad requested");
    }
}
