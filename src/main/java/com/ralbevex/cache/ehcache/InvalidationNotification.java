/*
 * The key of the element that is removed to tell the other JVMs of an invalidation: the sender's
 * instance key and its invalidation data. It crosses JVMs over RMI, so it is serializable.
 */
package com.ralbevex.cache.ehcache;

import com.ralbevex.cache.InvalidationData;

import java.io.Serializable;

public class InvalidationNotification implements Serializable {

	private final String key;

	private final InvalidationData invalidationData;

	public InvalidationNotification(final String key, final InvalidationData invalidationData) {
		this.key = key;
		this.invalidationData = invalidationData;
	}

	public String getKey() {
		return key;
	}

	public InvalidationData getInvalidationData() {
		return invalidationData;
	}
}
