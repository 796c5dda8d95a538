/*
 * Scatters six copies of one decorative sprite at increasing world heights, each against the left
 * or the right edge. A slot is recycled to a new height beyond the furthest one once it falls two
 * screen heights behind the distance. It has no collision area.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.StaticSprite;
import com.game.runner.graphics.core.Drawable;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class RandomSprites implements Drawable {

    private StaticSprite sprite;
    private GameWorld world;
    private Random random;
    private float[][] positions;
    private float spacing; // 间距
    private float leftX;
    private float rightX;
    private float lastX; // 最后X坐标
    private float viewHeight;
    private int count;//计数

    //初始化
    public RandomSprites(SpriteManifest sequencer, GameWorld world) {

        this.world = world;
        count = 6;// 6个位置
        
        // Column 0 is the world y, and column 1 is 0 for the left edge or 1 for the right.
        positions = new float[count][2];// 0 is tO-y; 1 is left/right
        sprite = world.getStore().getSprite(sequencer, 91);
        random = world.getRandom();
        viewHeight = Layout.screenHeight;
        lastX = 0;
        // With an 800-high screen, the spacing is 450.
        spacing = Layout.screenHeight / 2 + 50;
        leftX = 0;
        rightX = Layout.screenWidth - sprite.getHeight();  
        
        spawnAll();
    }

    // 依次生成各位置的初始坐标和左右方向
    private void spawnAll() {
        for (int i = 0; i < count; i++) {
            // Each slot is placed past the previous one by spacing plus 0-99: for example 450+37 =
            // 487, then 487+450+12 = 949.
            positions[i][0] = lastX + spacing + random.nextInt(100);
            positions[i][1] = random.nextInt(2);
            lastX = positions[i][0];
        }
    }

    @Override
    public void update() {

        for (int i = 0; i < count; i++) {
            // lastX holds the furthest height, so a recycled slot goes beyond all the others, with
            // an extra gap of up to 2999.
            if (positions[i][0] + viewHeight * 2F < world.getDistance()) {
                positions[i][0] = lastX + spacing + random.nextInt(3000); 
                positions[i][1] = random.nextInt(2);
                lastX = positions[i][0];                
            }
        }
    }

    @Override
    public void fillBounds(RectF rectf) {

    }

    @Override
    public void draw(GL10 gl) {
        float gameDistance = world.getDistance();
        for (int i = 0; i < count; i++) {
            float posX = leftX;
            if (positions[i][1] != 0F)
                posX = rightX;
            gl.glPushMatrix();
            // Only slots below the view's top are drawn, offset by their height above the current
            // distance.
            if (positions[i][0] < (gameDistance + viewHeight)) {
                gl.glTranslatef(posX, positions[i][0] - gameDistance, 0.0F);
                sprite.draw(gl);
            }
            gl.glPopMatrix();
        }

    }

}
