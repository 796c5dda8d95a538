/*
 * Holds global screen metrics as mutable statics, defaulting to a 480x800 reference frame.
 * layout() rewrites most of them from the pixel sizes of assets at fixed indices, and several
 * values depend on ones computed earlier in that method.
 */
package com.game.runner;

import com.game.runner.sprite.AssetSpec;

public final class Layout {
    public static boolean initialized = false;
    public static float screenWidth = 480.0F;
    public static float screenHeight = 800.0F;
    public static float halfWidth = 240.0F;
    public static float headerHeight = 42.0F;
    public static float referenceWidth = 480.0F;
    public static float referenceHeight = 800.0F;
    public static float quarterHeight = 120.0F;
    public static float scaleFactor = 0.6F;
    public static float buttonCenterX;
    public static float buttonRightX;
    public static float cellWidth = 55.0F;
    public static float buttonWidth;
    public static float iconTopY;
    public static float iconBottomY;
    public static float mediumCellHeight = 95.0F;
    public static float labelCenterX;
    public static float labelRightX;
    public static float leftPanelOffset;
    public static float midPanelWidth;
    public static float rightPanelWidth;
    public static float panelGap;
    public static float lowerBandHeight;
    public static float largeCellHeight = 70.0F;
    public static float leftHandle;
    public static float rightHandle;
    public static float outerMargin;
    public static float bottomOffset;
    public static float textTop;
    public static float textBlockHeight;
    public static float textY;
    public static float textRow2Y;
    public static float textRow3Y;
    public static float footerHeight;
    public static float textRight;
    public static float sideTileWidth;
    public static float sideTileY;
    public static float sideTileX;
    public static float leftEdge;
    public static float rightEdge;
    public static float rowSpacing = 60.0F;
    public static float rowHeight = 80.0F;
    public static float rowStep = 180.0F;
    public static float rowOffset = 280.0F;
    public static float columnSpacing = 100.0F;
    public static float columnOffset = 220.0F;
    public static float columnWidth = 300.0F;
    public static float columnHeight = 360.0F;
    public static float smallGap = 40.0F;
    public static float mediumGap = 60.0F;
    public static float largeGap = 120.0F;
    public static float xLargeGap = 140.0F;
    public static float slotY;
    public static float stepSize;
    public static float leftPanelWidth;
    public static float cardY;
    public static float rightPanelX;
    public static float topPanelY;
    public static float badgeX;
    public static float badgeY;
    public static float cardX;
    public static float maxWidth;
    public static boolean muted;
    public static boolean sizeChanged = false;
    // Surface size in pixels; 480x800 until the surface reports its own.
    public static float displayWidth = 480.0F;
    public static float displayHeight = 800.0F;
    public static boolean smallScreen;
    // One decision (MainActivity, before the manifest is built): the tall 767x1536 backdrop.
    public static boolean largeScreen = false;
    public static boolean useTallBackground = false;
    public static float entryDistance;
    public static float jumpSpeed = 0.6F;
    
    /**
     * Keeps the current screenWidth and rescales screenHeight to the given aspect ratio. For
     * example, 720x1280 with screenWidth 480 gives 480 / 720 * 1280 = 853.33.
     */
    public static void setReferenceSize(float width, float height) {
        referenceHeight = height;
        referenceWidth = width;
        screenHeight = screenWidth / referenceWidth * referenceHeight;
    }
    
