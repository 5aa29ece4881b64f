/*
 * Checks EhCachePeerManager against this JVM's own RMI listener: live peers registered, listed and
 * unregistered, ports set by configure, the ehcache.names list, and the cache name mapping.
 */
package com.ralbevex.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EhCachePeerManagerTest {

	/**
	 * The port of this JVM's RMI listener is read from a system property and shared by setUp and
	 * the expected peer URL.
	 */
	private static final String PORT = System.getProperty("ehcache.port");

	private final EhCachePeerManager peers = new EhCachePeerManager();

	@Before
	public void setUp() {
		// The notifier cache is created first, so it exists in the CacheManager before peers are
		// looked up.
		CacheProvider.getCache("notifier");
		peers.configure("cs-cache", PORT);
	}

	private List<String> registeredPeers(final EhCachePeerManager manager) {
		manager.register("\"localhost\":8080");
		try {
			return manager.getPeerByCacheName("CS-Cache", "notifier");
		} finally {
			manager.unregister("localhost:8080");
		}
	}

	@Test
	public void registerListsTheLivePeerAndUnregisterDropsIt() {
		assertEquals(Collections.singletonList("//localhost:" + PORT + "/notifier"), registeredPeers(peers));
		assertTrue(peers.getPeerByCacheName("cs-cache", "notifier").isEmpty());
	}

	@Test
	public void configureSetsPortsByNameOrFourInOrder() {
		// Names and ports pair by position, so CS-Cache gets port 1, which has no listener, and no
		// peer is found.
		peers.configure("ss-cache,CS-Cache", "2,1");
		assertTrue(registeredPeers(peers).isEmpty());
		// With no names, the second of the four ports is expected to go to cs-cache, which brings
		// back the one live peer.
		peers.configure(null, "1," + PORT + ",3,4");
		assertEquals(1, registeredPeers(peers).size());
		peers.configure("cs-cache,ss-cache", "1");
		peers.configure(null, "1,2,3");
		// A count of 1 shows that neither the mismatched names and ports nor the three-port list
		// moved cs-cache off the listener port.
		assertEquals(1, registeredPeers(peers).size());
	}

	@Test
	public void ehcacheNamesReplacesTheReplicatedCaches() {
		// When ehcache.names lists only ticketcache, notifier is not replicated and no peer is
		// found.
		System.setProperty("ehcache.names", "ticketcache");
		try {
			assertTrue(registeredPeers(new EhCachePeerManager()).isEmpty());
		} finally {
			System.setProperty("ehcache.names", "notifier,ticketcache");
			// A manager is built while the property lists notifier again, so later tests find
			// notifier replicated.
			new EhCachePeerManager();
			System.clearProperty("ehcache.names");
		}
		assertEquals(1, registeredPeers(peers).size());
	}

	@Test
	public void getCacheNamesIgnoresCaseAndFallsBackToDefault() {
		// Lookup ignores case, and an unknown name falls back to DEFAULT.
		assertEquals(EhCachePeerManager.CacheNames.SESSIONCACHE, peers.getCacheNames("SessionCache"));
		assertEquals(EhCachePeerManager.CacheNames.DEFAULT, peers.getCacheNames("foo"));
	}
}
