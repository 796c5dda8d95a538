/*
 * Plays or pauses a SoundEntry; SoundManager implements it.
 */
package com.game.runner.sound;

public interface SoundControl {
	public void play(SoundEntry entry);
	public void pause(SoundEntry entry);
}
