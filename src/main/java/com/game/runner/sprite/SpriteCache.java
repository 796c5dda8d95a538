/*
 * Caches one StaticSprite per frame id and returns the same instance on later requests.
 */
package com.game.runner.sprite;

import com.game.runner.SpriteManifest;

import java.util.HashMap;

public final class SpriteCache {
	
	/** 查找时复用的键 */
	private final CacheKey lookupKey = new CacheKey(this, 0);
	
	private HashMap cache;
	
	private StaticSprite cached;
	
	public SpriteCache() {
		this.cache = new HashMap();
	}
	
	public final StaticSprite getSprite(SpriteManifest manifest, int frame) {
		StaticSprite result;
		synchronized(this) {
			// The shared lookup key is mutated only under the lock, and a fresh key is stored
			// because lookupKey keeps changing. The manifest is used only on a miss, so a hit
			// returns the sprite built from the first manifest given.
			this.lookupKey.id = frame;
			this.cached = (StaticSprite) this.cache.get(this.lookupKey);
			if (this.cached == null) {
				this.cached = new StaticSprite(manifest, frame);
				this.cache.put(new CacheKey(this, frame), this.cached);
			}
			result = this.cached;
		}
		return result;
	}
}
