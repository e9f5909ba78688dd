/*
 * Collects plain fields and turns them into an android AlertDialog in create. The positive
 * button's click is rewired to call positiveListener without the default dismiss, so the dialog
 * can stay open and show download progress on positiveButton.
 */
package app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/** Builds the app's dialogs; the positive button's listener leaves the dialog open. */
public class AlertDialogBuilder {
	public Context context;
	public String title;
	public String message;
	public int icon;
	public String positiveText;
	public DialogInterface.OnClickListener positiveListener;
	public String negativeText;
	public DialogInterface.OnClickListener negativeListener;
	/** set by create() */
	public Button positiveButton;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public void setTitle(int resId) {
		title = context.getString(resId);
	}

	public Dialog create() {
		// The positive button gets a null listener here; the real one is attached after creation
		// below.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(icon).setPositiveButton(positiveText, null);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		AlertDialog dialog = builder.create();
		// Building the views first lets getButton return the button instead of null.
		dialog.create();
		positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// positiveListener is read at click time, so it must be set before the user clicks.
		positiveButton.setOnClickListener(v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
		// focus the button again once the dialog's window is attached, where a touch mode before it refused
		positiveButton.post(positiveButton::requestFocus);
		return dialog;
	}
}
