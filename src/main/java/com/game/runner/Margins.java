/*
 * Fixes margins from Layout once, at class initialization. With the 480x800 defaults they come to
 * 42, 438, 57, 423 and 795, and later Layout changes never reach them.
 */
package com.game.runner;

public final class Margins {
    public static float leftMargin = Layout.headerHeight;
    public static float rightX = Layout.screenWidth - leftMargin;
    public static float innerLeft = 15.0F + Layout.headerHeight;
    public static float innerRight = Layout.screenWidth - innerLeft;
    public static float bottomY = Layout.screenHeight - 5.0F;
}
