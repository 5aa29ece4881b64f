/*
 * Listens on an Ehcache cache and, when an element keyed by an InvalidationNotification from
 * another VM is removed, removes the entries named by its dependencies from that cache without
 * replicating the removals. Notifications carrying this VM's instance key are ignored, and so are
 * all other cache events.
 */
package com.ralbevex.cache.ehcache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListenerAdapter;

public class ObjectCacheEventListener extends CacheEventListenerAdapter {

	@Override
	public void notifyElementRemoved(final Ehcache cache, final Element element) throws CacheException {
		Object notificationObj = element.getKey();
		if (notificationObj instanceof InvalidationNotification) {
			InvalidationNotification notification = (InvalidationNotification) notificationObj;
			if (!Constants.INSTANCE_KEY.equals(notification.getKey())) {
				for (String depName : notification.getInvalidationData().getDeps()) {
					cache.remove(depName, true);
				}
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
