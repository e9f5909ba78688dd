/*
 * Holds the sign-in config text and the single SessionStore that SopCast.loginHelper shares.
 */
package app.data;

public class ConfigStore {
	/** the sign-in reply's config: key "2" notice lines, key "3" [[title], [[name, iconUrl, tabCode], ...]] */
	public static String configJson;
	public static final SessionStore sessionStore = new SessionStore();
}
