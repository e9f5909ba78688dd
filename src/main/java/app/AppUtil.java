/*
 * Small static helpers; log sends every message at debug level under one fixed tag.
 */
package app;

import android.util.Log;

public class AppUtil {
	public static void log(String message) {
		Log.d("SopCast", message);
	}

	/** The code's string-hiding call: its hidden strings are kept as they are, not decoded. */
	public static String decode(String hidden) {
		return hidden;
	}
}
