/*
 * Pages override onKey and return true for the keys they handle.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** The screens' base: a key that a screen doesn't take is left to the view. */
public class BaseFragment extends Fragment {
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
