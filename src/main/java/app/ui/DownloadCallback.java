/*
 * Receives download events from okgo's FileCallback, which saves the file to dir/name. The dialog
 * and builder belong to the update dialog, whose positive button shows the percentage done.
 */
package app.ui;

import android.content.DialogInterface;

import com.lzy.okgo.callback.FileCallback;

import app.widget.dialog.AlertDialogBuilder;

import java.io.File;

/** Shows the download's progress on the update dialog's button, then installs the file, or shows the error. */
public class DownloadCallback extends FileCallback {
	public final SettingFragment fragment;
	public final String url;
	public final DialogInterface dialog;
	public final AlertDialogBuilder builder;

	public DownloadCallback(SettingFragment fragment, String dir, String name, String url,
			DialogInterface dialog, AlertDialogBuilder builder) {
		super(dir, name);
		this.fragment = fragment;
		this.url = url;
		this.dialog = dialog;
		this.builder = builder;
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize) {
		// An unknown or zero total is skipped, which avoids dividing by zero. Multiplying before
		// dividing keeps whole percents, so 512 of 2048 bytes shows 25%.
		if (totalSize > 0) {
			builder.positiveButton.setText(currentSize * 100 / totalSize + "%");
		}
	}

	@Override
	public void onSuccess(File file) {
		dialog.dismiss();
		fragment.installApk(file);
	}

	/**
	 * The dialog stays open after an error, and its message is replaced by the error text and the
	 * url.
	 */
	@Override
	public void onError(Exception error) {
		((android.app.AlertDialog) dialog).setMessage(error.getMessage() + "\n" + url);
	}
}
