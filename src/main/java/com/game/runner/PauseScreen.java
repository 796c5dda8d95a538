/*
 * Draws the pause overlay: a dimmed backdrop stretched from the 480×800 design space to the screen
 * and a centred title. While rewards remain, it also draws the current level's two reward cards,
 * each with a claimed or unclaimed marker, and the flash indicator. onTouch copies the claim flags
 * from RewardManager and draw only reads those copies, so the markers show the state as of the
 * last touch, and both show unclaimed before any touch.
 */
package com.game.runner;

import android.app.Activity;
import android.graphics.RectF;

import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class PauseScreen implements Drawable {

    private StaticSprite backdropSprite;
    private StaticSprite titleSprite;
    private StaticSprite unclaimedMarker;
    private StaticSprite claimedMarker;
    private StaticSprite stageCardLeft;
    private StaticSprite stageCardRight;
    private float cardX;
    private float cardY;
    private float cardSpacing;
    private float cardOffset;
    private boolean secondClaimed;
    private boolean firstClaimed;
    private boolean hidden;
    private float scaleX;
    private float scaleY;
    private FlashIndicator flashIndicator;
    private float titleX;
    private float titleY;

    public PauseScreen(SpriteManifest spriteManifest, Activity activity) {
        flashIndicator = ((MainActivity) activity).getFlashIndicator();
        titleSprite = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, 298);
        // Scales a y position in the 800-high design layout to the real screen height.
        titleY = Layout.iconTopY * Layout.screenHeight / 800.0F;
        // Centres the title horizontally, using getHeight as its horizontal extent, the same
        // convention the card layout follows.
        titleX = Layout.screenWidth / 2.0F - titleSprite.getHeight() / 2.0F;
        backdropSprite = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, 299);
        scaleX = Layout.screenWidth / 480.0F;
        scaleY = Layout.screenHeight / 800.0F;

        // Card and marker sprites exist only while rewards remain; draw checks the same flag
        // before touching them.
        if (!RewardManager.allDone) {
            unclaimedMarker = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, 378);
            claimedMarker = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, 379);
            // Each level owns two consecutive entries of priorityOrder, so level 3 uses indices 6
            // and 7.
            stageCardLeft = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, Achievement.priorityOrder[RewardManager.level * 2].getCode());
            stageCardRight = ((MainActivity) activity).getSpriteCache().getSprite(spriteManifest, Achievement.priorityOrder[RewardManager.level * 2 + 1].getCode());
            cardX = Layout.cardX;
            cardY = Layout.cardY;
            // Offset that centres a marker against a card; a card 100 wide and a marker 40 wide
            // give 30.
            cardSpacing = (stageCardLeft.getWidth() - unclaimedMarker.getWidth()) / 2.0F;
            cardOffset = unclaimedMarker.getHeight();
        }
    }

    @Override
    public final void update() {
    }

    public final void onTouch(float x, float y) {
        hidden = RewardManager.allDone;

        if (!hidden) {
            flashIndicator.setup(x, y, 1);
            // The marker beside stageCardRight follows secondClaimed; the one beside stageCardLeft
            // follows firstClaimed.
            firstClaimed = RewardManager.firstClaimed;
            secondClaimed = RewardManager.secondClaimed;
        }
    }

    @Override
    public final void fillBounds(RectF bounds) {
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        // The half-intensity colour dims the backdrop, and restoring white afterwards keeps later
        // sprites from being tinted.
        gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);
        gl.glScalef(scaleX, scaleY, 1.0F);
        backdropSprite.draw(gl);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(titleX, titleY, 0.0F);
        titleSprite.draw(gl);
        gl.glPopMatrix();

        if (!RewardManager.allDone) {
            gl.glPushMatrix();
            gl.glTranslatef(cardX, cardY, 0.0F);
            stageCardRight.draw(gl);
            // Moves left by the marker's height and down by cardSpacing, placing the marker
            // centred beside the right card.
            gl.glTranslatef(-cardOffset, cardSpacing, 0.0F);

            if (secondClaimed) {
                claimedMarker.draw(gl);
            } else {
                unclaimedMarker.draw(gl);
            }

            // Moving back by cardOffset and on by the card width minus cardSpacing puts the left
            // card exactly one card width past the right card: cardY + cardSpacing + (width −
            // cardSpacing) = cardY + width.
            gl.glTranslatef(cardOffset, stageCardLeft.getWidth() - cardSpacing,
                    0.0F);
            stageCardLeft.draw(gl);
            gl.glTranslatef(-cardOffset, cardSpacing, 0.0F);

            if (firstClaimed) {
                claimedMarker.draw(gl);
            } else {
                unclaimedMarker.draw(gl);
            }

            gl.glPopMatrix();
            // Drawn last so the indicator sits above the cards and markers.
            flashIndicator.draw(gl);
        }
    }
}
