package app.ui;

import android.content.DialogInterface;

/** The update dialog's "later" button: the update waits for another time. */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
	public final SettingFragment fragment;

	public UpdateCancelListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
