/*
 * Declares the drawable entity contract used by the spawner and collision code: position, size,
 * identifiers, airborne state, sound and motion.
 */
package com.game.runner;

import com.game.runner.graphics.core.Drawable;
import com.game.runner.sound.SoundEntry;

public interface GameObject extends Drawable {
    float getY();
    int getId();
    float getHeight();
    float getWidth();
    int getKind();
    boolean isAirborne();
    SoundEntry getShape();
    EntityType getMotion();
}
