// Stand-in for OkGo's CacheManager: the responses that requests with a caching mode keep, by url.
package com.lzy.okgo.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
	private static final CacheManager INSTANCE = new CacheManager();
	/**
	 * Entries are kept in memory for the process, whereas OkGo's CacheManager stores them in a
	 * database.
	 */
	public final Map<String, byte[]> responses = new ConcurrentHashMap<>();

	public static CacheManager getInstance() {
		return INSTANCE;
	}

	public void clear() {
		responses.clear();
	}
}