    /**
     * Requires at least 382 entries, since index 381 is read. Resetting the width and height first
     * means a height set earlier by setReferenceSize is discarded.
     */
    public static void layout(AssetSpec[] assets) {
        screenWidth = 480.0F;
        screenHeight = 800.0F;
        halfWidth = 240.0F;
        headerHeight = 42.0F;
        iconBottomY = 0.7977528F * (800 - assets[181].height);
        iconTopY = 0.8414097F * (800 - assets[298].height);
        buttonCenterX = headerHeight + assets[353].width / 2.0F;
        // Mirrors the button center across the screen: with an asset 353 width of 60,
        // buttonCenterX is 42 + 30 = 72 and buttonRightX is 408.
        buttonRightX = screenWidth - buttonCenterX;
        quarterHeight = screenHeight * 0.25F;
        buttonWidth = assets[353].width;
        scaleFactor = 0.90000004F;
        // jumpSpeed and entryDistance copy values assigned just above, so they change together
        // with scaleFactor and lowerBandHeight.
        jumpSpeed = scaleFactor;
        leftHandle = -assets[302].width / 2.0F;
        rightHandle = screenWidth + assets[302].width / 2.0F;
        lowerBandHeight = 666.6666F;
        entryDistance = lowerBandHeight;
        outerMargin = 25.0F;
        bottomOffset = 466.66666F;
        leftEdge = -assets[145].width;
        rightEdge = screenWidth + assets[145].width;
        cellWidth = 91.66667F;
        mediumCellHeight = 158.33334F;
        largeCellHeight = 116.666664F;
        stepSize = 0.33333334F * assets[280].height;
        rowSpacing = 90.0F;
        rowHeight = 120.0F;
        rowStep = 300.0F;
        rowOffset = 466.66666F;
        columnSpacing = 150.0F;
        columnOffset = 330.0F;
        columnWidth = 500.0F;
        columnHeight = 600.0F;
        smallGap = 60.0F;
        mediumGap = 90.0F;
        largeGap = 200.0F;
        xLargeGap = 233.33333F;
        slotY = quarterHeight - assets[353].height + assets[94].height;
        maxWidth = 400.0F;
        labelCenterX = headerHeight + assets[338].width / 2.0F;
        labelRightX = screenWidth - labelCenterX;
        // Spaces three items of asset 227's width evenly over a fraction of asset 330's width.
        // Each gap is (span - 3w) / 4, textTop is the first item's center and textBlockHeight is
        // the center-to-center step. With widths 310 and 60, span = 276, gap = 24, textTop = 24 +
        // 30 + 16 = 70 and the step is 84, so the rows fall at 70, 154 and 238.
        textTop = (0.89032257F * assets[330].width - assets[227].width * 3) / 4.0F
                + assets[227].width / 2.0F + 0.051612902F * assets[330].width;
        textBlockHeight = (0.89032257F * assets[330].width - assets[227].width * 3) / 4.0F
                + assets[227].width;
        textY = textTop;
        textRow2Y = textTop + 1.0F * textBlockHeight;
        textRow3Y = textTop + textBlockHeight * 2.0F;
        textRight = assets[330].height + assets[227].height / 2.0F;
        sideTileWidth = assets[61].width;
        sideTileY = assets[61].height;
        sideTileX = assets[81].height;
        footerHeight = assets[12].width;
        float panelSpan = screenHeight - assets[298].height - 160;
        leftPanelOffset = 0.24489796F * panelSpan;
        // rightPanelWidth on the next line reads this already scaled midPanelWidth, so the two
        // assignments must stay in this order.
        midPanelWidth = (assets[181].height - assets[298].height) / 294.0F * panelSpan;
        rightPanelWidth = (122.0F - midPanelWidth) / 294.0F * panelSpan;
        panelGap = panelSpan * 0.34013605F;
        leftPanelWidth = (screenWidth - assets[181].width) / 2.0F;
        topPanelY = (480.0F - (assets[335].width / 5.0F + assets[381].width)) / 2.0F;
        // Centers asset 378 and asset 20 side by side across 480 and takes the left edge of asset
        // 20. badgeX centers asset 20 alone.
        cardX = (480 - (assets[378].width + assets[20].width)) / 2.0F + assets[378].width;
        // These three values subtract panel sizes computed above from the screen height, so they
        // must follow the panelSpan block.
        cardY = screenHeight - (leftPanelOffset
                + midPanelWidth + rightPanelWidth + assets[20].height * 2 + assets[298].height);
        rightPanelX = screenHeight - (leftPanelOffset
                + rightPanelWidth + assets[20].height * 2 + assets[181].height);
        badgeX = (480 - assets[20].width) / 2.0F;
        badgeY = screenHeight - (leftPanelOffset
                + rightPanelWidth + assets[181].height + assets[27].height);
    }
}
