/*
 * Keeps one ObjectCache per name in a static map shared across the JVM and creates an
 * EhCacheObjectCache lazily on the first lookup of a name. Lookups are synchronized, so two
 * threads asking for a new name get the same instance. Removal only drops the map entry, so a
 * later lookup builds a fresh cache.
 */
package com.ralbevex.cache.ehcache;

import com.ralbevex.cache.ObjectCache;
import com.ralbevex.cache.ObjectCachePropagater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheProvider {

	private final static Map<String, ObjectCache> _cacheMap = new ConcurrentHashMap<String, ObjectCache>();

	/**
	 * Get the cache, creating it on first use.
	 * 
	 * @param name
	 * @return
	 */
	public synchronized static ObjectCache getCache(final String name) {
		ObjectCache cache = _cacheMap.get(name);
		if (null == cache) {
			cache = new EhCacheObjectCache(name);
			_cacheMap.put(name, cache);
		}

		return cache;
	}

	/**
	 * Remove the cache.
	 * 
	 * @param name
	 */
	
	public static void removeCache(final String name) {
		_cacheMap.remove(name);
	}

	/**
	 * Helper method to get the {@link ObjectCachePropagater} for the name.
	 * 
	 * @param name
	 * @return
	 */
	public static ObjectCachePropagater getCachePropagatorFor(final String name){
		// The cast throws ClassCastException if the cached object does not also implement
		// ObjectCachePropagater.
		return (ObjectCachePropagater)getCache(name);
	}

}
