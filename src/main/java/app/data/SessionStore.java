/*
 * Holds the sign-in session. buildRequestParams packs the Settings credentials together with a
 * store's session, and logout resets that session to the empty string, so the next request sends
 * an empty session.
 */
package app.data;

import com.lzy.okgo.model.HttpParams;

import app.Settings;

import org.sopcast.android.beans.AuthInfo;

public class SessionStore {
	public static AuthInfo authInfo;
	/** the session that the server gave at the last sign-in */
	public String session = "";

	public static HttpParams buildRequestParams(SessionStore store) {
		HttpParams params = new HttpParams();
		params.put("account", Settings.accountName);
		params.put("password", Settings.accountPassword);
		params.put("code", Settings.accountCode);
		params.put("session", store.session);
		return params;
	}

	public void logout() {
		session = "";
	}
}
