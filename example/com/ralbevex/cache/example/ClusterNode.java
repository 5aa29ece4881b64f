/*
 * Plays the host application's part on one cluster node, for the README's example: starts the
 * notifier cache, caches a WebReference, makes the node listening on the port given first its RMI
 * peer, propagates the dependency names given after it, and stops by itself within a bounded time.
 */
package com.ralbevex.cache.example;

import com.ralbevex.cache.InvalidationData;
import com.ralbevex.cache.ObjectCache;
import com.ralbevex.cache.WebReference;
import com.ralbevex.cache.ehcache.CacheProvider;
import com.ralbevex.cache.ehcache.EhCachePeerManager;

import java.util.Arrays;
import java.util.List;

import net.sf.ehcache.CacheManager;

public final class ClusterNode {

	public static void main(final String[] args) throws InterruptedException {
		CacheProvider.getCache("notifier");
		ObjectCache pages = CacheProvider.getCache("pages");
		WebReference home = new WebReference();
		home.setResolvedURL("/home");
		home.setHttpstatus(200);
		home.setWebRoot("localhost");
		pages.put("home", home);
		System.out.println("Cached: " + pages.get("home"));

		EhCachePeerManager peerManager = new EhCachePeerManager();
		peerManager.configure("cs-cache", args[0]);
		peerManager.register("localhost:" + args[0]);
		List<String> peers = peerManager.getPeerByCacheName("cs-cache", "notifier");
		// Waits up to 30 seconds for the other node to start.
		for (int i = 0; i < 60 && peers.isEmpty(); i++) {
			Thread.sleep(500);
			peers = peerManager.getPeerByCacheName("cs-cache", "notifier");
		}
		System.out.println("Peers: " + peers);
		if (args.length > 1 && !peers.isEmpty()) {
			List<String> deps = Arrays.asList(args).subList(1, args.length);
			CacheProvider.getCachePropagatorFor("notifier").propagate(new InvalidationData(deps));
			System.out.println("Sent: " + deps);
		}
		// Listens for the other node's notices before stopping.
		Thread.sleep(10000);
		CacheManager.getInstance().shutdown();
	}
}
