/*
 * Declares each game sound as a static SoundEntry. Each entry holds a raw resource id, a boolean
 * and a float, and ALL_SOUNDS gathers them into one array.
 */
package com.game.runner;

import com.ninja.jumpjump.flash.R;
import com.game.runner.sound.SoundEntry;

/** Static references to all game sound definitions. */
public final class Sounds {
    /**
     * This is the only entry whose boolean is false.
     */
    public static final SoundEntry BACKGROUND = new SoundEntry(R.raw.background, false, 1.0f);
    public static final SoundEntry JUMP = new SoundEntry(R.raw.jump, true, 1.0f);
    public static final SoundEntry LAND = new SoundEntry(R.raw.land, true, 1.0f);
    public static final SoundEntry SHELL_OFF = new SoundEntry(R.raw.shell_off, true, 1.0f);
    /**
     * Apart from BOSS_BODY_BULLET, this is the only float below or above the 1.0 default, at 0.9.
     */
    public static final SoundEntry SHELL_ON = new SoundEntry(R.raw.shell_on, true, 0.9F);
    public static final SoundEntry THROW_DART = new SoundEntry(R.raw.throw_dart, true, 1.0f);
    public static final SoundEntry TRANS_FIREMAN = new SoundEntry(R.raw.trans_fireman, true, 1.0f);
    public static final SoundEntry TRANS_FIREMAN_FLY = new SoundEntry(R.raw.trans_fireman_fly, true, 1.0f);
    public static final SoundEntry TRANS_STONEMAN = new SoundEntry(R.raw.trans_stoneman, true, 1.0f);
    public static final SoundEntry TRANS_STONEMAN_RUN = new SoundEntry(R.raw.trans_stoneman_run, true, 1.0f);
    public static final SoundEntry TRANS_STONEMAN_STOP = new SoundEntry(R.raw.trans_stoneman_stop, true, 1.0f);
    public static final SoundEntry TRANS_WATERMAN = new SoundEntry(R.raw.trans_waterman, true, 1.0f);
    public static final SoundEntry TRANS_WATERMAN_JUMP = new SoundEntry(R.raw.trans_waterman_jump, true, 1.0f);
    public static final SoundEntry TRANS_WATERMAN_SLIP = new SoundEntry(R.raw.trans_waterman_slip, true, 1.0f);
    public static final SoundEntry DIE = new SoundEntry(R.raw.die, true, 1.0f);
    public static final SoundEntry BTN_CLICK = new SoundEntry(R.raw.btn_click, true, 1.0f);
    public static final SoundEntry FIRECRACKERS = new SoundEntry(R.raw.firecrackers, true, 1.0f);
    public static final SoundEntry HIT_BADGUY = new SoundEntry(R.raw.hit_badguy, true, 1.0f);
    public static final SoundEntry HIT_BALCONY = new SoundEntry(R.raw.hit_balcony, true, 1.0f);
    public static final SoundEntry HIT_ICE = new SoundEntry(R.raw.hit_ice, true, 1.0f);
    public static final SoundEntry HIT_BIRD = new SoundEntry(R.raw.hit_bird, true, 1.0f);
    public static final SoundEntry HIT_DART = new SoundEntry(R.raw.hit_dart, true, 1.0f);
    public static final SoundEntry ARM_ATTACK = new SoundEntry(R.raw.arm_attack, true, 1.0f);
    public static final SoundEntry ARM_STRETCH = new SoundEntry(R.raw.arm_streth, true, 1.0f);
    public static final SoundEntry BOMB_BANG = new SoundEntry(R.raw.bombbang, true, 1.0f);
    /**
     * This float is set above the default, at 1.2.
     */
    public static final SoundEntry BOSS_BODY_BULLET = new SoundEntry(R.raw.bossbody_bullet, true, 1.2F);
    public static final SoundEntry BOSS_BODY_FREEZE = new SoundEntry(R.raw.bossbody_freenze, true, 1.0f);
    public static final SoundEntry BOSS_BODY_GLACIAL_RAY = new SoundEntry(R.raw.bossbody_glacialray, true, 1.0f);
    public static final SoundEntry CI_STRETCH = new SoundEntry(R.raw.ci_streth, true, 1.0f);
    public static final SoundEntry HEAD_AIRDROP = new SoundEntry(R.raw.head_airdrop, true, 1.0f);
    public static final SoundEntry HEAD_DOWN = new SoundEntry(R.raw.head_down, true, 1.0f);
    public static final SoundEntry HEAD_LANSER = new SoundEntry(R.raw.head_lanser, true, 1.0f);
    public static final SoundEntry HIT_MAMMAL = new SoundEntry(R.raw.hit_mammal, true, 1.0f);
    public static final SoundEntry BOSS_UNDERATTACK = new SoundEntry(R.raw.boss_underattack, true, 1.0f);
    public static final SoundEntry LEVEL_UP = new SoundEntry(R.raw.levelup, true, 1.0f);
    /**
     * The array holds all 35 entries declared above. Static fields initialize in textual order, so
     * this array must stay after every entry it names, or those slots would hold null.
     */
    public static final SoundEntry[] ALL_SOUNDS = {BACKGROUND, BTN_CLICK, DIE, FIRECRACKERS, HIT_BADGUY, HIT_BALCONY, HIT_BIRD, HIT_DART, HIT_ICE, HIT_MAMMAL, JUMP, LAND, SHELL_OFF, SHELL_ON, THROW_DART, TRANS_FIREMAN, TRANS_STONEMAN, TRANS_STONEMAN_RUN, TRANS_STONEMAN_STOP, TRANS_WATERMAN_JUMP, TRANS_WATERMAN_SLIP, TRANS_WATERMAN, ARM_ATTACK, ARM_STRETCH, BOMB_BANG, BOSS_BODY_BULLET, BOSS_BODY_FREEZE, BOSS_BODY_GLACIAL_RAY, CI_STRETCH, HEAD_AIRDROP, HEAD_DOWN, HEAD_LANSER, TRANS_FIREMAN_FLY, BOSS_UNDERATTACK, LEVEL_UP};
}
