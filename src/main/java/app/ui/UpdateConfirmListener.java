/*
 * Starts the download through SettingFragment.downloadApk with the current release url.
 * AppConfig.versionInfo must already be set. The builder is passed on so that progress can show on
 * its positive button.
 */
package app.ui;

import android.content.DialogInterface;

import app.data.AppConfig;
import app.widget.dialog.AlertDialogBuilder;

/** The update dialog's "update now" button: downloads the release's file. */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
	public final SettingFragment fragment;
	public final AlertDialogBuilder builder;

	public UpdateConfirmListener(SettingFragment fragment, AlertDialogBuilder builder) {
		this.fragment = fragment;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.downloadApk(AppConfig.versionInfo.release.url, builder, dialog);
	}
}
