/*
 * The sign-in button reads the form into Settings and starts the request through UserInfoFragment.
 * RequestTask later writes its result to messageView and, on success, stores the credentials
 * through saveCredential under KEYS. The saved getters read them back, and SopCast uses
 * savedAccount to decide on an automatic sign-in at start.
 */
package app.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.Settings;
import app.ui.BaseFragment;
import app.util.Prefs;

import com.socialmaster.p2p.R;

/** Page 0 of the user pager: the sign-in form, and the store of the credentials that signed in. */
public class LoginPage extends BaseFragment {
	/**
	 * credentialKey and the saved getters share this order, so reordering the array changes what
	 * each of them reads.
	 */
	private static final String[] KEYS = {"login_account", "login_password", "login_prefix", "login_code"};
	public EditText accountView;
	public EditText passwordView;
	public TextView messageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login_page, null);
		accountView = rootView.findViewById(R.id.account);
		passwordView = rootView.findViewById(R.id.password);
		messageView = rootView.findViewById(R.id.message);
		rootView.findViewById(R.id.sign_in).setOnClickListener(v -> {
			// Settings is updated first because the request builds its parameters from it.
			Settings.accountName = accountView.getText().toString();
			Settings.accountPassword = passwordView.getText().toString();
			messageView.setText("");
			UserInfoFragment.getInstance().startRequest();
		});
		return rootView;
	}

	public void reset() {
		accountView.setText("");
		passwordView.setText("");
	}

	/** the key of credential i: 0 account, 1 password, 2 user name prefix, 3 code */
	public static String credentialKey(int i) {
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return KEYS[i];
	}

	public static void saveCredential(String value, String key) {
		Prefs.putString(key, value);
	}

	/**
	 * Returns the empty string when nothing was saved.
	 */
	public static String savedAccount() {
		return Prefs.getString(KEYS[0]);
	}

	public static String savedPassword() {
		return Prefs.getString(KEYS[1]);
	}

	public static String savedPrefix() {
		return Prefs.getString(KEYS[2]);
	}

	public static String savedCode() {
		return Prefs.getString(KEYS[3]);
	}
}
