/*
 * Loads a set of SoundEntry objects once into a shared singleton. Pooled entries go into a
 * SoundPool of up to five streams and play once per call; the others each get their own looping
 * MediaPlayer. Each entry's streamId records where it went, and play and pause branch on isPooled
 * to find it again.
 */
package com.game.runner.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.game.runner.Layout;

public class SoundManager implements SoundControl {

	private static SoundManager instance;
	protected SoundPool pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer[] players;

	/**
	 * Only the first call builds the instance; later calls return it and ignore their context and
	 * toLoad arguments.
	 */
	public static SoundManager getInstance(final Context context,
			SoundEntry[] toLoad) {
		if (instance == null) {
			synchronized (SoundManager.class) {
				if (instance == null)
					instance = new SoundManager(context, toLoad);
			}
		}
		return instance;
	}

	private SoundManager(final Context context, SoundEntry[] toLoad) {
		// The first pass counts non-pooled entries so the player array is sized exactly; the
		// second pass fills it, using i as a dense index.
		int mediaPlayers = 0;
		for (SoundEntry entry : toLoad) {
			if (!entry.isPooled()) {
				mediaPlayers++;
			}
		}
		players = new MediaPlayer[mediaPlayers];

		int i = 0;
		for (SoundEntry entry : toLoad) {
			if (entry.isPooled()) {
				entry.setStreamId(pool.load(context, entry.getResId(), 1));
			} else {
				MediaPlayer mp = MediaPlayer.create(
						context.getApplicationContext(), entry.getResId());
				mp.setLooping(true);
				mp.setVolume(entry.getVolume(), entry.getVolume());
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				players[i] = mp;
				entry.setStreamId(i);
				i++;
			}
		}
	}

	@Override
	public final void play(SoundEntry entry) {
		// Layout.muted holds the player's mute setting (MusicSettings.isMuted): nothing plays while
		// it is true.
		if (!Layout.muted) {
			if (entry.isPooled()) {
				// A loop count of 0 plays the sample once, at priority 1 and normal rate.
				pool.play(entry.getStreamId(), entry.getVolume(),
						entry.getVolume(), 1, 0, 1.0f);
			} else {
				MediaPlayer mp = players[entry.getStreamId()];
				if (!Layout.muted) {
					try {
						if (!mp.isPlaying()) {
							mp.start();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public final void pause(SoundEntry entry) {
		// Pooled sounds are one-shot, so they are skipped here.
		if (!entry.isPooled()) {
			MediaPlayer mp = players[entry.getStreamId()];
			try {
				if (mp.isPlaying()) {
					mp.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}
	}

}
