/*
 * Checks the rows of the settings page: each click steps a saved choice, and its label and Prefs
 * value are asserted. Every test starts from a fresh launch with the player tab opened. boot()
 * stands in for a device restart, so the auto-start choice can be seen acting on the boot
 * broadcast. The last test checks the arrows that focus shows and the DPAD_LEFT hand-off to the
 * menu.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.AppTest;
import app.Constants;
import app.Settings;
import app.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.sopcast.android.SopCast;

public class SettingsTest extends AppTest {
	private SopCast activity;
	private SettingFragment settings;

	/**
	 * idle() sits between the tab click and the lookup, so the settings page has been shown before
	 * its views are used.
	 */
	@Before
	public void openSettings() {
		activity = launch();
		activity.playerTabButton.performClick();
		idle();
		settings = (SettingFragment) activity.pagerAdapter.getItem(Constants.PLAYER_PAGE);
	}

	/**
	 * Sends the boot-completed broadcast as the system would, then returns and consumes the next
	 * activity the application started, or null when none was started.
	 */
	private Intent boot() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void autoStartIsSavedAndStartsTheAppAfterBoot() {
		// Before the toggle the broadcast starts nothing; after it, the same broadcast starts
		// SopCast, so the saved switch is read at boot time.
		assertNull(boot());
		settings.autoStartLayout.performClick();
		assertEquals("On", settings.autoStartText.getText().toString());
		assertTrue(Prefs.getBoolean("SP_IS_AUTO_START", false));
		assertEquals(SopCast.class.getName(), boot().getComponent().getClassName());
	}

	@Test
	public void serverChoiceIsSavedAndPicksTheAddress() {
		// Each click moves to the next server. From Main server, one click gives Backup server 1
		// at servers[1], and two more wrap back to index 0, so the test expects exactly three
		// servers.
		settings.serverLayout.performClick();
		assertEquals("Backup server 1", settings.serverText.getText().toString());
		assertEquals(Settings.servers[1], Settings.server());
		settings.serverLayout.performClick();
		settings.serverLayout.performClick();
		assertEquals("Main server", settings.serverText.getText().toString());
		// The default of -1 means a key that was never written fails the check instead of passing
		// as 0.
		assertEquals(0, Prefs.getInt("SERVER", -1));
	}

	@Test
	public void playerChoiceIsSaved() {
		// There are two choices only: one click turns 0 (System player) into 1 (ExoPlayer), and
		// the next turns it back to 0.
		settings.playerLayout.performClick();
		assertEquals("ExoPlayer", settings.playerText.getText().toString());
		assertEquals(1, Prefs.getInt("SP_PLAYER", -1));
		settings.playerLayout.performClick();
		assertEquals("System player", settings.playerText.getText().toString());
		assertEquals(0, Prefs.getInt("SP_PLAYER", -1));
	}

	@Test
	public void aboutShowsTheDialogWithCloseFocused() {
		settings.aboutUsLayout.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("SopCast for Android TV"));
		// Close is the positive button and must already hold focus when the dialog opens, before
		// any key is pressed.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isFocused());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void updateRowShowsTheVersion() {
		// The label and the version are joined with no space after the colon.
		assertEquals("Current version:1.0", settings.updateText.getText().toString());
	}

	@Test
	public void focusedRowShowsItsArrowsAndLeftGoesToTheMenu() {
		// The focused row shows its arrows, and a row that has lost focus hides them as INVISIBLE,
		// keeping their space. DPAD_LEFT from a row hands focus to the side menu.
		settings.serverLayout.requestFocus();
		assertEquals(View.VISIBLE, settings.serverLeftArrow.getVisibility());
		settings.autoStartLayout.requestFocus();
		assertEquals(View.INVISIBLE, settings.serverRightArrow.getVisibility());
		assertEquals(View.VISIBLE, settings.autoStartRightArrow.getVisibility());
		settings.autoStartLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(activity.menuView.hasFocus());
	}
}
