/*
 * Listens on an Ehcache cache and recompiles controllers when an element keyed by an
 * InvalidationNotification from another VM is removed. Dependencies prefixed WCS_Controller: are
 * collected into a set with the prefix stripped. The set is passed by reflection to
 * compileAllNoCacheInvalidation on a new ControllerProcessorImpl. Notifications carrying this VM's
 * instance key are ignored, and so are all other cache events.
 */
package com.ralbevex.cache.ehcache;

import com.ralbevex.cache.InvalidationData;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControllerStatusEventListener implements CacheEventListener {
	private static Log log =
        LogFactory.getLog(Constants.LOG_NOFIFICATION);		

    private static final String CACHE_KEY_PREFIX = "WCS_Controller:";
	
    /**
	 * Recompiles the controllers named in an invalidation notification received from another VM.
	 *
	 * @param cache
	 * @param element
	 * @throws net.sf.ehcache.CacheException
	 */
	public void notifyElementRemoved(final Ehcache cache, final Element element) throws CacheException {
		// The notification travels as the removed element's key, not its value; removals with
		// other key types are ignored.
		Object notificationObj = element.getKey();
		if(notificationObj instanceof InvalidationNotification) {
			InvalidationNotification notification = (InvalidationNotification)notificationObj;
			//Check if it is from this VM by checking the instance key.  If it is not from this VM continue
			if(!Constants.INSTANCE_KEY.equals(notification.getKey())) {
				InvalidationData invalidData = notification.getInvalidationData();
				Iterator<String> it = invalidData.getDeps().listIterator();
				// A dependency named twice is compiled once, because names go into a HashSet.
				Set<String> controllersInvalidated = new HashSet<String>();
				boolean recompile = false;
				while(it.hasNext()) {
					String depName = it.next();
					if(log.isDebugEnabled())
                        log.debug("ControllerStatusEventListener.notifyElementRemoved(): InvalidationNotification notification received for depName="+depName);
					// Example: WCS_Controller:Home adds Home to the set, and a dependency without
					// the prefix is skipped.
					if(depName.startsWith(CACHE_KEY_PREFIX)) {
						controllersInvalidated.add(getNameFromCacheKey(depName));
						recompile = true;
					}
				}
				if(recompile) {
					if(log.isDebugEnabled())
                        log.debug("ControllerStatusEventListener.notifyElementRemoved(): Compiling following Controllers " +setToString(controllersInvalidated));
					// Lookup, instantiation and invocation failures, including exceptions thrown
					// inside the compile method, are logged and not rethrown, so the removal event
					// completes normally.
					try{
						// The controller processor is loaded and invoked through reflection
						Class<?> c = Class.forName("COM.FutureTense.Common.ControllerProcessorImpl");
						Object processor = c.newInstance();
						// getMethod needs a public method whose single parameter type is exactly
						// Set.
						Method m = c.getMethod("compileAllNoCacheInvalidation",Set.class);
						m.invoke(processor, controllersInvalidated);
					}catch(Exception e) {
						log.error("ControllerStatusEventListener.notifyElementRemoved(): Failed to compile following controller on cache notification: " +setToString(controllersInvalidated)
								,e);
					}
				}
			}
		}
	}
	
	private String getNameFromCacheKey(String cacheKey) {
		return cacheKey.substring(CACHE_KEY_PREFIX.length());
	}
	
	private String setToString(Set<String> set) {
		// Example: {A, B} gives A,B, with a trailing comma, in HashSet order; an empty or null set
		// gives an empty string.
		if(set == null || set.size() == 0) return "";
		Iterator<String> it = set.iterator();
		StringBuffer sb = new StringBuffer();
		while(it.hasNext()) {
			sb.append(it.next()).append(",");
		}
		return sb.toString();
	}

	public void notifyElementPut(final Ehcache cache, final Element element)
			throws CacheException {
	}

	public void notifyElementUpdated(final Ehcache cache, final Element element)
			throws CacheException {
	}

	public void notifyElementExpired(final Ehcache cache, final Element element) {
	}

	public void notifyElementEvicted(final Ehcache cache, final Element element) {
	}

	public void notifyRemoveAll(final Ehcache cache) {

	}

	/**
	 * Called immediately after the CacheManager releases it's locks and begins
	 * dispose. Can be used for shutting down expensive resources that are
	 * shared across cache peers.
	 */
	public void dispose() {

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Refuses to be cloned, so each listener stays a single instance.
		throw new CloneNotSupportedException();
	}
}
