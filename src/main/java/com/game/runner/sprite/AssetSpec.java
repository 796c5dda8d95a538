package com.game.runner.sprite;

/**
 * One image of the sheet: where its file lives, its size and its texture.
 */
public final class AssetSpec {
	/** index into SpriteSheet's asset prefixes */
	public int prefixIndex;

	/** scene (texture group) the image belongs to */
	public int sceneIndex;

	public String fileName;

	/** horizontal size */
	public int width;

	/** vertical size */
	public int height;

	/** size of the power-of-two texture holding the image */
	public int texWidth;

	public int texHeight;

	/** set by SpriteSheet.loadTextures */
	public int textureId = 0;

	public AssetSpec(int prefixIndex, int sceneIndex, String fileName, int width,
			int height, int texWidth, int texHeight) {
		this.prefixIndex = prefixIndex;
		this.sceneIndex = sceneIndex;
		this.fileName = fileName;
		this.width = width;
		this.height = height;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
	}

	/**
	 * Scene 1 keeps the group contiguous in SpriteSheet.setFrames.
	 */
	public AssetSpec(String fileName, int width, int height, int texWidth,
			int texHeight) {
		this(1, 1, fileName, width, height, texWidth, texHeight);
	}
}
