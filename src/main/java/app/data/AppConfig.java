/*
 * Holds the version check's result. StartupTasks fills a new VersionInfo on a worker thread and
 * publishes it through the volatile field only once it is complete.
 */
package app.data;

public class AppConfig {
	/** the server's answer to the version check; null until it came */
	public static volatile VersionInfo versionInfo;

	public static class VersionInfo {
		public Release release = new Release();
		/** installed versions at or below this one must update */
		public int incompatibleVersion;
	}

	public static class Release {
		public int versionCode;
		public String versionName;
		public String changeLog;
		public String url;
	}
}
