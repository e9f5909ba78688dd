/*
 * Two static history maps. LiveFragment and VodFragment list their values, so the maps must be
 * non-null before those pages draw.
 */
package app.data;

import app.util.LruCache;

public class DataCache {
	/** watch histories, channel or video url -> its title; StartupTasks loads them */
	public static LruCache<String, String> liveHistory;
	public static LruCache<String, String> vodHistory;
}
