/*
 * Returns a new ControllerStatusEventListener on every call and ignores the properties passed in,
 * so each cache using this factory gets its own listener.
 */
package com.ralbevex.cache.ehcache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

/**
 * Factory for ControllerStatusEventListener
 */
public class ControllerStatusEventListenerFactory extends CacheEventListenerFactory {

	@Override
	public CacheEventListener createCacheEventListener(final Properties properties) {

		return new ControllerStatusEventListener();
	}

}
