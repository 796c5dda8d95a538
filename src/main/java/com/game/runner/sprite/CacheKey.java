/*
 * Map key for SpriteCache that holds a mutable frame id. Equality and hash use only the id, so
 * keys from different owners with the same id are equal.
 */
package com.game.runner.sprite;

final class CacheKey {
	final SpriteCache owner;
	
	int id;
	
	public CacheKey(SpriteCache owner, int id) {
		this.owner = owner;
		this.id = id;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if ((obj instanceof CacheKey)) {
			CacheKey other = (CacheKey) obj;
			return this.id == other.id;
		}		
		return false;
	}
	
	@Override
	public final int hashCode() {
		return this.id;
	}	 	
}
