/*
 * Adds no behaviour: clicks run AboutCloseListener.onClick, which only dismisses the dialog.
 */
package app.ui;

/** The update dialog's "later" button: closes the dialog, and the update waits for another time. */
public class UpdateCancelListener extends AboutCloseListener {
	public UpdateCancelListener(SettingFragment fragment) {
		super(fragment);
	}
}
