/*
 * Shows two sprites that grow, rise and fade in turn, and adds a score bonus. start() picks the
 * sprites and the bonus from level and effect. Each draw call advances the first sprite, and the
 * second once more than 800 units have elapsed. The effect reports inactive only after the second
 * sprite has faded to zero.
 */
package com.game.runner;

import com.game.runner.sprite.StaticSprite;
import com.game.runner.sprite.SpriteCache;

import javax.microedition.khronos.opengles.GL10;

public final class TwinSpriteEffect {
    private StaticSprite firstSprite;
    private StaticSprite secondSprite;
    private GameWorld context;
    private StaticSprite[] frames;
    private StaticSprite[] levelSprites;
    private boolean active;
    private float alphaFirst;
    private float alphaSecond;
    private float scaleFirst;
    private float scaleSecond;
    private float yFirst;
    private float ySecond;
    private float scaleSpeedFirst;
    private float alphaSpeedFirst;
    private float scaleSpeedSecond;
    private float alphaSpeedSecond;
    private float velocity;
    private float elapsed;
    private float centerX;
    private float centerY;
    private boolean fadingOutFirst;
    private boolean fadingOutSecond;
    private float step;
    private SpriteCache factory;
    
    public TwinSpriteEffect(SpriteManifest resources, GameWorld context) {
        this.context = context;
        this.factory = context.getStore();
        
        this.frames = new StaticSprite[5];
        this.frames[0] = this.factory.getSprite(resources, 119);
        this.frames[1] = this.factory.getSprite(resources, 116);
        this.frames[2] = this.factory.getSprite(resources, 118);
        this.frames[3] = this.factory.getSprite(resources, 120);
        this.frames[4] = this.factory.getSprite(resources, 117);
        
        this.levelSprites = new StaticSprite[3];
        this.levelSprites[0] = this.factory.getSprite(resources, 122);
        this.levelSprites[1] = this.factory.getSprite(resources, 121);
        this.levelSprites[2] = this.factory.getSprite(resources, 123);
        
        // Scale and alpha change by fixed amounts per draw call, while vertical motion and elapsed
        // time scale with the frame step.
        this.scaleSpeedFirst = 0.02F;
        this.alphaSpeedFirst = 0.03F;
        this.scaleSpeedSecond = 0.02F;
        this.alphaSpeedSecond = 0.03F;
        this.velocity = 0.1F;
    }
    
    /**
     * level + effect must be 0..4 and effect 0..2, or the array reads throw before the bonus is
     * added, so no valid call reaches a zero bonus. For example, level 1 and effect 2 select
     * frames[3] and levelSprites[2] and add 5000.
     */
    public final void start(int level, int effect) {
        this.active = true;
        this.alphaFirst = 0.3F;
        this.alphaSecond = 0.3F;
        this.scaleFirst = 0.3F;
        this.scaleSecond = 0.3F;
        this.elapsed = 0.0F;
        this.fadingOutFirst = false;
        this.fadingOutSecond = false;
        this.yFirst = 0.0F;
        this.ySecond = 0.0F;
        
        this.secondSprite = this.frames[level + effect];
        this.firstSprite = this.levelSprites[effect];
        
        int bonus = 0;
        switch (level + effect) {
            case 0: 
                bonus = 500;
                break;
            case 1: 
                bonus = 1000;
                break;
            case 2: 
                bonus = 3000;
                break;
            case 3: 
                bonus = 5000;
                break;
            case 4: 
                bonus = 10000;
                break;
        }
        this.context.addBonus(bonus);
        
        this.centerX = Layout.screenWidth / 2.0F;
        this.centerY = Layout.screenHeight / 2.0F;
    }
    
    public final void draw(GL10 gl) {
        if (this.context.needsRedraw()) {
            // The step taken from the world here drives both the rise and the 800-unit delay
            // before the second sprite.
            this.step = this.context.getDelta();
        } else {
            this.step = this.context.getDeltaMillis();
        }
        
        this.yFirst += this.step * this.velocity;
        this.elapsed += this.step;
        this.scaleFirst += this.scaleSpeedFirst;
        
        // Scale goes from 0.3 to 1 in about 35 calls, and capping it starts the fade-out. Alpha
        // meanwhile climbs 0.03 per call, clamps at 1 after about 24 calls, and then takes about
        // 34 calls to reach 0.
        if (this.scaleFirst > 1.0F) {
            this.scaleFirst = 1.0F;
            this.fadingOutFirst = true;
        }
        
        if (!this.fadingOutFirst) {
            this.alphaFirst += this.alphaSpeedFirst;
            if (this.alphaFirst > 1.0F) {
                this.alphaFirst = 1.0F;
            }
        } else {
            this.alphaFirst -= this.alphaSpeedFirst;
            if (this.alphaFirst < 0.0F) {
                this.alphaFirst = 0.0F;
            }
        }
        
        gl.glPushMatrix();
        // All four channels take the alpha, so the sprite darkens as well as turns transparent.
        // The colour is not saved by the matrix stack, so it is reset to white before the pop.
        gl.glColor4f(this.alphaFirst, this.alphaFirst, this.alphaFirst, this.alphaFirst);
        gl.glTranslatef(0.0F, this.yFirst, 0.0F);
        gl.glTranslatef(this.centerX, this.centerY + (this.firstSprite.getWidth() / 2.0F) * this.scaleFirst, 0.0F);
        gl.glScalef(this.scaleFirst, this.scaleFirst, 1.0F);
        gl.glTranslatef(-this.firstSprite.getHeight() / 2.0F, -this.firstSprite.getWidth() / 2.0F, 0.0F);
        this.firstSprite.draw(gl);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
        
        // The first sprite keeps drawing at alpha 0 after fading; only the second fade clears
        // active.
        if (this.elapsed > 800.0F) {
            this.ySecond += this.step * this.velocity;
            this.scaleSecond += this.scaleSpeedSecond;
            
            if (this.scaleSecond > 1.0F) {
                this.scaleSecond = 1.0F;
                this.fadingOutSecond = true;
            }
            
            if (!this.fadingOutSecond) {
                this.alphaSecond += this.alphaSpeedSecond;
                if (this.alphaSecond > 1.0F) {
                    this.alphaSecond = 1.0F;
                }
            } else {
                this.alphaSecond -= this.alphaSpeedSecond;
                if (this.alphaSecond < 0.0F) {
                    this.alphaSecond = 0.0F;
                    this.active = false;
                }
            }
            
            gl.glPushMatrix();
            gl.glColor4f(this.alphaSecond, this.alphaSecond, this.alphaSecond, this.alphaSecond);
            gl.glTranslatef(0.0F, this.ySecond, 0.0F);
            gl.glTranslatef(this.centerX, this.centerY + (this.secondSprite.getWidth() / 2.0F) * this.scaleSecond, 0.0F);
            gl.glScalef(this.scaleSecond, this.scaleSecond, 1.0F);
            gl.glTranslatef(-this.secondSprite.getHeight() / 2.0F, -this.secondSprite.getWidth() / 2.0F, 0.0F);
            this.secondSprite.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            gl.glPopMatrix();
        }
    }
    
    public final boolean isActive() {
        return this.active;
    }
}
