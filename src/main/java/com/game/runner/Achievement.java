/*
 * Enumerates twenty achievements, each with a distinct integer code between 20 and 40.
 * priorityOrder lists every one of them exactly once, in an order that differs from declaration
 * order.
 */
package com.game.runner;

public enum Achievement {
	A_score1(38),
	A_score2(39),
	A_score3(40),
	A_killArm(28),
	A_killBody(29),
	A_killHead(32),
	A_pKillArm(36),
	A_pKillBody(37),
	A_cAvatarIce(21),
	A_cAvatarStone(22),
	A_cAvatarFire(20),
	A_desObsticle1(23),
	A_desObsticle2(24),
	A_earnShell1(25),
	A_earnShell2(26),
	A_notouchuntil900(35),
	A_killTank(34),
	A_killPlane(33),
	A_killDart(30),
	A_killByLaser(31);
	
	/*
	 * achievements in priority order
	 */
	public static Achievement[] priorityOrder = { 
			A_cAvatarIce, A_killTank, A_score1, A_earnShell1, A_killArm, 
			A_desObsticle1, A_killDart, A_notouchuntil900, A_killBody, A_earnShell2, 
			A_score2, A_pKillArm, A_cAvatarStone, A_desObsticle2, A_pKillBody, 
			A_killPlane, A_killHead, A_killByLaser, A_score3, A_cAvatarFire};
	
	/**
	 * Set once by the constructor and read through getCode, so the code is not the ordinal:
	 * A_score1 has ordinal 0 but code 38.
	 */
	private int code;
	private Achievement(int code){
		this.code = code;
	}
	
	/**
	 * @return the code of this achievement
	 */
	public final int getCode(){
		return this.code;
	}
}
