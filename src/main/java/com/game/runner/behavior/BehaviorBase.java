/*
 * Keeps a per-instance counter for behaviors: increment adds one, getCount reads it, and reset
 * sets it back to zero.
 */
package com.game.runner.behavior;

public abstract class BehaviorBase implements Behavior {

	private int timeout;

	private int count;
	public BehaviorBase(){
		this.timeout = 3;
		this.count = 0;
	}
	
	@Override
	public final void increment()
	{
		count++;
	}
	
	@Override
	public final int getCount()
	{	
		return count;
	}
	
	@Override
	public final void reset()
	{
		count = 0;
	}
}
