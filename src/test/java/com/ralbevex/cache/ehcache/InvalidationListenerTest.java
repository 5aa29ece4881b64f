/*
 * Checks the listeners that ehcache.xml puts on the notifier cache: a removed notice from another
 * JVM has the controllers compiled and the named entries dropped; one from this JVM does nothing.
 */
package com.ralbevex.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbevex.cache.InvalidationData;
import com.ralbevex.cache.ObjectCache;

import COM.FutureTense.Common.ControllerProcessorImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import net.sf.ehcache.CacheManager;

import org.junit.Before;
import org.junit.Test;

public class InvalidationListenerTest {

	private ObjectCache notifier;

	@Before
	public void setUp() {
		notifier = CacheProvider.getCache("notifier");
		// COMPILED is static and shared across tests, so each test starts from an empty list.
		ControllerProcessorImpl.COMPILED.clear();
	}

	private static void removeNotice(final String key, final String... deps) {
		// The remove goes straight to the Ehcache, keyed by a notice, just as propagate does, so
		// the listeners from ehcache.xml fire. The key decides whether the notice counts as this
		// JVM's or another's.
		CacheManager.getInstance().getEhcache("notifier").remove(new InvalidationNotification(key, new InvalidationData(Arrays.asList(deps))));
	}

	@Test
	public void foreignNoticeCompilesTheNamedControllers() {
		// This JVM's own notice compiles nothing, and neither does a foreign notice that names no
		// WCS_Controller dependency.
		removeNotice(Constants.INSTANCE_KEY, "WCS_Controller:Home");
		assertTrue(ControllerProcessorImpl.COMPILED.isEmpty());
		removeNotice("other-jvm", "page:1");
		assertTrue(ControllerProcessorImpl.COMPILED.isEmpty());
		removeNotice("other-jvm", "WCS_Controller:Home", "page:1", "WCS_Controller:Search", "WCS_Controller:Home");
		// Only one set is passed: the prefix is stripped, duplicates merge, and page:1 is skipped,
		// so four names become {Home, Search}.
		assertEquals(Collections.singletonList(new HashSet<String>(Arrays.asList("Home", "Search"))), ControllerProcessorImpl.COMPILED);
	}

	@Test
	public void foreignNoticeDropsTheNamedEntries() {
		notifier.put("page:1", "one");
		notifier.put("page:2", "two");
		// This JVM's notice leaves the entry in place. The foreign notice then drops page:1 only,
		// and page:2 keeps its value.
		removeNotice(Constants.INSTANCE_KEY, "page:1");
		assertNotNull(notifier.get("page:1"));
		removeNotice("other-jvm", "page:1");
		assertNull(notifier.get("page:1"));
		assertEquals("two", notifier.get("page:2"));
	}
}
