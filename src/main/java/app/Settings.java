/*
 * Process-wide defaults and the current sign-in fields. LoginPage overwrites accountName and
 * accountPassword from its form before each request, and SessionStore reads them into the request
 * parameters.
 */
package app;

import app.util.Prefs;

public class Settings {
	public static boolean defaultAutoStart = false;
	public static boolean serverVisible = true;
	public static boolean vodConnTypeVisible = false;
	public static boolean aboutUsVisible = true;
	public static boolean showServicePeriod = true;
	public static boolean logoutEnabled = true;
	public static int defaultPlayer = 0;

	public static String accountName = "";
	public static String accountPassword = "";
	public static String userNamePrefix = "sc_";
	public static String accountCode = "";

	/** main, backup 1 and backup 2: the settings' server choice (SERVER) picks one */
	public static String[] servers = {"http://localhost:8080", "http://localhost:8081", "http://localhost:8082"};

	public static String server() {
		// Uses the stored SERVER index, or 0 when it is unset, so an index outside 0 to 2 throws.
		return servers[Prefs.getInt("SERVER", 0)];
	}
}
