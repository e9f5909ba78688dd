/*
 * Static access to the private preferences file named settings. Each call fetches that file
 * through SopApplication.instance, so it works only after the application's onCreate has run.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.sopcast.android.SopApplication;

public class Prefs {
	/** the server's clock minus this clock, in milliseconds */
	public static long timeOffset;

	private static SharedPreferences prefs() {
		return SopApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public static String getString(String key) {
		// Returns the empty string for a key that was never written.
		return prefs().getString(key, "");
	}

	public static void putBoolean(String key, boolean value) {
		// apply writes to disk in the background, and the new value can be read at once.
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).apply();
	}

	/** writes what was changed to disk now */
	public static void save() {
		// Commits through a fresh editor that holds no changes of its own.
		prefs().edit().commit();
	}
}
