/*
 * Tracks a level and its two tasks in static fields shared by every instance, loading and saving
 * them through PrefsStore. restore reads the level and claimed flags, and applyRewards asks engine
 * subsystems to track each unclaimed task. claimReward shows the achievement and sets a claimed
 * flag, and advanceLevel persists the flags and moves to the next level once both are done. Level
 * 10 sets allDone, which disables tracking and advancing.
 */
package com.game.runner;

import android.app.Activity;

/** Manages the two achievement tasks of each level and their completion. */
public class RewardManager {

    private GameWorld engine;
    private Activity activity;
    private Achievement[] rewards;
    /**
     * Holds only what restore read, so advanceLevel's saved increment shows up here only after the
     * next restore.
     */
    public static int level;
    public static int levelLimit;
    public static boolean awardGranted;
    public static boolean allDone;
    public static boolean firstClaimed;
    public static boolean secondClaimed;

    public RewardManager(Activity activity) {
        this.activity = activity;
        rewards = new Achievement[2];
        restore(PrefsStore.isTask0Complete(activity), PrefsStore.isTask1Complete(activity));
    }

    /**
     * Saves the claimed tasks. If both tasks for the current level are
     * complete, advances to the next level and flags the award.
     */
    public static void advanceLevel(Activity activity) {
        // Locks on the class because the state it reads and writes is static.
        synchronized (RewardManager.class) {
            if (!allDone) {
                if (firstClaimed)
                    PrefsStore.setTask0Complete(activity, true);
                if (secondClaimed)
                    PrefsStore.setTask1Complete(activity, true);
                // Checks the stored flags, not the static ones, so a task saved in an earlier
                // session still counts. After the level rises, both stored flags reset for the new
                // level.
                if (PrefsStore.isTask0Complete(activity) && PrefsStore.isTask1Complete(activity)) {
                    PrefsStore.setLevel(activity, level + 1);
                    PrefsStore.setTask0Complete(activity, false);
                    PrefsStore.setTask1Complete(activity, false);
                    awardGranted = true;
                }
            }
        }
    }

    /** Shows the achievement for slot {@code index} and marks that slot claimed. */
    public final void claimReward(int index) {
        // Needs engine, which only applyRewards sets. Slot index is level*2+index, for example
        // level 3, index 1 gives 7.
        engine.getAdvert().show(Achievement.priorityOrder[level * 2 + index]);
        if (index == 0)
            firstClaimed = true;
        else
            secondClaimed = true;
    }

    /**
     * Sets up tracking for each task of the current level that has not
     * been claimed yet.
     */
    public final void applyRewards(GameWorld engine) {
        this.engine = engine;
        // Only levels 0 to 9 have cases. Any other level starts no tracking.
        if (!allDone) {
            switch (level) {
                case 0:
                    if (!firstClaimed)
                        engine.getStateMachine().startJump();
                    if (!secondClaimed)
                        engine.getActionManager().startFalldown();
                    break;
                case 1:
                    if (!firstClaimed)
                        engine.getTrailRenderer().start(5000L);
                    if (!secondClaimed)
                        engine.getActionManager().startTimedJump(1);
                    break;
                case 2:
                    if (!firstClaimed)
                        engine.getFireSystem().armBothComplete();
                    if (!secondClaimed)
                        engine.getActionManager().startTimedClimb(3);
                    break;
                case 3:
                    if (!firstClaimed)
                        engine.getActionManager().startJump();
                    if (!secondClaimed) {
                        engine.getActionManager().activateSpecial();
                        engine.getTrailRenderer().finish();
                    }
                    break;
                case 4:
                    if (!firstClaimed)
                        engine.getIceSystem().stopAfterHit();
                    if (!secondClaimed)
                        engine.getActionManager().startTimedJump(5);
                    break;
                case 5:
                    if (!firstClaimed)
                        engine.getTrailRenderer().start(20000L);
                    if (!secondClaimed)
                        engine.getFireSystem().armSingleComplete();
                    break;
                case 6:
                    if (!firstClaimed)
                        engine.getStateMachine().startFall();
                    if (!secondClaimed)
                        engine.getActionManager().startTimedClimb(7);
                    break;
                case 7:
                    if (!firstClaimed)
                        engine.getIceSystem().pauseAfterHit();
                    if (!secondClaimed)
                        engine.getActionManager().startClimb();
                    break;
                case 8:
                    if (!firstClaimed)
                        engine.getEnemySystem().trackLateTask();
                    if (!secondClaimed)
                        engine.getEnemySystem().trackTask();
                    break;
                case 9:
                    if (!firstClaimed)
                        engine.getTrailRenderer().start(99999L);
                    if (!secondClaimed)
                        engine.getStateMachine().startLanding();
            }
        }
    }

    /**
     * Loads the current level and sets up its two achievements and
     * claimed flags.
     */
    public final void restore(boolean firstDone, boolean secondDone) {
        level = PrefsStore.getLevel(activity);
        awardGranted = false;
        // Level 10 gives allDone and leaves rewards and the claimed flags as they were.
        levelLimit = level + 10;
        if (level == 10) {
            allDone = true;
        } else {
            allDone = false;
            // Each level owns two consecutive entries, level*2 and level*2+1.
            rewards[0] = Achievement.priorityOrder[level * 2];
            rewards[1] = Achievement.priorityOrder[level * 2 + 1];
            RewardManager.firstClaimed = firstDone;
            RewardManager.secondClaimed = secondDone;
        }
    }

    public final Achievement[] getRewards() {
        return rewards;
    }
}
