/*
 * Holds a width-height pair and the process-wide current screen size. setCurrent replaces current
 * and reports whether no entry of KNOWN_SIZES matches it; equals ignores orientation by comparing
 * the short and long sides.
 */
package com.game.runner.screen;

public final class ScreenSize {

	/**
	 * Null until first assigned, which setCurrent does on every call.
	 */
	public static ScreenSize current;

	public static final ScreenSize SIZE_240_320 = new ScreenSize(240, 320);
	public static final ScreenSize SIZE_240_400 = new ScreenSize(240, 400);
	public static final ScreenSize SIZE_320_480 = new ScreenSize(320, 480); // HVGA
	public static final ScreenSize SIZE_480_800 = new ScreenSize(480, 800);
	public static final ScreenSize SIZE_480_854 = new ScreenSize(480, 854); // FWVGA
	public static final ScreenSize SIZE_600_1024 = new ScreenSize(600, 1024); // WSVGA
	public static final ScreenSize SIZE_800_1200 = new ScreenSize(800, 1200);
	public static final ScreenSize SIZE_240_432 = new ScreenSize(240, 432);

	public static final ScreenSize[] KNOWN_SIZES = new ScreenSize[0];

	/** 设置当前屏幕宽度(width) 和高度(height)，返回该尺寸是否不在 KNOWN_SIZES 中 */
	public static boolean setCurrent(int width, int height) {
		// The new instance is assigned before the search, so current changes whether or not the
		// size is known.
		current = new ScreenSize(width, height);
		boolean isNew = true;
		for (ScreenSize size : KNOWN_SIZES) {
			if (size.equals(current)) {
				isNew = false;
				break;
			}
		}
		return isNew;
	}

	private int width;

	private int height;

	private ScreenSize(int _width, int _height) {
		this.width = _width;
		this.height = _height;
	}

	@Override
	public final boolean equals(Object object) {
		boolean result = true;
		if (object == this) {
			return result;
		}
		if (!(object instanceof ScreenSize)) {
			result = false;
			return result;
		}
		ScreenSize size = (ScreenSize) object;
		// Comparing the shorter and the longer side makes 240x320 equal to 320x240, while 240x400
		// differs because its longer side is 400, not 320.
		int thisShort = Math.min(width, height);
		int otherShort = Math.min(size.width, size.height);
		int thisLong = Math.max(width, height);
		int otherLong = Math.max(size.width, size.height);
		if (thisShort != otherShort || thisLong != otherLong) {
			result = false;
			return result;
		}
		return result;
	}
}
