/*
 * Runs one game session: it keeps every live sprite in shared lists, moves the world forward on
 * each update and paints everything back to front on each frame. addSprite puts each sprite in
 * allSprites, in updatables and in one draw list chosen by its type, and removeSprite undoes that
 * and passes most types on for recycling. onUpdate holds the lock on this world while it advances
 * the distance, updates every list and sends the player's collision result to the action manager.
 * updateScore turns distance and bonuses into a score, and the first time that score passes 1000
 * and the saved score it starts a single bonus stage that clears the lane. draw advances the
 * clock, paints the layers, then paints either the game-over screen or the play or pause controls.
 */
package com.game.runner;

import android.app.Activity;
import android.os.Handler;

import com.nordalin.msdfhj.lane.SceneLayer;
import com.nordalin.msdfhj.lane.Ground;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.ScrollingBackground;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.ShellStar;
import com.nordalin.msdfhj.lane.BalconyStar;
import com.nordalin.msdfhj.lane.BadguyStar2;
import com.nordalin.msdfhj.lane.Banner;
import com.nordalin.msdfhj.lane.TimedSprite;
import com.nordalin.msdfhj.lane.Bird;
import com.nordalin.msdfhj.lane.SparkleEffect;
import com.nordalin.msdfhj.lane.NoteLane;
import com.nordalin.msdfhj.lane.Traveler;
import com.nordalin.msdfhj.lane.FreezeTimer;
import com.nordalin.msdfhj.lane.RandomSprites;
import com.nordalin.msdfhj.engine.ui.Layer;
import com.game.runner.graphics.core.Drawable;
import com.nordalin.msdfhj.engine.ui.BackgroundRenderer;
import com.game.runner.sprite.GameClock;
import com.game.runner.sprite.SpriteCache;
import com.game.runner.sound.SoundEntry;
import com.nordalin.msdfhj.scene.Scene;
import com.game.runner.spawn.ObstacleSpawner;
import com.game.runner.control.ActionFilter;
import com.ninja.jumpjump.flash.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class GameWorld extends GameClock {
    public static final Set rewardTypes;
    /**
     * Looked up with getClass(), so only these exact classes match and subclasses do not;
     * addSprite and removeSprite use it to choose a sprite's draw list.
     */
    public static final Set collidableTypes;
    private boolean overlayShown;
    /**
     * Scroll position of the world; updateScore derives the distance score from it, and the bonus
     * stage places sprites relative to it.
     */
    private float distance;
    private int bonusScore;
    private EntityType lastResult;
    private float peakHeight;
    private float extraDistance;
    private float frameDelta;
    private Random random;
    private CollisionDetector collisionDetector;
    private final MainActivity activity;
    private boolean ended;
    private SpriteManifest manifest;
    private boolean needsRedraw;
    /**
     * Set from the saved level in the constructor and applied in updateScore.
     */
    private float scoreMultiplier;
    private SpriteCache store;
    private RewardManager viewport;
    /**
     * Draw and update lists, painted in the order used by draw. A sprite from addSprite goes into
     * allSprites and updatables and into exactly one of backSprites, specialSprites, bonusSprites
     * or sprites. uiSprites and background are filled only in the constructor.
     */
    private ArrayList backSprites;
    private ArrayList specialSprites;
    private ArrayList sprites;
    private ArrayList uiSprites;
    private ArrayList allSprites;
    private ArrayList bonusSprites;
    private ArrayList updatables;
    private Layer playTextures;
    private BackgroundRenderer textureBinder;
    private Layer[] endTextures;
    private Layer[] pauseTextures;
    private SparkleEffect starSystem;
    private NoteLane fireSystem;
    private Traveler iceSystem;
    private FreezeTimer enemySystem;
    private ResultScreen gameOverUi;
    private PauseScreen pauseUi;
    private Spawner cameraController;
    private EntityPool collisionChecker;
    private ObstacleSpawner obstacleSpawner;
    private SceneLayer background;
    private ScrollingBackground scrollingBackground;
    private RandomSprites randomSprites;
    private Player player;
    private CharacterActor stateMachine;
    private ActionFilter actionManager;
    private Ground ground;
    private ScoreCounter trailRenderer;
    private Battlefield boostManager;
    private ProgressLayer bonusScroll;
    /**
     * Saved score read once at construction; the bonus stage starts only after the current total
     * goes above it.
     */
    private long minScoreToSave;
    private RewardPopup advert;
    private boolean resultShown;
    private EntityType pendingNext;
    private boolean bonusActive;
    /**
     * Starts true and is cleared when the bonus stage starts, so the stage fires at most once per
     * world.
     */
    private boolean canTriggerBonus;
    private long bonusTotal;
    private long distanceScore;
    private boolean over;
    private TwinSpriteEffect hintView;
    /**
     * Speed ramp for the bonus stage: chargeLevel climbs from chargeMin-like start values toward
     * 1.0 at chargeRate per scaled time unit, and chargeDone stops it from starting again.
     */
    private boolean charging;
    private boolean chargeDone;
    private float chargeMin;
    private float chargeLevel;
    private float chargeRate;

    // Static initializer for the entity type sets
    static {
        // Filled once when the class loads and shared by every GameWorld instance.
        rewardTypes = new HashSet();
        rewardTypes.add(BirdStar.class);
        rewardTypes.add(DartStar.class);
        rewardTypes.add(MammalStar.class);

        collidableTypes = new HashSet();
        collidableTypes.add(Mammal.class);
        collidableTypes.add(BirdStar.class);
        collidableTypes.add(DartStar.class);
        collidableTypes.add(BadguyStar.class);
        collidableTypes.add(ShellStar.class);
        collidableTypes.add(BalconyStar.class);
        collidableTypes.add(BadguyStar2.class);
    }

    public GameWorld(MainActivity activity, Handler handler,
                     SpriteManifest spriteManifest, RewardManager rewardManager) {
        // The superclass takes the activity and handler; sendGameOverMessage later posts to that
        // handler.
        super(activity, handler);
        this.random = new Random();
        this.collisionDetector = new CollisionDetector();
        this.activity = activity;
        this.ended = false;
        this.manifest = spriteManifest;
        this.needsRedraw = false;

        // Initialize score multiplier based on level
        this.scoreMultiplier = PrefsStore.getLevel(activity) / 10.0f + 1.0f;

        this.store = activity.getSpriteCache();
        this.viewport = rewardManager;
        // Restores the reward manager from the two saved task flags before the rewards are applied
        // to this world at the end of the constructor.
        this.viewport.restore(PrefsStore.isTask0Complete(activity),
                              PrefsStore.isTask1Complete(activity));

        // Initialize sprite lists
        this.backSprites = new ArrayList(20);
        this.specialSprites = new ArrayList(20);
        this.sprites = new ArrayList(20);
        this.uiSprites = new ArrayList(20);
        this.allSprites = new ArrayList(40);
        this.bonusSprites = new ArrayList(10);
        this.updatables = new ArrayList(20);

        this.playTextures = activity.getStopButton();
        this.textureBinder = activity.getButtonFactory();
        this.endTextures = activity.getGameOverButtons();
        this.pauseTextures = activity.getPauseButtons();

        this.starSystem = new SparkleEffect(spriteManifest, this);
        this.fireSystem = new NoteLane(spriteManifest, this);
        this.iceSystem = new Traveler(spriteManifest, this);
        this.enemySystem = new FreezeTimer(spriteManifest, this);
        this.gameOverUi = new ResultScreen(spriteManifest, activity, this);
        this.pauseUi = new PauseScreen(spriteManifest, activity);
        this.cameraController = new Spawner(this);
        this.collisionChecker = new EntityPool(this, spriteManifest);
        this.obstacleSpawner = new ObstacleSpawner(this);
        this.background = new SceneLayer(this, spriteManifest);
        this.scrollingBackground = new ScrollingBackground(spriteManifest, this);
        this.randomSprites = new RandomSprites(spriteManifest, this);
        this.player = new Player(spriteManifest, this);
        this.stateMachine = new CharacterActor(this, spriteManifest);
        this.actionManager = new ActionFilter(this, player, stateMachine);
        this.ground = new Ground(spriteManifest, this);
        this.trailRenderer = new ScoreCounter(spriteManifest, this);
        this.boostManager = new Battlefield(this, spriteManifest);
        this.bonusScroll = new ProgressLayer(spriteManifest, this);
        this.minScoreToSave = PrefsStore.getScore(activity);

        // Added directly rather than through addSprite, so the background is in no collision list
        // and is never removed; the two uiSprites entries are the only members of that list.
        this.backSprites.add(background);
        this.uiSprites.add(scrollingBackground);
        this.uiSprites.add(randomSprites);
        this.advert = new RewardPopup(spriteManifest, activity, this);

        this.resultShown = false;
        this.pendingNext = null;
        this.bonusActive = false;
        this.canTriggerBonus = true;
        this.bonusTotal = 0L;
        this.distanceScore = 0L;
        this.over = false;

        // Runs after all lists and systems exist, since it receives this whole world.
        rewardManager.applyRewards(this);

        this.hintView = new TwinSpriteEffect(spriteManifest, this);
        this.charging = false;
        this.chargeDone = false;
        // Ramp values: chargeLevel starts at 0.2 and gains 0.5 per scaled time unit until it
        // reaches 1.0 in onUpdate.
        this.chargeMin = 0.3f;
        this.chargeLevel = 0.2f;
        this.chargeRate = 0.5f;
    }

    public final long updateScore() {
        // While the player is in Falldown the distance score stays at its last value, and bonuses
        // still add on top.
        if (this.player.getState() != PlayerState.Falldown) {
            // The int cast truncates: a distance of 12345 at multiplier 1.5 gives 1851.75, stored
            // as 1851.
            distanceScore = (int)(distance / 10.0f * scoreMultiplier);
        }

        // Once past 1000 and the stored score, start the bonus stage and clear the lane
        if (!ended && !bonusActive && canTriggerBonus
            && distanceScore + bonusTotal > 1000L
            && distanceScore + bonusTotal > minScoreToSave) {

            // Puts the bonus progress layer 100 units plus one screen width ahead of the current
            // distance, so it starts off screen.
            bonusScroll.setScrollOffset((int) distance + 100 + Layout.screenWidth);
            bonusActive = true;

            // Runs backwards because removeSprite takes each entry out of allSprites, which shifts
            // later indexes; going down keeps the indexes still to visit valid.
            for (int i = allSprites.size() - 1; i >= 0; i--) {
                if (((GameObject) allSprites.get(i)).getId() == 0) {
                    // A sprite with id 0 is handed to the boost manager with its motion, height,
                    // kind and its width value minus the current distance, then removed.
                    boostManager.fire(
                        ((GameObject) allSprites.get(i)).getMotion(),
                        ((GameObject) allSprites.get(i)).getHeight(),
                        (long)(((GameObject) allSprites.get(i)).getWidth() - distance),
                        ((GameObject) allSprites.get(i)).getKind()
                    );
                    // false is passed on to the action manager as the pooled flag for every sprite
                    // cleared here.
                    this.removeSprite((GameObject) allSprites.get(i), false);
                } else if (((GameObject) allSprites.get(i)).getId() == 1) {
                    this.removeSprite((GameObject) allSprites.get(i), false);
                } else if (allSprites.get(i) instanceof DartStar) {
                    this.removeSprite((GameObject) allSprites.get(i), false);
                }
            }

            // Setting ended and clearing canTriggerBonus makes the stage one-shot; neither is
            // reset anywhere in this class.
            boostManager.startEffect();
            this.canTriggerBonus = false;
            this.ended = true;
        }

        // The total is returned whether or not the bonus stage started.
        return distanceScore + bonusTotal;
    }

    public final void showPause() {
        // Makes draw paint the pause screen and pause buttons in place of the stop button until
        // restartGame clears it.
        overlayShown = true;
        pauseUi.onTouch(Layout.topPanelY, Layout.panelGap);
        com.b.a.a.f();
    }

    public final void showGameOver() {
        // Stops player updates, collision checks and player drawing, and switches draw to the
        // result screen.
        over = true;
        // Calls updateScore, so it can still start the bonus stage if the total first passes the
        // limits here.
        gameOverUi.updateScroll(PrefsStore.getScore(activity), updateScore());
        gameOverUi.onTouch(Layout.topPanelY, Layout.panelGap);
    }

    public final void endSession() {
        stateMachine.reset();
    }

    public final void pressAction() {
        stateMachine.updateState();
    }

    public final void startSession() {
        stateMachine.release();
    }

    public final void stopPlayer() {
        // Locks the same monitor as onUpdate, so the fall never starts partway through an update
        // pass.
        synchronized (this) {
            player.startFall();
        }
    }

    public final void stopBoost() {
        boostManager.resetStartTime();
    }

    /**
     * Branch order mirrors addSprite. BalconyStar is checked before the collidable set because
     * addSprite put it in backSprites. TimedSprite and Banner are removed without recycling.
     * collisionChecker.release runs for every type.
     */
    public final void removeSprite(GameObject gameObject, boolean pooled) {
        // Removing from updatables first means the next collision check can no longer return this
        // sprite.
        allSprites.remove(gameObject);
        updatables.remove(gameObject);

        if (gameObject instanceof TimedSprite || gameObject instanceof Banner) {
            backSprites.remove(gameObject);
        } else if (gameObject instanceof BalconyStar) {
            this.recycle(gameObject, pooled);
            backSprites.remove(gameObject);
        } else if (collidableTypes.contains(gameObject.getClass())) {
            this.recycle(gameObject, pooled);
            specialSprites.remove(gameObject);
        } else if (gameObject instanceof MammalStar) {
            this.recycle(gameObject, pooled);
            sprites.remove(gameObject);
        } else if (gameObject instanceof Bird) {
            // A Bird showing a warning clears that warning on the freeze timer before it is
            // recycled and leaves bonusSprites.
            if (((Bird) gameObject).isWarning()) {
                enemySystem.clearWarning();
            }
            this.recycle(gameObject, pooled);
            bonusSprites.remove(gameObject);
        }

        collisionChecker.release(gameObject);
    }

    private void recycle(GameObject gameObject, boolean pooled) {
        // The pooled flag is passed through unchanged.
        actionManager.resolveAction(gameObject, pooled);
    }

    public final void addSprite(GameObject gameObject) {
        allSprites.add(gameObject);
        updatables.add(gameObject);

        // BalconyStar is also in collidableTypes, but this branch runs first, so it goes to
        // backSprites; removeSprite checks it in the same order.
        if (gameObject instanceof Banner || gameObject instanceof BalconyStar
                || gameObject instanceof TimedSprite) {
            backSprites.add(gameObject);
        } else if (collidableTypes.contains(gameObject.getClass())) {
            specialSprites.add(gameObject);
        } else if (gameObject instanceof Bird) {
            bonusSprites.add(gameObject);
        } else {
            // Every other type falls through to here, MammalStar among them, and is drawn above
            // the bonus sprites.
            sprites.add(gameObject);
        }
    }

    public final void restartGame() {
        // Clears the pause overlay and asks the activity to switch back to the game scene.
        overlayShown = false;
        activity.setState(Scene.game);
    }

    public final void setPendingNext(EntityType type) {
        pendingNext = type;
    }

    public final EntityType takePendingNext() {
        // One-shot handoff: the value is kept in lastResult and then cleared, so a second call
        // returns null.
        lastResult = pendingNext;
        pendingNext = null;
        return lastResult;
    }

    // --- Drawable ---

    @Override
    public final void draw(GL10 gl) {
        // Advances the clock before anything is painted, so this frame shows the latest step.
        tick();

        // Layers are painted back to front: background items, bonus scroll, effect systems, UI
        // sprites, collidables, birds, other sprites, player, ground, boost, popup, hint, then
        // controls.
        for (int i = 0; i < backSprites.size(); i++) {
            ((Drawable) backSprites.get(i)).draw(gl);
        }

        if (bonusActive) {
            bonusScroll.draw(gl);
        }

        if (fireSystem.isActive()) {
            fireSystem.draw(gl);
        }

        if (iceSystem.isActive()) {
            iceSystem.draw(gl);
        }

        if (enemySystem.isActive()) {
            enemySystem.draw(gl);
        }

        for (int i = 0; i < uiSprites.size(); i++) {
            ((Drawable) uiSprites.get(i)).draw(gl);
        }

        for (int i = 0; i < specialSprites.size(); i++) {
            ((Drawable) specialSprites.get(i)).draw(gl);
        }

        // While the freeze timer is frozen, birds are neither drawn here nor updated in onUpdate.
        if (!enemySystem.isFrozen()) {
            for (int i = 0; i < bonusSprites.size(); i++) {
                ((Drawable) bonusSprites.get(i)).draw(gl);
            }
        }

        for (int i = 0; i < sprites.size(); i++) {
            ((Drawable) sprites.get(i)).draw(gl);
        }

        if (!over) {
            player.draw(gl);
        }

        ground.draw(gl);
        boostManager.draw(gl);

        if (advert.isAnimating()) {
            advert.draw(gl);
        }

        if (hintView.isActive()) {
            hintView.draw(gl);
        }

        // After game over only the result screen and its buttons are painted on top; the state
        // machine and score counter are skipped.
        if (over) {
            gameOverUi.draw(gl);
            BackgroundRenderer.drawLayers(gl, endTextures);
        } else {
            stateMachine.draw(gl);
            trailRenderer.draw(gl);

            if (!overlayShown) {
                BackgroundRenderer.drawLayer(gl, playTextures);
            } else {
                pauseUi.draw(gl);
                BackgroundRenderer.drawLayers(gl, pauseTextures);
            }

            // The flag set by onUpdate is cleared after a frame drawn during play; needsRedraw()
            // reads it between those points.
            if (needsRedraw) {
                needsRedraw = false;
            }
        }
    }

    // --- Getters/Setters ---

    public final ArrayList getBonusSprites() {
        return bonusSprites;
    }

    public final void setDistance(float d) {
        distance = d;
    }

    public final List getAllSprites() {
        return allSprites;
    }

    public final void addDistance(float amount) {
        distance += amount;
    }

    public final void subtractDistance(float amount) {
        distance -= amount;
    }

    public final boolean needsRedraw() {
        return needsRedraw;
    }

    public final void sendGameOverMessage() {
        handler.sendMessage(handler.obtainMessage(R.id.msg_game_over));
    }

    public final boolean isBonusActive() {
        return bonusActive;
    }

    public final void clearBonusActive() {
        bonusActive = false;
    }

    public final boolean isStateReady() {
        return stateMachine.isFinished();
    }

    public final int getBonusScore() {
        return bonusScore;
    }

    public final Player getPlayer() {
        return player;
    }

    public final CharacterActor getStateMachine() {
        return stateMachine;
    }

    public final SparkleEffect getStarSystem() {
        return starSystem;
    }

    public final ScoreCounter getTrailRenderer() {
        return trailRenderer;
    }

    public final Battlefield getBoostManager() {
        return boostManager;
    }

    public final RewardPopup getAdvert() {
        return advert;
    }

    public final EntityType getSceneResult() {
        return stateMachine.getPosition();
    }

    public final void addBonus(int bonus) {
        bonusTotal += bonus;
    }

    public final float getDistance() {
        return distance;
    }

    /**
     * Adds to bonusTotal like addBonus does, and also keeps the last bonus and the collision
     * detector's center values for the result display.
     */
    public final void finishRun(int bonus) {
        resultShown = true;
        float centerX = collisionDetector.getCenterX();
        // Stored with the center x value in peakHeight and this difference in extraDistance for
        // the result display.
        float heightAbove = collisionDetector.getCenterY() - distance;

        peakHeight = centerX;
        extraDistance = heightAbove;
        bonusScore = bonus;
        bonusTotal += bonus;
    }

    public final void clearResultShown() {
        resultShown = false;
    }

    public final EntityPool getCollisionChecker() {
        return collisionChecker;
    }

    public final Spawner getCameraController() {
        return cameraController;
    }

    public final NoteLane getFireSystem() {
        return fireSystem;
    }

    public final boolean isGameOver() {
        return over;
    }

    public final int getPlayerState() {
        return stateMachine.getStateId();
    }

    public final ActionFilter getActionManager() {
        return actionManager;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final boolean isResultShown() {
        return resultShown;
    }

    public final RewardManager getRewardManager() {
        return viewport;
    }

    public final ResultScreen getEndScreen() {
        return gameOverUi;
    }

    public final TwinSpriteEffect getHintView() {
        return hintView;
    }

    public final Traveler getIceSystem() {
        return iceSystem;
    }

    @Override
    public final Scene getScene() {
        return Scene.game;
    }

    public final void playSound(SoundEntry soundEntry) {
        if (!paused) {
            MainActivity.dispatchSoundEvent(soundEntry);
        }
    }

    public final SpriteCache getStore() {
        return store;
    }

    public final boolean isPlayerDead() {
        boolean jumped;
        synchronized (this) {
            // Returns the player's tryJump result under the world lock, or false if there is no
            // player.
            jumped = player != null ? player.tryJump() : false;
        }
        return jumped;
    }

    public final float getPeakHeight() {
        return peakHeight;
    }

    public final float getExtraDistance() {
        return extraDistance;
    }

    public final Random getRandom() {
        return random;
    }

    public final FreezeTimer getEnemySystem() {
        return enemySystem;
    }

    @Override
    public final void onUpdate() {
        // Holds the world lock for the whole pass, the same lock used by stopPlayer and
        // isPlayerDead.
        synchronized (this) {
            if (!over) {
                // During the bonus stage, ramp the speed up once the boost is highlighted
                if (bonusActive) {
                    if (boostManager.isHighlighted() && !charging && !chargeDone) {
                        charging = true;
                        // frameDelta is getDelta scaled by 0.001, and is worked out on the frame
                        // that charging starts.
                        frameDelta = this.getDelta() * 1e-3f;
                    }
                }

                if (charging) {
                    frameDelta = this.getDelta() * 1e-3f;
                    // With getDelta at 16, frameDelta is 0.016 and chargeLevel rises by 0.5 ×
                    // 0.016 = 0.008 per update, so going from 0.2 to 1.0 takes about 100 updates.
                    chargeLevel = chargeLevel + chargeRate * frameDelta;
                    // Clamped to 1.0; chargeDone stops the ramp from starting again during this
                    // bonus stage.
                    if (chargeLevel > 1.0f) {
                        chargeLevel = 1.0f;
                        charging = false;
                        chargeDone = true;
                    }
                    advance(chargeLevel);
                    needsRedraw = true;
                } else {
                    // Outside the ramp, the world moves at a fixed 1.5, but only once the state
                    // machine has finished; before that the distance does not change.
                    if (stateMachine.isFinished()) {
                        advance(1.5f);
                        needsRedraw = true;
                    }
                }

                // Spawning and the player update are skipped after game over.
                cameraController.spawn(collisionChecker, obstacleSpawner);
                player.update();
            }

            // Sprites keep updating after game over, so effects finish animating behind the result
            // screen.
            for (int i = 0; i < backSprites.size(); i++) {
                ((Drawable) backSprites.get(i)).update();
            }

            if (fireSystem.isActive()) {
                fireSystem.update();
            }

            if (iceSystem.isActive()) {
                iceSystem.update();
            }

            if (enemySystem.isActive()) {
                enemySystem.update();
            }

            for (int i = 0; i < uiSprites.size(); i++) {
                ((Drawable) uiSprites.get(i)).update();
            }

            for (int i = 0; i < specialSprites.size(); i++) {
                ((Drawable) specialSprites.get(i)).update();
            }

            if (!enemySystem.isFrozen()) {
                for (int i = 0; i < bonusSprites.size(); i++) {
                    ((Drawable) bonusSprites.get(i)).update();
                }
            }

            for (int i = 0; i < sprites.size(); i++) {
                ((Drawable) sprites.get(i)).update();
            }

            // Collision is checked only while the player is alive and not falling. The detector
            // searches updatables for a sprite touching the player, and its result goes to the
            // action manager.
            if (!over && player.getState() != PlayerState.Falldown) {
                trailRenderer.update();
                GameObject collided = collisionDetector.findCollision(player, updatables, this);
                actionManager.handleAction(collided);
            }
        }
    }
}
