package app.ui;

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
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Button button = new Button(k());
		button.setText(R.string.tab_options);
		focusTarget = button;
		return button;
	}
}
