/*
 * Holds the position, size, scale, rotation, scroll and visibility state that sprite subclasses
 * read when they build and draw their geometry.
 */
package com.nordalin.msdfhj.sprite;

/**
 * 所有精灵的基类
 *
 */
public abstract class BaseSprite {
	protected float height;
	/**
	 * 缩放
	 */
	public float scale;
	/**
	 * 旋转角度
	 */
	public float rotation;
	protected float scaleX;
	protected float scaleY;
	protected float scaleZ;
	/**
	 * 精灵左上角x,y的位置，在上级坐标系中的位置
	 */
	public float posX, posY, posZ;
	protected float scrollX;
	protected float scrollY;
	protected float width;
	/**
	 * 是否显示
	 */
	public boolean visible;

	/**
	 * @return 图片的高度
	 */
	public final float getHeight() {
		return this.height;
	}
	/**
	 * 纵向滚动
	 * @param scrollY 滚动距离
	 */
	public final void setScrollY(final float scrollY) {
		// Vertical scrolling clears any horizontal offset, so only the vertical offset remains
		// after this call.
		this.scrollX = 0;
		this.scrollY = scrollY;
	}

	/**
	 * Sprites start visible, with unit scale on every axis and no rotation, and have zero size
	 * until a subclass sets width and height.
	 */
	public BaseSprite() {
		width = 0;
		height = 0;
		scaleX = 1;
		scaleY = 1;
		scaleZ = 1;
		rotation = 0;
		scale = 1;
		visible = true;
	}
}
