/*
 * Builds its page with OptionsPanel.titleButton and keeps that button in its own static
 * focusTarget, which is replaced whenever the view is recreated.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.socialmaster.p2p.R;

/** The proxy page of the main pager; an option of code 2 focuses focusTarget. */
public class ProxyPanel extends BaseFragment {
	public static View focusTarget;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		focusTarget = OptionsPanel.titleButton(getContext(), R.string.tab_proxy);
		return focusTarget;
	}
}
