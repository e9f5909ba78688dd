/*
 * Once per process, loads the watch histories from SopCast.cache and starts a background version
 * check. SopCast.cache must exist before run is called, which SopCast.onCreate arranges. The check
 * fills a local VersionInfo and assigns AppConfig.versionInfo only after every field has parsed.
 * Any failure is logged and leaves the previous value in place.
 */
package app.data;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import app.AppUtil;
import app.Settings;
import app.util.LruCache;

import org.json.JSONObject;
import org.sopcast.android.SopCast;

/** The start's one-time work. */
public class StartupTasks {
	private static boolean done;

	@SuppressWarnings("unchecked")
	public static void run() {
		if (done) {
			return;
		}
		// Set before the work starts, so a failed version check is not retried until reset is
		// called.
		done = true;
		Object live = SopCast.cache.get("liveHistory");
		// A missing or expired entry gives a new empty map. The live history keeps 100 entries and
		// the video history keeps 1000.
		DataCache.liveHistory = live == null ? new LruCache<>(100) : (LruCache<String, String>) live;
		Object vod = SopCast.cache.get("vodHistory");
		DataCache.vodHistory = vod == null ? new LruCache<>(1000) : (LruCache<String, String>) vod;
		String url = Settings.server() + "/version";
		new Thread(() -> {
			try {
				JSONObject json = new JSONObject(new String(new GetRequest(url).cacheMode(CacheMode.DEFAULT).execute(), "UTF-8"));
				AppConfig.VersionInfo info = new AppConfig.VersionInfo();
				JSONObject release = json.getJSONObject("release");
				info.release.versionCode = release.getInt("versionCode");
				info.release.versionName = release.getString("versionName");
				info.release.changeLog = release.getString("changeLog");
				info.release.url = release.getString("url");
				info.incompatibleVersion = json.getInt("incompatibleVersion");
				AppConfig.versionInfo = info;
			} catch (Exception e) {
				AppUtil.log(e.toString());
			}
		}).start();
	}

	/** lets the start's work run again */
	public static void reset() {
		done = false;
	}
}
