/*
 * Names the dependencies whose cached entries are invalidated; it travels to the other JVMs inside
 * an InvalidationNotification, so it keeps its own serializable copy of the names.
 */
package com.ralbevex.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvalidationData implements Serializable {

	private final List<String> deps;

	public InvalidationData(final List<String> deps) {
		this.deps = new ArrayList<String>(deps);
	}

	public List<String> getDeps() {
		return deps;
	}
}
