/*
 * Adds and drops cluster nodes as peers of the JVM's caches, lists the peers of a cache, and sets
 * the peer port used for each cache manager.
 */
package com.ralbevex.cache;

import java.util.List;

public interface PeerManager {

	void register(String node);

	void unregister(String node);

	List<String> getPeerByCacheName(String cachemanagerName, String cacheName);

	void configure(String cacheName, String portString);
}
