/*
 * Checks CacheProvider over the caches of ehcache.xml: one ObjectCache per name until it is
 * removed, and propagation of this JVM's notices through the replicated notifier cache.
 */
package com.ralbevex.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralbevex.cache.InvalidationData;
import com.ralbevex.cache.ObjectCache;

import COM.FutureTense.Common.ControllerProcessorImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerAdapter;

import org.junit.Test;

public class CacheProviderTest {

	@Test
	public void oneObjectCachePerNameUntilRemoved() {
		// The same object comes back for a name both as ObjectCache and as propagator, since
		// EhCacheObjectCache implements both interfaces.
		ObjectCache cache = CacheProvider.getCache("pages");
		assertSame(cache, CacheProvider.getCache("pages"));
		assertSame(cache, CacheProvider.getCachePropagatorFor("pages"));
		cache.put("home", "Home page");
		assertEquals("Home page", cache.get("home"));
		cache.remove("home");
		assertNull(cache.get("home"));
		CacheProvider.removeCache("pages");
		// After removeCache, the next getCache builds a new instance.
		assertNotSame(cache, CacheProvider.getCache("pages"));
	}

	@Test
	public void propagateSendsThisJvmsNoticeThroughTheReplicatedCache() {
		CacheProvider.getCache("notifier");
		// The listener goes on the underlying Ehcache, so it sees every removal in the notifier
		// cache, including the one arriving back from the peer.
		Ehcache notifier = CacheManager.getInstance().getEhcache("notifier");
		// A thread-safe list is used because the removal delivered over RMI may be recorded on
		// another thread.
		final List<InvalidationNotification> seen = new CopyOnWriteArrayList<InvalidationNotification>();
		CacheEventListener capture = new CacheEventListenerAdapter() {
			@Override
			public void notifyElementRemoved(final Ehcache cache, final Element element) {
				// Every removal during this test is expected to be keyed by a notice; any other
				// key would throw ClassCastException here.
				seen.add((InvalidationNotification) element.getObjectKey());
			}
		};
		notifier.getCacheEventNotificationService().registerListener(capture);
		// This JVM's own RMI listener is its peer, so the notice also comes back over RMI.
		EhCachePeerManager peers = new EhCachePeerManager();
		peers.configure("cs-cache", System.getProperty("ehcache.port"));
		peers.register("localhost:0");
		// COMPILED is static and shared, so it is cleared first and the last check sees only this
		// test's calls.
		ControllerProcessorImpl.COMPILED.clear();
		try {
			CacheProvider.getCachePropagatorFor("notifier").propagate(new InvalidationData(Arrays.asList("WCS_Controller:Home")));
		} finally {
			// The peer and the listener are dropped even on failure, so later tests neither reach
			// this peer nor feed the list.
			peers.unregister("localhost:0");
			notifier.getCacheEventNotificationService().unregisterListener(capture);
		}
		assertEquals(2, seen.size());
		// Two distinct objects show that one removal was local and one was a deserialized copy
		// from the peer. Both carry this JVM's key, so nothing is compiled.
		assertNotSame(seen.get(0), seen.get(1));
		for (InvalidationNotification notice : seen) {
			assertEquals(Constants.INSTANCE_KEY, notice.getKey());
			assertEquals(Arrays.asList("WCS_Controller:Home"), notice.getInvalidationData().getDeps());
		}
		assertTrue(ControllerProcessorImpl.COMPILED.isEmpty());
	}
}
