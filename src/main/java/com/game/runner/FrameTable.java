/*
 * Holds the animation frame sequences as runs of consecutive sprite indices, each built by range()
 * once when the class loads and then shared by every reader of these static arrays.
 */
package com.game.runner;

/**
 * Frame sequences, as indices into SpriteManifest.
 */
public final class FrameTable {
    /** ninja0001-0016 */
    public static final int[] climbFrames = range(353, 16);
    /** supermanjump0001-0004 */
    public static final int[] jumpFrames = range(349, 4);
    /** supermandead0001-0009 */
    public static final int[] fallFrames = range(344, 5);
    /** jetfire01-15 */
    public static final int[] flameFrames = range(246, 15);
    /** lineappearlight01-19 */
    public static final int[] stripFrames = range(261, 19);
    /** bossbody_ice1-4 */
    public static final int[] badguyFrames = range(100, 4);
    /** banner1-2 */
    public static final int[] barFrames = range(55, 2);
    /** explodefire01-27 */
    public static final int[] explosionFrames = range(150, 27);

    private FrameTable() {
    }

    /**
     * Returns first, first+1, ..., first+count-1, so range(55, 2) gives {55, 56}; a count of 0
     * gives an empty array and a negative count throws NegativeArraySizeException.
     */
    private static int[] range(int first, int count) {
        int[] frames = new int[count];
        for (int i = 0; i < count; i++) {
            frames[i] = first + i;
        }
        return frames;
    }
}
