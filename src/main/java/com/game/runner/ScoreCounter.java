package com.game.runner;

import android.graphics.RectF;

import com.game.runner.sprite.AnimatedSprite2;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Score display rendered as digit sprites. The shown score ticks up towards
 * the current score in steps that shrink as it gets closer.
 */
public final class ScoreCounter implements Drawable {

    /**
     * phase is the reward slot passed to RewardManager.claimReward. start() sets it to 0 and
     * finish() sets it to 1.
     */
    private int phase;
    private long score; // current displayed score
    private long endTime;
    private GameWorld engine;
    private boolean finishing, running;
    private int visibleCount;
    private Random random;
    private AnimatedSprite2 digitRow; // digit row
    private StaticSprite backdrop;
    private int[] digits;
    private float digitCount;
    private long remaining;
    private float startY, startX;
    private float digitWidth;

    public ScoreCounter(SpriteManifest atlas, GameWorld world) {
        digits = new int[10];
        engine = world;
        score = 0;
        random = engine.getRandom();
        backdrop = engine.getStore().getSprite(atlas, 330);
        digitRow = new AnimatedSprite2(atlas, 333);
        startX = 0.4903226F * atlas.getFrame(330).width;
        digitWidth = atlas.getFrame(333).width / 10.0F;
        // Places the vertical centre of the digit row at 200/448 of the backdrop's height.
        startY = 200.0f / 448.0f * atlas.getFrame(330).height - atlas.getFrame(333).height / 2.0F;
        running = false;
    }

    @Override
    public void update() {
        long targetScore = engine.updateScore();
        // report the current phase once its score target is reached
        if (running) {
            // endTime is compared against the score, not a clock. claimReward is called once, and
            // then running is cleared.
            if (targetScore >= endTime) {
                engine.getRewardManager().claimReward(phase);
                running = false;
            }
        } else if (finishing) {
            // Finishing ends in one of two ways: the action manager stops tracking (a touch), which
            // reports nothing, or the score passes 900 untouched, which reports the mode.
            if (!engine.getActionManager().isSpecialActive()) {
                finishing = false;
            } else if (targetScore > 900) {
                engine.getRewardManager().claimReward(phase);
                finishing = false;
            }
        }
        // A step is never larger than the remaining gap, so the shown score never overshoots. For
        // example, a gap of 6000 adds 300–346, and a gap of 150 adds 10–14.
        if (score < targetScore) {
            if (targetScore - score > 5000)
                score += (300 + random.nextInt(47));
            else if (targetScore - score > 1000)
                score += (100 + random.nextInt(13));
            else if (targetScore - score > 500)
                score += (50 + random.nextInt(9));
            else if (targetScore - score > 200)
                score += (20 + random.nextInt(7));
            else if (targetScore - score > 100)
                score += (10 + random.nextInt(5));
            else if (targetScore - score > 20)
                score += (2 + random.nextInt(3));
            else
                score++;
        }
        int firstDigit = DigitWriter.writeDigits((int) score, digits);
        // The digits sit at the end of the array from firstDigit onward. This shift moves them to
        // the front, because setDigits reads the first visibleCount entries.
        System.arraycopy(digits, firstDigit, digits, 0, visibleCount = digits.length - firstDigit);
        digitRow.setDigits(digits, visibleCount);
    }

    public void start(long endTime) {
        running = true;
        this.endTime = endTime;
        phase = 0;
    }

    @Override
    public void fillBounds(RectF bounds) {
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0.0F, 0.0F, 0.0F);
        backdrop.draw(gl);
        gl.glPopMatrix();
        digitCount = 0.0f;
        remaining = score;
        // Counts the digits minus one. For example, 1234 gives 3, which shifts the row left by 1.5
        // digit widths. Zero gives 0.
        while (remaining / 10 > 0) {
            ++digitCount;
            remaining /= 10;
        }
        gl.glPushMatrix();
        gl.glTranslatef(startX - digitWidth * digitCount / 2.0f, startY, 0.0F);
        digitRow.draw(gl);
        gl.glPopMatrix();
    }

    public void finish() {
        phase = 1;
        finishing = true;
    }
}
