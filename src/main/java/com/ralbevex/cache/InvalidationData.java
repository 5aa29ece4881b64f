/*
 * Names the dependencies whose cached entries are invalidated; it travels to the other JVMs inside
 * an InvalidationNotification, so it is serializable.
 */
package com.ralbevex.cache;

import java.io.Serializable;
import java.util.List;

public class InvalidationData implements Serializable {

	private final List<String> deps;

	public InvalidationData(final List<String> deps) {
		this.deps = deps;
	}

	public List<String> getDeps() {
		return deps;
	}
}
