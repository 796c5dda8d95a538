package com.game.runner;

/**
 * Target of the game-over score button; MainActivity only reads its single instance.
 */
public enum ScoreBoard {
    INSTANCE
}
