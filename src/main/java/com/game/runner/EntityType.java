package com.game.runner;

/**
 * The kind of a thing the player can hit, with the star frames its trail and debris use.
 * The first six are the obstacles; the eight Boow kinds are the bonus stage's fireworks.
 */
public enum EntityType {
    Badguystar(46, 4), Balconystar(51, 4), Birdstar(57, 4), Dartstar(146, 4), Mammalstar(292, 4), Shellstar(340, 4),
    Boow1(82, 1), Boow2(83, 1), Boow3(84, 1), Boow4(85, 1), Boow5(86, 1), Boow6(87, 1), Boow7(88, 1), Boow8(89, 1);

    private final int[] startFrames;
    private final int[] mainFrames;
    private final int[] endFrames;

    /** A set of four (star, star1, star2, star3 in a row) grows in and out; a single picture stays. */
    EntityType(int first, int count) {
        mainFrames = new int[]{first};
        if (count == 1) {
            startFrames = endFrames = mainFrames;
        } else {
            startFrames = new int[]{first + 1, first + 2, first + 3};
            endFrames = new int[]{first + 3, first + 2, first + 1};
        }
    }

    /** Gives the splash this kind's frames. */
    public void attach(WaterSplash splash) {
        splash.setFrames(startFrames, endFrames, mainFrames);
    }
}
