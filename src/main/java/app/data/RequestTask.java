/*
 * Runs one sign-in as a Runnable. run makes the blocking request on the calling thread, then posts
 * show to the main thread, because show touches views. show parses the reply and saves the session
 * and credentials to SessionStore and Prefs. It then fills the user info page and switches the
 * user pager to it. A missing reply, a nonzero code or malformed JSON each end instead with a
 * message on the login page.
 */
package app.data;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.socialmaster.p2p.R;

import app.Constants;
import app.Settings;
import app.ui.UserFragment;
import app.ui.account.LoginPage;
import app.ui.account.UserInfoFragment;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

/** Sends the sign-in to the chosen server, then shows the reply on the user pages. */
public class RequestTask implements Runnable {
	private final SessionStore store;
	private final HttpParams params;

	public RequestTask(SessionStore store, HttpParams params) {
		this.store = store;
		this.params = params;
	}

	@Override
	public void run() {
		String reply;
		try {
			// Any failure, whether network or text decoding, becomes a null reply, which show
			// reports as sign_in_failed.
			reply = new String(new GetRequest(Settings.server() + "/login").params(params).execute(), "UTF-8");
		} catch (Exception e) {
			reply = null;
		}
		String result = reply;
		SopCast.mainHandler.post(() -> show(result));
	}

	private void show(String reply) {
		UserFragment userFragment = (UserFragment) SopCast.getInstance().pagerAdapter.userFragment;
		try {
			if (reply == null) {
				userFragment.loginPage.messageView.setText(R.string.sign_in_failed);
				return;
			}
			JSONObject json = new JSONObject(reply);
			int code = json.getInt("code");
			// Stored before the check, so a refused sign-in also replaces the saved code.
			Prefs.putInt(Constants.loginCodeKey, code);
			// Any code other than 0 is a refusal, and the server's msg text is shown as it is.
			if (code != 0) {
				userFragment.loginPage.messageView.setText(json.getString("msg"));
				return;
			}
			// getInt, getLong and getString throw JSONException when a key is missing or has the
			// wrong type, and the catch below shows that error on the login page.
			AuthInfo info = new AuthInfo();
			JSONObject user = json.getJSONObject("user");
			info.user.user_name = user.getString("user_name");
			info.user.user_status = user.getInt("user_status");
			info.user.EndTime = user.getLong("EndTime");
			info.service.type = json.getJSONObject("service").getInt("type");
			SessionStore.authInfo = info;
			AuthCache.data = reply;
			store.session = json.getString("session");
			Prefs.putString(Constants.KEY_AUTH_DATA, reply);
			Prefs.putString(Constants.KEY_AUTH_TOKEN, store.session);
			Prefs.putString(Constants.KEY_ACCOUNT, Settings.accountName);
			Prefs.putString(Constants.KEY_SERVICE, json.getJSONObject("service").toString());
			// Keys 0 to 3 hold the account, password, prefix and code, which LoginPage's saved
			// getters read back. A nonempty saved account makes SopCast sign in again at the next
			// start.
			LoginPage.saveCredential(Settings.accountName, LoginPage.credentialKey(0));
			LoginPage.saveCredential(Settings.accountPassword, LoginPage.credentialKey(1));
			LoginPage.saveCredential(Settings.userNamePrefix, LoginPage.credentialKey(2));
			LoginPage.saveCredential(Settings.accountCode, LoginPage.credentialKey(3));
			// Server time minus local time. For example, a server time of 1000500 and a local time
			// of 1000000 give an offset of 500 ms.
			Prefs.timeOffset = json.getLong("time") - System.currentTimeMillis();
			SopCast.loginNotice = json.getString("notice");
			UserInfoFragment.noticeText.setText(SopCast.loginNotice);
			ConfigStore.configJson = json.getJSONObject("config").toString();

			UserInfoFragment page = userFragment.userInfoPage;
			userFragment.pageViewPager.setCurrentItem(Constants.pageIndexes[1]);
			page.refreshUserInfo();
			UserInfoFragment.buildOptionButtons(page, page.buttonContainer);
			UserInfoFragment.addInfoViews(page.getContext(), ConfigStore.configJson, page.panelOne, page.panelTwo);
			UserInfoFragment.selectFirstButton();
			page.setLogoutVisible(true);
		} catch (JSONException e) {
			userFragment.loginPage.messageView.setText(e.toString());
		}
	}
}
