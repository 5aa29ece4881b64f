/*
 * Registers and unregisters a cluster node as an RMI peer of every Ehcache CacheManager in the
 * JVM. For each manager it rewrites the node into host:port, using the port mapped to that
 * manager's name. It then builds a //host:port/cache URI for each recognised replicated cache and
 * hands it to the manager's RMI peer provider. The recognised caches come from cacheNameList,
 * seeded with notifier and optionally replaced from the ehcache.names system property. The port
 * map can be overridden through configure, and both collections are static and shared by all
 * instances.
 */
package com.ralbevex.cache.ehcache;

import com.ralbevex.cache.PeerManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.CachePeer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EhCachePeerManager implements PeerManager {
	static final Log log = LogFactory.getLog("oracle.wcsites.cluster"); 

	/**
	 * Keyed by cache manager name, trimmed and in lower case, because processNode lowercases the
	 * name before lookup; values are port numbers held as strings.
	 */
	private static Map<String, String> cacheNamePort = new HashMap<String, String>();
	/**
	 * Order matters: configure assigns a four-port list to these names by position.
	 */
	private static String keys [] = {"ss-cache", "cs-cache", "cas-cache", "linked-cache"};
	private static final String SCHEME = "RMI";
	private static final String DEFAULTREPLICATEDCACHE = "notifier";
	/**
	 * Never assigned in this class, so the default branches of register and unregister always skip
	 * caches not named in CacheNames.
	 */
	private static boolean useDefaultCache = true;

	/* Cache Name List */
	public static List<String> cacheNameList = new ArrayList<String>();

	static {
		cacheNamePort.put("ss-cache", "40007");
		cacheNamePort.put("cs-cache", "40009");
		cacheNamePort.put("cas-cache", "40008");
		cacheNamePort.put("linked-cache", "40010");
		cacheNameList.add(DEFAULTREPLICATEDCACHE);
	}

	public enum CacheNames {
		NOTIFIER("notifier"), SESSIONCACHE("sessioncache"), OAMTICKETCACHE("oamticketcache"), TICKETCACHE("ticketcache"),DEFAULT("default");

		private String name ;
		private CacheNames(String name) {
			this.name =name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return getName();
		}
	}

	/**
	 * Matches ignoring case, so "SessionCache" maps to SESSIONCACHE; an unmatched name such as
	 * "foo", or null, yields DEFAULT.
	 */
	public CacheNames getCacheNames(String name) {
		CacheNames cacheName = null ;
		CacheNames [] names = CacheNames.values();
		for (CacheNames n : names) {
			if (n.getName().equalsIgnoreCase(name)) {
				cacheName = n ;
				break ;
			}
		}

		if (null == cacheName) {
			cacheName = CacheNames.DEFAULT ;
		}
		return cacheName;
	}

	public EhCachePeerManager() {
		String cname = System.getProperty("ehcache.names");
		// Only a value longer than eight characters replaces the shared list, so "notifier" alone
		// is ignored. Entries are split on commas without trimming, so "notifier, sessioncache"
		// yields " sessioncache", which never matches. Every new instance repeats this on the
		// static list.
		if (null != cname && cname.length() > 8) {
			cacheNameList.clear();
			cacheNameList.addAll(Arrays.asList(cname.split(",")));
		}
	}

	@Override
	public void register(String node) {
		List<CacheManager> managers = getAllCacheManagers();

		if (null == managers)
			return ;

		for(CacheManager mgr : managers){
			CacheManagerPeerProvider peerProvider = mgr.getCacheManagerPeerProvider(SCHEME);
			String mgrName = mgr.getName();
			// node is overwritten for each manager. This still works because the rewritten form
			// keeps a colon for the next processNode call to cut at.
			node = processNode(mgrName, node);
			String[] names = getAllCaches(mgr) ;

			// When there are no cache names, only the notifier URI is registered for the node.
			if (null == names){
				// Register node with cache name DEFAULTREPLICATEDCACHE
				String nodeName = buildCacheUri(node, DEFAULTREPLICATEDCACHE);
				peerProvider.registerPeer(nodeName);
				continue;
			}

			for (String name : names) {
				// Caches outside cacheNameList are skipped, even when CacheNames lists them.
				if (cacheNameList.contains(name)) {
					CacheNames cache = getCacheNames(name) ;
					switch (cache) {
					case NOTIFIER:
					case SESSIONCACHE:
					case OAMTICKETCACHE:
					case TICKETCACHE:
						String nodeName = buildCacheUri(node, name);
						peerProvider.registerPeer(nodeName);
						log.debug(" Added peer " + nodeName) ;
						// The lookup and loop below only log the peers the provider now holds for
						// this cache.
						Cache myCache = mgr.getCache(name) ;
						if (null != myCache) {
							List peers = peerProvider.listRemoteCachePeers(myCache);
							if (null != peers) {
								log.debug(" Found peer " + cache) ;
								for (int i = 0 ; i < peers.size(); i++) {
									log.debug(" Peer " + i + " " + peers.get(i));
								}
							}
						}
						break ;
					default:
						if (!useDefaultCache) {
							nodeName = buildCacheUri(node, name);
							peerProvider.registerPeer(nodeName);
						}
						break ;
					}	
				}
			}
		}
	}

	private String processNode(String mgrName, String node) {
		String newNode = node;
		// strip off the remote port number received from the operation
		newNode = newNode.substring(0, newNode.indexOf(":"));
		// strip off any leading and trailing quotes(")
		newNode = newNode.replaceAll("\"", "");
		// use the port configured for this cache manager
		return newNode + ":" + cacheNamePort.get(mgrName.toLowerCase());
	}

	@Override
	public void unregister(String node) {
		List<CacheManager> managers = getAllCacheManagers();
		if (null == managers)
			return ;

		for (CacheManager mgr : managers) {
			CacheManagerPeerProvider peerProvider = mgr.getCacheManagerPeerProvider(SCHEME);
			String[] names = getAllCaches(mgr) ;
			String mgrName = mgr.getName();
			node = processNode(mgrName, node);

			if (null == names){
				// Unregister node with cache name DEFAULTREPLICATEDCACHE
				String nodeName = buildCacheUri(node, DEFAULTREPLICATEDCACHE);
				peerProvider.unregisterPeer(nodeName);
				continue;
			}

			for (String name : names) {
				if (cacheNameList.contains(name)) {
					CacheNames cache = getCacheNames(name) ;
					switch (cache) {
					case NOTIFIER:
					case SESSIONCACHE:
					case OAMTICKETCACHE:
					case TICKETCACHE:
						String nodeName = buildCacheUri(node, name);
						peerProvider.unregisterPeer(nodeName);
						log.debug(" removed peer " + nodeName) ;
						break ;
					default :
						if (!useDefaultCache) {
							nodeName = buildCacheUri(node, name);
							peerProvider.unregisterPeer(nodeName);
						}
						break ;
					}	
				}
			}
		}		
	}

    @Override
    public List<String> getPeerByCacheName(String cachemanagerName, String cacheName) {
    	List<String> peers = new ArrayList<String>();
    	List<CacheManager> managers = getAllCacheManagers();
    	CacheManager manager = null ;
    	CacheManagerPeerProvider peerProvider = null ;
    	
		if (null != managers) {
			for (CacheManager mgr : managers) {
				if (mgr.getName().equalsIgnoreCase(cachemanagerName)) {
					manager = mgr ;
					peerProvider = mgr.getCacheManagerPeerProvider(SCHEME);
					break ;
				}
			}
			
			Ehcache ehcache = null == manager ? null : manager.getEhcache(cacheName);
			if (null != ehcache) {
				List cachePeer = peerProvider.listRemoteCachePeers(ehcache);
				if (null != cachePeer) {
					for (int i = 0; i < cachePeer.size(); i++) {
						CachePeer cpeer = (CachePeer)cachePeer.get(i);
						try {
							peers.add(cpeer.getUrl());
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					return peers;
				}
			}
		} else {
			log.info(" No ehcache manager found ") ;
		}
		
		return peers;
    }
	
	private String buildCacheUri(String node, String cacheName) {
		if (null == node || null == cacheName)
			return null;
		StringBuilder builder = new StringBuilder("//");
		builder.append(node).append("/").append(cacheName);

		log.debug(" Building URI " + builder.toString()) ;
		return builder.toString(); 
	}

	private List<CacheManager> getAllCacheManagers() {
		// Returns Ehcache's static list of CacheManagers as is, without copying it.
		return CacheManager.ALL_CACHE_MANAGERS ;
	}

	private void registerCache(CacheManagerPeerProvider peerProvider, String name) {
		peerProvider.registerPeer(name);
	}

	private void unregisterCache(CacheManagerPeerProvider peerProvider, String name) {
		peerProvider.unregisterPeer(name);
	}

	private String[] getAllCaches(CacheManager mgr) {
		String[] names = null ;
		if (null != mgr) {
			names = mgr.getCacheNames() ;
		}
		return names ;
	}

	@Override
	public void configure(String cacheName, String portString) {

		if (cacheName != null && portString != null) {
			
			String[] cNameList = cacheName.split(",");
			String[] pStringList = portString.split(",");

			if (cNameList.length == pStringList.length) {
				for (int k = 0; k < cNameList.length; k++) {
					cacheNamePort.put(cNameList[k].trim().toLowerCase(), pStringList[k]);
				}
			}
		} else if (portString != null) {
			String[] pStringList = portString.split(",");
			if (4 == pStringList.length) {
				for (int k = 0; k < pStringList.length; k++) {
					cacheNamePort.put(keys[k], pStringList[k]);
				}
			}
		}		
	}
}
