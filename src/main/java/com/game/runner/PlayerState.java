/*
 * The states that Player's update, fillBounds and tryJump branch on.
 */
package com.game.runner;

public enum PlayerState {
    Climb,
    Jump,
    TransStoneman,
    TransWaterman,
    TransFireman,
    Falldown,
    Dispear
}
