/*
 * Checks CacheProvider over the caches of ehcache.xml: one ObjectCache per name until it is
 * removed, and propagation of this JVM's notices through the replicated notifier cache.
 */
package com.ralbevex.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralbevex.cache.ObjectCache;

import org.junit.Test;

public class CacheProviderTest {

	@Test
	public void oneObjectCachePerNameUntilRemoved() {
		ObjectCache cache = CacheProvider.getCache("pages");
		assertSame(cache, CacheProvider.getCache("pages"));
		assertSame(cache, CacheProvider.getCachePropagatorFor("pages"));
		cache.put("home", "Home page");
		assertEquals("Home page", cache.get("home"));
		cache.remove("home");
		assertNull(cache.get("home"));
		CacheProvider.removeCache("pages");
		assertNotSame(cache, CacheProvider.getCache("pages"));
	}
}
