/*
 * Renders the cover scene: a backdrop and a sliding panel that carries either the reward cards and
 * markers or, when all rewards are done, a star. Below them come a row of ten icons showing level
 * progress, the menu layers, the music toggle, and a tinted hint with the flash indicator while
 * the panel is open. slideIn and slideOut save the panel state and start a time-based slide that
 * draw advances, switching music on or off when the slide ends. loadSprites restores reward
 * progress from preferences and must run before draw while rewards remain, because draw uses the
 * sprites it sets.
 */
package com.game.runner;

import android.app.Activity;
import android.os.Handler;

import com.game.runner.sprite.GameClock;
import com.game.runner.sprite.SpriteCache;
import com.game.runner.sprite.StaticSprite;
import com.nordalin.msdfhj.engine.ui.BackgroundRenderer;
import com.nordalin.msdfhj.engine.ui.Layer;
import com.nordalin.msdfhj.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

public final class TitleScreen extends GameClock {

    private StaticSprite frontSprite;
    private StaticSprite sideLeftSprite;
    private StaticSprite sideRightSprite;
    private StaticSprite topSprite;
    private StaticSprite backdropSprite;
    private StaticSprite groundSprite;
    private StaticSprite stepSprite;
    private StaticSprite pillarSprite;
    private StaticSprite titleSprite;
    private StaticSprite starSprite;
    private StaticSprite hintSprite;
    private Activity activity;
    private SpriteManifest gameData;
    private BackgroundRenderer backgroundRenderer;
    private Layer[] layers;
    private float hintX;
    private float hintY;
    private float slideX;
    private float slideSpeed;
    private float slideDistance;
    private float blinkTimer;
    private boolean animating;
    private boolean sliding;
    private float openX;
    private float closedX;
    private float lampY;
    private float pillarStepX;
    private float pillarOffsetY;
    private float starOffsetX;
    private float titleOffsetY;
    private float stepOffsetX;
    private float stepStartY;
    private float hintOffsetY;
    private float stepSpacing;
    private boolean showingArrow;
    private float arrowMinY;
    private float arrowMaxY;
    private float arrowX;
    private float arrowY;
    private boolean arrowRising;
    private SpriteCache spriteFactory;
    private FlashIndicator flashIndicator;
    private Layer musicToggle;
    private int stepCount;

    public TitleScreen(Activity activity, SpriteManifest gameData, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        flashIndicator = ((MainActivity) activity).getFlashIndicator();
        this.gameData = gameData;
        spriteFactory = ((MainActivity) activity).getSpriteCache();
        backdropSprite = spriteFactory.getSprite(gameData, 16);
        groundSprite = spriteFactory.getSprite(gameData, 2);
        stepSprite = spriteFactory.getSprite(gameData, 1);
        pillarSprite = spriteFactory.getSprite(gameData, 0);
        titleSprite = spriteFactory.getSprite(gameData, 380);
        starSprite = spriteFactory.getSprite(gameData, 27);
        hintSprite = spriteFactory.getSprite(gameData, 17);
        backgroundRenderer = ((MainActivity) activity).getButtonFactory();
        layers = ((MainActivity) activity).getMenuButtons();

        slideDistance = groundSprite.getHeight();
        animating = false;
        openX = 55f;
        // At closedX the panel's translation, slideX − slideDistance, is zero, so it sits at its
        // natural spot; at openX it is shifted left by slideDistance − 55.
        closedX = slideDistance;
        // Speed in units per millisecond, so a panel 400 high slides from 55 to 400 in about 345
        // ms.
        slideSpeed = 1;

        float groundWidth = groundSprite.getWidth();
        float groundHeight = groundSprite.getHeight();

        lampY = 100f;
        // Offsets are fixed fractions of the ground sprite's size, so the panel contents scale
        // with that sprite.
        pillarOffsetY = 0.24683544f * groundWidth;
        starOffsetX = 0.094936706f * groundWidth;
        titleOffsetY = 0.42405063f * groundWidth;
        stepOffsetX = 0.032119915f * groundHeight;
        pillarStepX = 0.051391862f * groundHeight;
        stepStartY = 0.9240506f * groundWidth - pillarSprite.getWidth();
        hintOffsetY = groundWidth * 0.21518987f;
        stepSpacing = 0.021413276f * groundHeight + pillarSprite.getHeight();

        musicToggle = ((MainActivity) this.activity).getMusicToggle();

        // The saved panel state picks the starting position without any animation.
        if (PrefsStore.isTaskBoard(this.activity)) {
            slideX = closedX;
        } else {
            slideX = openX;
        }

        loadSprites();
    }

    @Override
    public final Scene getScene() {
        return Scene.cover;
    }

    @Override
    protected final void onUpdate() {
    }

