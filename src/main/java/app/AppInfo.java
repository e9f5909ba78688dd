/*
 * Plain static fields, filled once by SopApplication.onCreate before any screen opens.
 */
package app;

/** The installed app's version, read from the package at start. */
public class AppInfo {
	public static String versionName;
	public static int versionCode;
}
