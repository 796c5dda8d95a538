/*
 * Runs the game's particle effects from pools of particles and score popups that are built once in
 * the constructor and then reused, so each effect restarts whichever members report isFinished.
 * All per-frame work happens in draw, which does three things. It keeps relaunching a flash trail
 * at the player with a fan angle set by the engine's player state. It turns a one-shot result
 * signal into a popup plus a burst. Between startEffect and a three-second cutoff, it plays
 * firecracker sounds on schedule and draws the debris. initialize fixes the debris layout and its
 * sound schedule once, linking them through the shared slot index of typeOrder and triggerTimes.
 */
package com.game.runner;

import android.graphics.RectF;

import com.game.runner.graphics.core.Drawable;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particle effects: the trail behind the player, bursts with score popups
 * and a timed firecracker show.
 */
public final class Battlefield implements Drawable {

    private EntityType currentType;
    private EntityType pendingType;
    private float startTime;
    /**
     * Set to the engine clock by startEffect and then advanced by frame deltas, so elapsed -
     * stampTime is the show's running time built from deltas.
     */
    private long elapsed;
    private GameWorld engine;
    private int[] typeOrder;
    WaterSplash[] trails;
    WaterSplash[] flashes;
    WaterSplash[] debris;
    private Trajectory trajectory;
    /**
     * Per-slot sound times in ms after showStartTime. A 0 ends the list and a 1 marks a slot
     * already played. Scheduled times are at least 2, so neither marker can clash with a real
     * time.
     */
    private int[] triggerTimes;
    private float showStartTime;
    private Player player;
    private float stoneHalfWidth, stoneHalfHeight, waterOffset, fireOffset;
    private boolean highlighted, resetPending, running;
    private SpriteManifest atlas;
    ScorePopup[] flyers;
    private long stampTime;
    private int flyerCount;
    private float halfWidth, leftEdge, jumpOffset;

    public Battlefield(GameWorld gameInstance, SpriteManifest sprites) {
        trails = new WaterSplash[200];
        flashes = new WaterSplash[30];
        debris = new WaterSplash[600];
        triggerTimes = new int[13];
        showStartTime = 0.0f;
        engine = gameInstance;
        atlas = sprites;
        trajectory = new Trajectory(engine);
        player = engine.getPlayer();
        // flyerCount is assigned inside the size expression, so it must come before initialize,
        // which loops up to it.
        flyers = new ScorePopup[flyerCount = 25];
        initialize();
        resetPending = false;
        highlighted = false;
        running = false;
        // These half sizes of atlas frames are used by draw to shift the flash origin away from
        // the player for each player state.
        leftEdge = Layout.quarterHeight - Layout.buttonWidth / 2.0F;
        halfWidth = sprites.getFrame(353).width / 2.0F;
        jumpOffset = sprites.getFrame(349).height / 2.0F;
        fireOffset = sprites.getFrame(312).height / 2.0F;
        stoneHalfHeight = sprites.getFrame(213).height / 2.0F;
        stoneHalfWidth = sprites.getFrame(213).width / 2.0F;
        waterOffset = sprites.getFrame(61).height / 2.0F;
    }

