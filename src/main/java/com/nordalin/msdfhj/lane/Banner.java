/*
 * Draws a tiled strip that slides past the screen as world distance grows, and reports through
 * getId whether it is outside its visible window. reset must run before the first draw, since it
 * sets the tile count and a random horizontal offset that draw uses. startTime fixes the distance
 * at which the strip passes. fillBounds and most getters return constants.
 */
package com.nordalin.msdfhj.lane;

import android.graphics.RectF;

import com.game.runner.EntityType;
import com.game.runner.GameObject;
import com.game.runner.GameWorld;
import com.game.runner.Layout;
import com.game.runner.SpriteManifest;
import com.game.runner.sprite.TiledSprite;
import com.game.runner.sound.SoundEntry;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class Banner implements GameObject {
    private SpriteManifest manifest;
    private GameWorld game;
    /**
     * World distance that anchors the pass; draw and getId both measure passed against it, and
     * getY adds frameHeight to it.
     */
    private long startTime;
    private float frameHeight;
    private int offsetX;
    private TiledSprite ticker;

    public Banner(SpriteManifest assets, GameWorld game) {
        manifest = assets;
        this.game = game;
        frameHeight = assets.getFrame(280).height;
        ticker = new TiledSprite(manifest, 144);
    }

    public void reset(long startTime, Random rand) {
        this.startTime = startTime;
        // Enough tiles to cover the screen width: with screenWidth 480 and a ticker getHeight of
        // 100, 1 + 4.8 truncates to 5.
        int ntiles = (int) (1 + Layout.screenWidth / ticker.getHeight());
        // The offset ranges from zero up to the tiled length minus (screenWidth - 80); in the 480
        // and 100 case that is 500 - 400, so 0 to 99. The bound must be positive, since
        // Random.nextInt throws on zero or less.
        offsetX = rand.nextInt((int) ((ticker.getHeight() * ntiles) - (Layout.screenWidth - 80)));
        ticker.setTiles(ntiles);
    }

    @Override
    public void draw(GL10 gl) {
        if ((game != null)) {
            final long passed = (long) (game.getDistance() + Layout.screenHeight - startTime);
            final long height = 14L;
            // Drawn while passed is between -14 and screenHeight. At passed = 0 the strip's y is
            // screenHeight minus its width, and it shifts by one unit per unit of distance.
            if (((height + passed) >= 0) && !(passed > Layout.screenHeight)) {
                float newy = (Layout.screenHeight - passed) - ticker.getWidth();
                gl.glPushMatrix();
                gl.glTranslatef(Layout.headerHeight - 3 - offsetX, newy, 0);
                ticker.draw(gl);
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public void fillBounds(RectF out) {
        out.bottom = 0;
        out.top = 0;
        out.right = 0;
        out.left = 0;
    }

    @Override
    public EntityType getMotion() {
        return null;
    }

    @Override
    public int getId() {
        if ((ticker != null)) {
            final long passed = (long) (game.getDistance() + Layout.screenHeight - startTime);
            final long height = 14L;
            // Same window test as draw, inverted: 1 once the strip is outside the window, -1 while
            // it is drawable or when ticker is null.
            if (((height + passed) < 0) || (passed > Layout.screenHeight)) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public float getHeight() {
        return 0;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public SoundEntry getShape() {
        return null;
    }

    @Override
    public void update() {

    }

    @Override
    public float getY() {
        return startTime + frameHeight;
    }

    @Override
    public boolean isAirborne() {
        return true;
    }
}
