package com.game.runner.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The player's mute choice, saved in the default SharedPreferences so that it survives a restart.
 * Sound is on until the player mutes it.
 */
public final class MusicSettings {

	private static final String KEY_MUTED = "musicMuted";

	public static boolean isMuted(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MUTED, false);
	}

	public static void setMuted(Context context, boolean muted) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(KEY_MUTED, muted);
		editor.commit();
	}
}