    private void initialize() {
        pendingType = null;
        currentType = null;
        for (int i = 0; i < 30; i++)
            if (flashes[i] == null) {
                flashes[i] = new WaterSplash(engine, atlas);
                // Every pooled particle gets one zero launch with no type before use. fire and
                // draw choose particles by isFinished, so pool position carries no meaning.
                flashes[i].launch(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
            }
        for (int i = 0; i < 200; i++)
            if (trails[i] == null) {
                trails[i] = new WaterSplash(engine, atlas);
                trails[i].launch(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
            }
        for (int i = 0; i < 600; i++)
            if (debris[i] == null) {
                debris[i] = new WaterSplash(engine, atlas);
                debris[i].launch(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
            }
        for (int i = 0; i < flyerCount; i++)
            if (flyers[i] == null) {
                flyers[i] = new ScorePopup(engine, atlas);
                flyers[i].start(0.0f, 0.0f, -1);
            }
        // The array starts zero-filled, so 0 means an empty slot here, because every stored value
        // is at least 6.
        typeOrder = new int[12];
        Random random = engine.getRandom();
        int slot;
        // the first eight slots get a shuffled set of types, the rest random ones
        for (int i = 0; i < 8; i++) {
            // Linear probing: a taken slot steps to the next one, wrapping at 8. Eight values into
            // eight slots always find room, giving a permutation of 6..13. For example, drawing 3
            // twice puts the second value in slot 4.
            slot = random.nextInt(8);
            while (typeOrder[slot] != 0)
                slot = (slot + 1) % 8;
            typeOrder[slot] = i + 6;
        }
        // Slots 8 to 11 are drawn independently and may repeat types already used.
        for (int i = 8; i < 12; i++) {
            slot = random.nextInt(8);
            typeOrder[i] = slot + 6;
        }
        int debrisIndex = 0;
        int slotIndex = -1;
        EntityType[] allEntities = EntityType.values();
        for (int row = 0; row < 3; row++) {
            // Each row has 3 or 4 slots, so there are 9 to 12 slots in total. At most 360 of the
            // 600 debris particles are laid out, and triggerTimes[12] stays 0 to stop the sound
            // loop.
            int slotCount = random.nextInt(2) + 3;
            for (int col = 0; col < slotCount; col++) {
                // Positions are set in a 320x480 reference space and then scaled to the screen.
                // Columns are 50 apart for 3 slots and 80 apart for 4, starting at 56 plus 0..49
                // of jitter. For example, row 1, 3 slots, col 2 gives x 156..205 and y 231..280.
                float posX = (slotCount * 30 - 40) * col + 80 - 24 + random.nextInt(50);
                float posY = row * 125 + 130 - 24 + random.nextInt(50);
                float screenX = posX / 320.0f * Layout.screenWidth;
                float screenY = posY / 480.0f * Layout.screenHeight;
                // For example, row 1 with 3 slots at col 2 gives (1*3+2)*200+2 = 1002 ms. row is
                // multiplied by the current row's own slot count.
                int startDelay = (row * slotCount + col) * 200 + 2;
                slotIndex++;
                for (int j = 0; j < 30; j++) {
                    trajectory.randomize();
                    // Each slot's 30 particles share its position and type. Their delay is the
                    // randomized 0..99 ms plus the slot's startDelay.
                    debris[debrisIndex].launch(screenX, screenY, trajectory.getDelay() + startDelay, trajectory.getLifetime(), trajectory.getVelocityX(), trajectory.getVelocityY(), allEntities[typeOrder[slotIndex]]);
                    debrisIndex++;
                }
                triggerTimes[slotIndex] = startDelay;
            }
        }
    }

    @Override
    public void update() {
    }

    /** Starts a score popup and a particle burst of the given type at the given position. */
    public void fire(EntityType type, float x, long y, int bonus) {
        // Takes the first finished popup. If all 25 are busy, no popup appears, but the burst
        // below still launches.
        int flyerIdx = 0;
        while (flyerIdx < flyerCount && !flyers[flyerIdx].isFinished())
            ++flyerIdx;
        if (flyerIdx < flyerCount)
            flyers[flyerIdx].start(x, y, bonus);
        int launched = 0;
        // Scans all 200 trail particles but launches at most 20, and fewer when fewer are
        // finished.
        for (int i = 0; i < 200 && launched < 20; ++i)
            if (trails[i].isFinished()) {
                trajectory.randomize();
                trails[i].launch(x, y, trajectory.getDelay(), trajectory.getLifetime(), trajectory.getVelocityX(), trajectory.getVelocityY(), type);
                ++launched;
            }
    }

    @Override
    public void fillBounds(RectF bounds) {
    }

    @Override
    public void draw(GL10 gl) {
        // States 1, 2 and 3 give fan angles of 15, 30 and 52.5 degrees. State 0 leaves a zero fan,
        // and flashes are then never drawn.
        float spreadFactor = 0.0F;
        switch (engine.getPlayerState()) {
            case 0:
            default:
                break;
            case 1:
                spreadFactor = 1.0F;
                // Latched on the first frame in state 1 and kept until resetStartTime zeroes it.
                // sinceStart counts from it.
                if (startTime == 0.0F)
                    startTime = engine.getElapsedMillis();
                break;
            case 2:
                spreadFactor = 2.0F;
                break;
            case 3:
                spreadFactor = 3.5F;
        }
        float sinceStart = engine.getElapsedMillis() - startTime;
        if (!engine.isStateReady()) {
            // Finished flashes are relaunched every frame, which keeps the trail continuous.
            // Unfinished ones draw only after 500 ms, with a nonzero spread, and outside Falldown.
            for (int i = 0; i < 30; ++i) {
                if (flashes[i].isFinished()) {
                    float y = 0.0F;
                    float x = 0.0F;
                    // The origin depends on the player state. Any state not listed leaves the
                    // origin at 0,0.
                    if (player.getState() == PlayerState.Climb) {
                        y = leftEdge;
                        // On the left half of the screen the offset pushes further left, and on
                        // the right half further right.
                        if (player.getPosX() < Layout.halfWidth)
                            x = player.getPosX() - halfWidth;
                        else
                            x = player.getPosX() + halfWidth;
                    } else if (player.getState() == PlayerState.Jump) {
                        // Subtracts the engine distance and half the matching frame's height from
                        // the player's y.
                        y = player.getPosY() - engine.getDistance() - jumpOffset;
                        x = player.getPosX();
                    } else if (player.getState() == PlayerState.TransWaterman) {
                        y = player.getPosY() - engine.getDistance() - waterOffset;
                        x = player.getPosX();
                    } else if (player.getState() == PlayerState.TransFireman) {
                        y = player.getPosY() - engine.getDistance() - fireOffset;
                        x = player.getPosX();
                    } else if (player.getState() == PlayerState.TransStoneman) {
                        // stoneHalfHeight holds half of the region's height, and stoneHalfWidth
                        // holds half of its width.
                        y = player.getPosY() - engine.getDistance() - stoneHalfHeight;
                        if (player.getPosX() < Layout.halfWidth)
                            x = player.getPosX() - stoneHalfWidth;
                        else
                            x = player.getPosX() + stoneHalfWidth;
                    }
                    trajectory.launch(15.0f * spreadFactor, x, y);
                    if (player.getState() == PlayerState.Jump)
                        trajectory.resetDelay();
                    // currentType keeps the last non-null scene result across frames.
                    if (engine.getSceneResult() != null)
                        currentType = engine.getSceneResult();
                    flashes[i].launch(trajectory.getStartX(), trajectory.getStartY(), trajectory.getDelay(), trajectory.getLifetime(), trajectory.getVelocityX(), trajectory.getVelocityY(), currentType);
                } else if (spreadFactor != 0.0f && sinceStart > 500.0f && player.getState() != PlayerState.Falldown)
                    flashes[i].draw(gl);
            }
        }
        // Runs once per signal, because clearResultShown at the end resets it.
        if (engine.isResultShown()) {
            int i = 0;
            while (true) {
                if (i >= flyerCount)
                    break;
                if (flyers[i].isFinished()) {
                    flyers[i].start(engine.getPeakHeight(), engine.getExtraDistance(), engine.getBonusScore());
                    break;
                }
                ++i;
                if (i == flyerCount)
                    break;
            }
            int launched = 0;
            // pendingType keeps the last non-null value, so later bursts reuse it.
            EntityType type = engine.takePendingNext();
            if (type != null)
                pendingType = type;
            for (int j = 0; j < 200 && launched < 20; ++j)
                if (trails[j].isFinished()) {
                    trajectory.randomize();
                    trails[j].launch(engine.getPeakHeight(), engine.getExtraDistance(), trajectory.getDelay(), trajectory.getLifetime(), trajectory.getVelocityX(), trajectory.getVelocityY(), pendingType);
                    ++launched;
                }
            engine.clearResultShown();
        }
        for (int i = 0; i < 200; ++i)
            if (!trails[i].isFinished())
                trails[i].draw(gl);
        for (int i = 0; i < flyerCount; ++i)
            if (!flyers[i].isFinished())
                flyers[i].draw(gl);
        if (resetPending) {
            // The show's start is taken at the first draw after startEffect, not inside
            // startEffect itself.
            showStartTime = engine.getElapsedMillis();
            resetPending = false;
        }
        if (running) {
            // play the firecracker sound once per slot when its time is reached
            int i = 0;
            while (true) {
                // The first zero entry ends the scan.
                if (i >= 20 || triggerTimes[i] == 0)
                    break;
                // A slot holding 1 has already played. Each slot's sound plays once, when the time
                // since showStartTime exceeds its value.
                if (triggerTimes[i] != 0 && triggerTimes[i] != 1 && (int) (engine.getElapsedMillis() - showStartTime) > triggerTimes[i]) {
                    engine.playSound(Sounds.FIRECRACKERS);
                    triggerTimes[i] = 1;
                }
                if (triggerTimes[i] != 0)
                    ++i;
                else
                    break;
            }
            // Debris is drawn only while the show runs, so particles still in flight vanish when
            // running clears.
            for (i = 0; i < 600; ++i)
                if (!debris[i].isFinished())
                    debris[i].draw(gl);
            // For example, after 63 frames of 16 ms elapsed has grown by 1008, which turns off the
            // highlight. Past 3000 the show stops.
            elapsed += engine.getDeltaMillis();
            if (elapsed - stampTime > 1000L)
                highlighted = false;
            if (elapsed - stampTime > 3000L)
                running = false;
        }
    }

    /** Starts the firecracker show. */
    public void startEffect() {
        // The flags are raised here, but draw does the work on its next frame.
        resetPending = true;
        highlighted = true;
        running = true;
        stampTime = elapsed = engine.getElapsedMillis();
    }

    /** Returns true once the firecracker show has run for more than 2.5 seconds. */
    public boolean isEffectOver() {
        // Becomes true at 2500 ms, half a second before running clears at 3000 ms.
        return elapsed - stampTime > 2500L;
    }

    /** Resets the start time of the player trail. */
    public void resetStartTime() {
        startTime = 0.0f;
    }

    /** True from startEffect until the show ends, 3 seconds later. */
    public boolean isBoostActive() {
        return running;
    }

    /**
     * True for roughly the first second of the show.
     */
    public boolean isHighlighted() {
        return highlighted;
    }
}
