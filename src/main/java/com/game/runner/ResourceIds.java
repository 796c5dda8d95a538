/*
 * Groups asset ids into ordered tables in which a value's position is its variant index, so
 * reordering an array changes which asset each index picks.
 */
package com.game.runner;

public final class ResourceIds {
    /**
     * Layout reads assets 280, 302, 338, 61, 81 and 227 directly, and these are the first entries
     * of the banner, button, label, character, background and effect tables.
     */
    public static final int[] bannerIds = new int[]{280, 281, 282, 283, 284, 285, 286, 287, 288, 289, 290, 291};
    public static final int[] hudIds = new int[]{369, 370, 371, 372, 373, 374, 375, 376, 377};
    public static final int[] buttonIds = new int[]{302, 303, 304, 305, 306, 307, 308, 309, 310, 311};
    /**
     * tileIds alone is not final, so it can be replaced at runtime.
     */
    public static int[] tileIds = new int[]{329, 327, 328, 326};
    public static final int[] iconIds = new int[]{312, 313, 314, 315, 316, 317, 318, 319};
    public static final int[] scoreIds = new int[]{320, 321, 322, 323, 324};
    public static final int[] spriteIds = new int[]{213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224};
    public static final int[] labelIds = new int[]{338};
    public static final int[] characterIds = new int[]{61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80};
    public static final int[] titleIds = new int[]{50};
    /**
     * Not ascending: 228 comes last, after 236.
     */
    public static final int[] effectIds = new int[]{227, 229, 230, 231, 232, 233, 234, 235, 236, 228};
    public static final int[] backgroundIds = new int[]{81};
    public static final int[] soundIds = new int[]{237, 238, 239, 240, 241, 242, 243, 244, 245};
    public static final int[] digitIds = new int[]{124, 125, 126, 127, 128, 129, 130};
}
