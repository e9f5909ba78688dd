/*
 * Shared fixed values: the page indexes of the two pagers, and the preference keys under which
 * RequestTask stores a successful sign-in reply.
 */
package app;

public class Constants {
	/** pages of the user pager: login, account */
	public static final Integer[] pageIndexes = {0, 1};
	/** pages of the main pager, in the order of the menu's tabs */
	public static final int USER_PAGE = 0;
	public static final int PLAYER_PAGE = 1;
	public static final int OPTIONS_PAGE = 2;
	public static final int PROXY_PAGE = 3;

	/** the code of the last sign-in's reply: the login state, which logout removes */
	public static final String loginCodeKey = "LOGIN_CODE";
	/**
	 * An alias of loginCodeKey, so both names read and write the same preference.
	 */
	public static final String KEY_LOGIN_STATE = loginCodeKey;
	public static final String KEY_AUTH_DATA = "AUTH_DATA";
	public static final String KEY_AUTH_TOKEN = "AUTH_TOKEN";
	public static final String KEY_ACCOUNT = "ACCOUNT";
	public static final String KEY_SERVICE = "SERVICE";
}
