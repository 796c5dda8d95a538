/*
 * Draws the end-of-run overlay: a dimmed backdrop, and a title banner with two rows of digits.
 * Below it, the current level's two reward cards with markers appear, or a single badge once reset
 * has seen the final level. updateScroll turns two values into digit rows, places them and
 * advances the reward level, so it must run before the rows are drawn in place. onTouch refreshes
 * the markers and, when an award has just been granted, starts the indicator fade. reset clears
 * the markers and loads the next level's cards.
 */
package com.game.runner;

import android.app.Activity;
import android.graphics.RectF;

import com.game.runner.sprite.AnimatedSprite2;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class ResultScreen implements Drawable {

    private StaticSprite titleSprite, backdropSprite;
    private StaticSprite unclaimedMarker, claimedMarker;
    private StaticSprite stageCardLeft, stageCardRight;
    private StaticSprite newBadge;
    private SpriteManifest gameData;
    private AnimatedSprite2 leftBird, rightBird;
    private Activity activity;
    private GameWorld listener;
    private boolean firstClaimed, secondClaimed;
    private float titleX;
    private float titleY;
    private float cardX;
    private float cardY;
    private float rightRowY;
    private float leftRowY;
    private float bannerCenterX;
    private boolean awardGranted;
    private float cardSpacing;
    private float cardOffset;
    private boolean hasNewBadge;
    private float scaleX;
    private float scaleY;
    private FlashIndicator flashIndicator;
    private float badgeX;
    private float badgeY;

    /**
     * Ten slots hold every digit of any non-negative int, whose largest value has ten digits.
     */
    private int[] digitBuffer = new int[10];
    private int digitCount;

    public ResultScreen(SpriteManifest gameData, Activity activity, GameWorld listener) {
        this.activity = activity;
        this.listener = listener;
        flashIndicator = ((MainActivity) activity).getFlashIndicator();
        this.gameData = gameData;
        titleSprite = new StaticSprite(gameData, 181);
        titleX = Layout.screenWidth / 2.0F - titleSprite.getHeight() / 2.0F;
        titleY = Layout.iconBottomY * Layout.screenHeight / 800.0F;
        leftBird = new AnimatedSprite2(gameData, 331);
        rightBird = new AnimatedSprite2(gameData, 332);
        backdropSprite = new StaticSprite(gameData, 299);

        float columnWidth = titleSprite.getHeight();
        // The digit rows are centred at a fixed fraction of the title's width, measured from its
        // left edge.
        bannerCenterX = titleX + 0.39892185F * columnWidth;
        scaleX = Layout.screenWidth / 480F;
        scaleY = Layout.screenHeight / 800F;

        if (!RewardManager.allDone) {
            unclaimedMarker = ((MainActivity) activity).getSpriteCache().getSprite(gameData, 378);
            claimedMarker = ((MainActivity) activity).getSpriteCache().getSprite(gameData, 379);
            stageCardLeft = ((MainActivity) activity).getSpriteCache().getSprite(gameData, Achievement.priorityOrder[RewardManager.level * 2].getCode());
            stageCardRight = ((MainActivity) activity).getSpriteCache().getSprite(gameData, Achievement.priorityOrder[RewardManager.level * 2 + 1].getCode());
            cardX = Layout.cardX;
            cardY = Layout.cardY;
            cardSpacing = (stageCardLeft.getWidth() - unclaimedMarker.getWidth()) / 2.0F;
            cardOffset = unclaimedMarker.getHeight();
        }

        newBadge = ((MainActivity) activity).getSpriteCache().getSprite(gameData, 27);
        hasNewBadge = false;
        badgeX = Layout.badgeX;
        badgeY = Layout.badgeY;
    }

    @Override
    public final void update() {
    }

    public final void onTouch(float x, float y) {
        flashIndicator.setup(x, y, 2);
        // Consuming the flag in RewardManager means the fade starts once per granted award.
        awardGranted = RewardManager.awardGranted;

        if (awardGranted) {
            flashIndicator.startFade(listener);
            RewardManager.awardGranted = false;
            secondClaimed = false;
            firstClaimed = false;
        }

        // Whether or not an award was granted, the markers end up matching RewardManager's flags.
        firstClaimed = RewardManager.firstClaimed;
        secondClaimed = RewardManager.secondClaimed;
    }

    public final void updateScroll(long leftValue, long rightValue) {
        awardGranted = false;
        // the digits are written at the end of the buffer; shift them to its start
        int leftFirstDigit = DigitWriter.writeDigits((int) leftValue, digitBuffer);
        // The returned start index also gives the digit count; a four-digit value in the ten-slot
        // buffer starts at 6, so four entries move and digitCount becomes 4.
        System.arraycopy(digitBuffer, leftFirstDigit, digitBuffer, 0, digitCount = digitBuffer.length - leftFirstDigit);
        leftBird.setDigits(digitBuffer, digitCount);
        int rightFirstDigit = DigitWriter.writeDigits((int) rightValue, digitBuffer);
        System.arraycopy(digitBuffer, rightFirstDigit, digitBuffer, 0, digitCount = digitBuffer.length - rightFirstDigit);
        rightBird.setDigits(digitBuffer, digitCount);
        // Both rows sit at fixed fractions of the title frame's height below titleY; for a frame
        // 100 high that is about 57.7 and 47.7, so the right value's row is the lower one.
        rightRowY = 0.5765766F * gameData.getFrame(181).height + titleY;
        leftRowY = 0.4774775F * gameData.getFrame(181).height + titleY;
        // This advances the reward level, which reset later reads when it picks the next pair of
        // cards.
        RewardManager.advanceLevel(activity);
    }

    @Override
    public final void fillBounds(RectF bounds) {
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);
        gl.glScalef(scaleX, scaleY, 1.0F);
        backdropSprite.draw(gl);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(titleX, titleY, 0.0F);
        titleSprite.draw(gl);
        // Each translation is undone by hand, so every row is positioned from the same origin
        // inside one push/pop.
        gl.glTranslatef(-titleX, -titleY, 0.0F);
        gl.glTranslatef(bannerCenterX, rightRowY, 0.0F);
        rightBird.draw(gl);
        gl.glTranslatef(-bannerCenterX, -rightRowY, 0.0F);
        gl.glTranslatef(bannerCenterX, leftRowY, 0.0F);
        leftBird.draw(gl);
        gl.glTranslatef(-bannerCenterX, -leftRowY, 0.0F);
        gl.glPopMatrix();

        if (!RewardManager.allDone) {
            // Once reset has set hasNewBadge, the badge replaces the cards and markers.
            if (!hasNewBadge) {
                gl.glPushMatrix();
                gl.glTranslatef(cardX, cardY, 0.0F);
                stageCardRight.draw(gl);
                gl.glTranslatef(-cardOffset, cardSpacing, 0.0F);

                if (secondClaimed) {
                    claimedMarker.draw(gl);
                } else {
                    unclaimedMarker.draw(gl);
                }

                gl.glTranslatef(cardOffset, stageCardLeft.getWidth() - cardSpacing,
                        0.0F);
                stageCardLeft.draw(gl);
                gl.glTranslatef(-cardOffset, cardSpacing, 0.0F);

                if (firstClaimed) {
                    claimedMarker.draw(gl);
                } else {
                    unclaimedMarker.draw(gl);
                }
            } else {
                gl.glPushMatrix();
                gl.glTranslatef(badgeX, badgeY, 0.0F);
                newBadge.draw(gl);
            }

            // This pop matches the push made in whichever branch ran.
            gl.glPopMatrix();
            flashIndicator.draw(gl);
        }
    }

    /**
     * At level 9 the badge flag is set, and nothing in this class clears it, so later resets stop
     * loading cards. Otherwise the cards come from level + 1, so level 2 loads priorityOrder
     * indices 6 and 7.
     */
    public final void reset() {
        firstClaimed = false;
        secondClaimed = false;

        if (RewardManager.level == 9) {
            hasNewBadge = true;
        }

        if (!hasNewBadge) {
            stageCardLeft = ((MainActivity) activity).getSpriteCache().getSprite(gameData, Achievement.priorityOrder[(RewardManager.level + 1) * 2].getCode());
            stageCardRight = ((MainActivity) activity).getSpriteCache().getSprite(gameData, Achievement.priorityOrder[(RewardManager.level + 1) * 2 + 1].getCode());
        }
    }
}
