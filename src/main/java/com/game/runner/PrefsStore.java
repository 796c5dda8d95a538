/*
 * Reads and writes saved game values in the app's default SharedPreferences. These are a score, a
 * level, two task flags, a task-board flag and two flags that can only be set. Each accessor first
 * calls ensurePrefs, which loads the preferences once and caches them in a static field for every
 * later call.
 */
package com.game.runner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsStore {
    private static SharedPreferences prefs;

    public static long getScore(Context context) {
        ensurePrefs(context);
        // Returns 0 when no score has been saved.
        return prefs.getLong("Score", 0);
    }

    public static void setLevel(Context context, int level) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("level", level);
        // commit writes synchronously on the calling thread. Its success result is dropped here
        // and in the other setters.
        editor.commit();
    }

    public static void setScore(Context context, long score) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("Score", score);
        editor.commit();
    }

    public static void setTask0Complete(Context context, boolean complete) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("completeTask0", complete);
        editor.commit();
    }

    public static int getLevel(Context context) {
        ensurePrefs(context);
        // A level that was never saved reads as 0, the same as a saved level 0.
        return prefs.getInt("level", 0);
    }

    public static void setTask1Complete(Context context, boolean complete) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("completeTask1", complete);
        editor.commit();
    }

    public static void setTaskBoard(Context context, boolean complete) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("taskBoard", complete);
        editor.commit();
    }

    public static boolean isTask0Complete(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("completeTask0", false);
    }

    public static boolean isTask1Complete(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("completeTask1", false);
    }

    public static boolean isTaskBoard(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("taskBoard", false);
    }

    public static boolean isScreenParaSaved(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("Screen Para", false);
    }

    public static boolean isHelpShown(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("is_help_showed", false);
    }

    /**
     * This setter and setHelpShown only ever store true; nothing in this class clears either flag.
     */
    public static void setScreenParaSaved(Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Screen Para", true);
        editor.commit();
    }

    public static void setHelpShown(Context context) {
        ensurePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_help_showed", true);
        editor.commit();
    }

    /**
     * Only the first context passed in is used; later contexts are ignored once prefs is set.
     */
    private static void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
}
