/*
 * Closes the dialog it is attached to. UpdateCancelListener reuses this class, so both buttons
 * behave alike.
 */
package app.ui;

import android.content.DialogInterface;

/** The about dialog's Close button. */
public class AboutCloseListener implements DialogInterface.OnClickListener {
	public final SettingFragment fragment;

	public AboutCloseListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
