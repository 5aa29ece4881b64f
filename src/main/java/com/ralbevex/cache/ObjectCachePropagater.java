/*
 * Sends invalidation data from this JVM to the other JVMs of the cluster.
 */
package com.ralbevex.cache;

public interface ObjectCachePropagater {

	void propagate(InvalidationData data);
}
