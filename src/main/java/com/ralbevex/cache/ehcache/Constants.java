/*
 * Collects the string constants for the ehcache-backed cache: a per-VM instance key plus
 * configuration property names.
 */
package com.ralbevex.cache.ehcache;

import java.lang.management.ManagementFactory;
import java.util.Random;

public final class Constants {

	/**
	 * Built once at class load from the JVM runtime name plus a random int;
	 * ControllerStatusEventListener compares it with a notification's key to skip notifications
	 * sent from this VM.
	 */
	public final static String INSTANCE_KEY = ManagementFactory.getRuntimeMXBean().getName() + new Random().nextInt();
	
	public final static String CONFIG_PROPERTY_NAME = "CONFIG_NAME";

	public final static String RUN_PURGE = "purge.entries";

	public final static String PURGE_INTERVAL = "purge.interval";

	public final static String PURGE_INITIAL_DELAY = "purge.initial.delay";

	public final static String RUN_FLUSH = "flush.entries";

	public final static String FLUSH_INTERVAL = "flush.interval";

	public final static String FLUSH_INITIAL_DELAY = "flush.initial.delay";

	public final static String RETURN_STALE = "returnStale";
	
	public final static String MAX_BACKGROUND_REGEN_THREADS = "cacheregen.background.threads";
	
	public final static String LOG_NOFIFICATION = "oracle.wcsites.cache.notification";

	
}
