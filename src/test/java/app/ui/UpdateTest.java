package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.AppInfo;
import app.AppTest;
import app.Constants;
import app.data.AppConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.SopCast;

public class UpdateTest extends AppTest {
	private SopCast activity;
	private SettingFragment settings;

	private AlertDialog clickUpdate() throws Exception {
		activity = launch();
		// The version check finishes asynchronously, so the click waits until versionInfo is set.
		waitFor(() -> AppConfig.versionInfo != null);
		settings = (SettingFragment) activity.pagerAdapter.getItem(Constants.PLAYER_PAGE);
		settings.updateLayout.performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerReleaseIsDownloadedAndOpenedForInstall() throws Exception {
		AlertDialog dialog = clickUpdate();
		assertEquals("Latest version: 2.0\nChannels start faster.", shadowOf(dialog).getMessage().toString());
		// A visible negative button lets the update be put off; the second test expects it GONE
		// for an incompatible build.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread, so the install intent only appears later.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The URI is made of the provider authority, the root name cache and the file name, which
		// is the form FileProvider serves from the cache directory.
		assertEquals("content://com.socialmaster.p2p.fileprovider/cache/sopcast-2.0.apk", intent.getData().toString());
		assertTrue(new File(activity.getCacheDir(), "sopcast-2.0.apk").isFile());
		// Reading back through the content resolver checks that the provider maps the URI to the
		// downloaded file, byte for byte against the server's copy.
		try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/release/sopcast-2.0.apk")), in.readAllBytes());
		}
	}

	@Test
	public void noNewerReleaseIsTheLatestAndAnIncompatibleOneCannotWait() throws Exception {
		// With versionCode 20 the installed build counts as the latest, so only a toast shows;
		// with 5 the release is offered, but with no negative button.
		AppInfo.versionCode = 20;
		clickUpdate();
		assertEquals("The installed version is the latest", ShadowToast.getTextOfLatestToast());
		AppInfo.versionCode = 5;
		// The second click reuses the launched activity and the versionInfo already fetched.
		settings.updateLayout.performClick();
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
