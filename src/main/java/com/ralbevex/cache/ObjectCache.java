/*
 * A named cache of objects keyed by string.
 */
package com.ralbevex.cache;

public interface ObjectCache {

	Object get(String key);

	void put(String key, Object value);

	void remove(String key);
}
