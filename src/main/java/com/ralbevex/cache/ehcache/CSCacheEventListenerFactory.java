/*
 * Gives Ehcache a new ObjectCacheEventListener on every call and ignores the properties it is
 * passed.
 */
package com.ralbevex.cache.ehcache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class CSCacheEventListenerFactory extends CacheEventListenerFactory {

	@Override
	public CacheEventListener createCacheEventListener(final Properties properties) {

		return new ObjectCacheEventListener();
	}

}