    @Override
    public final void draw(GL10 gl) {
        // Updates the clock before getDeltaMillis is read for the slide.
        tick();

        if (animating) {
            if (sliding) {
                // Overshoot is clamped to the end point, so the slide finishes exactly at closedX
                // or openX.
                if ((slideX = slideX + getDeltaMillis() * slideSpeed) > closedX) {
                    slideX = closedX;
                    animating = false;
                    ((MainActivity) activity).setMusicEnabled(true);
                }
            } else {
                slideX = slideX - getDeltaMillis() * slideSpeed;
                if (slideX < openX) {
                    slideX = openX;
                    animating = false;
                    ((MainActivity) activity).setMusicEnabled(false);
                }
            }
        }

        if (!RewardManager.allDone) {
            gl.glPushMatrix();
            backdropSprite.draw(gl);
            // Every panel part is drawn relative to this translation, so they all slide together.
            gl.glTranslatef(slideX - slideDistance, lampY, 0.0F);
            groundSprite.draw(gl);

            // The translations add up, so relative to the panel's origin: top at (stepOffsetX,
            // pillarOffsetY), left side at (+pillarStepX, −starOffsetX), right side back at
            // stepOffsetX and titleOffsetY lower, and front again pillarStepX right and
            // starOffsetX higher.
            gl.glTranslatef(stepOffsetX, pillarOffsetY, 0.0F);
            topSprite.draw(gl);

            gl.glTranslatef(pillarStepX, -starOffsetX, 0.0F);
            sideLeftSprite.draw(gl);

            gl.glTranslatef(-pillarStepX, titleOffsetY, 0.0F);
            sideRightSprite.draw(gl);

            gl.glTranslatef(pillarStepX, -starOffsetX, 0.0F);
            frontSprite.draw(gl);

            gl.glPopMatrix();
        } else {
            gl.glPushMatrix();
            backdropSprite.draw(gl);
            gl.glTranslatef(slideX - slideDistance, lampY, 0.0F);
            groundSprite.draw(gl);

            gl.glTranslatef(stepOffsetX, hintOffsetY, 0.0F);
            starSprite.draw(gl);

            gl.glPopMatrix();
        }

        gl.glPushMatrix();
        gl.glTranslatef(slideX - slideDistance, lampY, 0.0F);
        gl.glTranslatef(stepOffsetX, stepStartY, 0.0F);

        // stepCount steps and then 10 − stepCount pillars fill ten slots, so level 3 shows 3 steps
        // followed by 7 pillars.
        for (int i = 0; i < stepCount; i++) {
            stepSprite.draw(gl);
            gl.glTranslatef(stepSpacing, 0.0F, 0.0F);
        }

        for (int i = 0; i < 10 - stepCount; i++) {
            pillarSprite.draw(gl);
            gl.glTranslatef(stepSpacing, 0.0F, 0.0F);
        }

        gl.glPopMatrix();

        BackgroundRenderer.drawLayers(gl, layers);
        musicToggle.draw(gl);

        // Exact comparison works because the slide clamps assign openX itself.
        if (slideX == openX) {
            gl.glPushMatrix();
            gl.glColor4f(9f / 255f, 32f / 255f, 34f / 255f, 1.0F);
            gl.glTranslatef(hintX, hintY, 0.0F);
            titleSprite.draw(gl);
            gl.glPopMatrix();
            flashIndicator.draw(gl);
        }

        if (showingArrow) {
            gl.glPushMatrix();
            gl.glTranslatef(arrowX, arrowY, 0.0F);
            hintSprite.draw(gl);
            gl.glPopMatrix();

            if ((blinkTimer += (float) getDeltaMillis()) > 150.0F) {
                if (arrowRising) {
                    arrowY += 2.0F;
                    if (arrowY > arrowMaxY) {
                        arrowY = arrowMaxY;
                        arrowRising = false;
                    }
                } else {
                    arrowY -= 2.0F;
                    if (arrowY < arrowMinY) {
                        arrowY = arrowMinY;
                        arrowRising = true;
                    }
                }

                blinkTimer = 0.0F;
            }
        }
    }

    /**
     * The hint's y is fixed at 100, and the indicator is set up just below the bottom of the title
     * frame.
     */
    public final void showHint(float x) {
        hintX = x;
        hintY = 100f;
        flashIndicator.setup(x, gameData.getFrame(380).height + 100f, 0);
    }

    public final void slideIn() {
        // Saving the state first lets the constructor restore the panel position on the next
        // launch.
        PrefsStore.setTaskBoard(activity, true);
        animating = true;
        sliding = true;
    }

    public final void slideOut() {
        PrefsStore.setTaskBoard(activity, false);
        animating = true;
        sliding = false;
    }

    /**
     * Restores reward progress from the two saved task flags and uses the level as the number of
     * filled steps. topSprite shows task 1's marker and sideRightSprite shows task 0's, using 379
     * when the task is complete and 378 when not, the same ids PauseScreen uses for its claimed
     * and unclaimed markers.
     */
    public final void loadSprites() {
        RewardManager achievementManager = ((MainActivity) activity).getRewardManager();
        achievementManager.restore(PrefsStore.isTask0Complete(activity), PrefsStore.isTask1Complete(activity));
        stepCount = RewardManager.level;

        // When all rewards are done, the card sprites are not loaded, and draw shows the star
        // branch instead.
        if (!RewardManager.allDone) {
            Achievement[] task = ((MainActivity) activity).getRewardManager().getRewards();
            frontSprite = spriteFactory.getSprite(gameData, task[0].getCode());
            sideLeftSprite = spriteFactory.getSprite(gameData, task[1].getCode());

            if (!PrefsStore.isTask0Complete(activity)) {
                sideRightSprite = spriteFactory.getSprite(gameData, 378);
            } else {
                sideRightSprite = spriteFactory.getSprite(gameData, 379);
            }

            if (!PrefsStore.isTask1Complete(activity)) {
                topSprite = spriteFactory.getSprite(gameData, 378);
            } else {
                topSprite = spriteFactory.getSprite(gameData, 379);
            }
        }
    }
}
