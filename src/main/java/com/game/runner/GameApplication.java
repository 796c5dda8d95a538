/*
 * Application subclass whose onCreate only calls the superclass; modeNames holds a single mode
 * name.
 */
package com.game.runner;

import android.app.Application;

public class GameApplication extends Application{
    public static final String[] modeNames = { "Classic" };

    @Override
    public void onCreate() {
    super.onCreate();
     
    }
    
}
