/*
 * Builds its page as a single titled button and stores it in focusTarget each time the view is
 * created, so focusTarget always holds the latest view.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.socialmaster.p2p.R;

/** The options page of the main pager; an option of code 1 focuses focusTarget. */
public class OptionsPanel extends BaseFragment {
	public static View focusTarget;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		focusTarget = titleButton(getContext(), R.string.tab_options);
		return focusTarget;
	}

	/**
	 * Also used by ProxyPanel; title is a string resource id.
	 */
	static Button titleButton(Context context, int title) {
		Button button = new Button(context);
		button.setText(title);
		return button;
	}
}
