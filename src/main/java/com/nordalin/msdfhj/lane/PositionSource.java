/*
 * Supplies an x/y point for a sparkle effect's spawn area.
 */
package com.nordalin.msdfhj.lane;

public interface PositionSource {

	float getX();

	float getY();
}
