/*
 * Defines the six scenes, each pairing a numeric code from 0 to 5 with a string label equal to its
 * name.
 */
package com.nordalin.msdfhj.scene;

/**
 * 场景定义
 */
public enum Scene {

	cover(0, "cover"), game(1, "game"), help(2, "help"), loading(3,"loading"), gameover(4,"gameover"), gamestop(5,"gamestop");
	public int code;
	public String label;

	private Scene(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
