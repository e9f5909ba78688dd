// Stand-in for OkGo's CacheMode (OkGo is served by no registry here): whether a request keeps its response.
package com.lzy.okgo.cache;

/**
 * OkGo's enum has further modes, such as IF_NONE_CACHE_REQUEST, that this stub lacks.
 */
public enum CacheMode {
	NO_CACHE,
	/** the response is kept in CacheManager and answers the same url until the cache is cleared */
	DEFAULT
}
