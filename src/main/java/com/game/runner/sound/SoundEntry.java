/*
 * Holds a resource id, volume and pooled flag, plus a streamId that SoundManager fills in when it
 * loads the entry.
 */
package com.game.runner.sound;

public final class SoundEntry {
	private int resId;
	/**
	 * For pooled entries this is the SoundPool load id; otherwise it is an index into
	 * SoundManager's MediaPlayer array.
	 */
	private int streamId;
	private boolean pooled;
	private float volume;

	public SoundEntry(int resId, boolean pooled, float volume) {
		this.resId = resId;
		this.pooled = pooled;
		this.volume = volume;
	}

	public final int getResId() {
		return resId;
	}

	public final void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	public final int getStreamId() {
		return streamId;
	}

	public final boolean isPooled() {
		return pooled;
	}

	public final float getVolume() {
		return volume;
	}

}
