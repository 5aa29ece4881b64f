/*
 * An ObjectCache over the Ehcache cache of the same name in the CacheManager built from ehcache.xml
 * on the classpath. propagate removes a key that carries this JVM's instance key and the data:
 * Ehcache tells the cache's listeners and replicators of the removal, and so the other JVMs.
 */
package com.ralbevex.cache.ehcache;

import com.ralbevex.cache.InvalidationData;
import com.ralbevex.cache.ObjectCache;
import com.ralbevex.cache.ObjectCachePropagater;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class EhCacheObjectCache implements ObjectCache, ObjectCachePropagater {

	private final Ehcache cache;

	public EhCacheObjectCache(final String name) {
		cache = CacheManager.create().addCacheIfAbsent(name);
	}

	public Object get(final String key) {
		Element element = cache.get(key);
		return null == element ? null : element.getObjectValue();
	}

	public void put(final String key, final Object value) {
		cache.put(new Element(key, value));
	}

	public void remove(final String key) {
		cache.remove(key);
	}

	public void propagate(final InvalidationData data) {
		cache.remove(new InvalidationNotification(Constants.INSTANCE_KEY, data));
	}
}
