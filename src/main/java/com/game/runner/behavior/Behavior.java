package com.game.runner.behavior;

import com.game.runner.EntityType;

/**
 * 接口基本的行为
 */
public interface Behavior {
	/** 处理行为 */
	void update();

	/** 对应的游戏对象类 */
	Class getActionClass();

	/** 获得类型 */
	EntityType getType();

	/** 进入行为 */
	void enter();

	/** 计数器+1 */
	void increment();

	/** 获得计数 */
	int getCount();

	/** 计数清零 */
	void reset();

}
