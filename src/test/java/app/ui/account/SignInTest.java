package app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import app.AppTest;
import app.Constants;
import app.data.Preloader;
import app.ui.ProxyPanel;
import app.ui.SettingFragment;
import app.ui.UserFragment;

import common.option.store.OptionStore;

import java.security.Permission;

import org.junit.Test;
import org.sopcast.android.SopCast;

public class SignInTest extends AppTest {
	private long logins() {
		// Every recorded /login path is counted, whatever its result, so the number grows by one
		// per request.
		return server.requests.stream().filter("/login"::equals).count();
	}

	@Test
	public void goodAccountShowsTheAccountPage() throws Exception {
		UserInfoFragment page = signIn(launch(), "demo", "1234");
		waitFor(page::isVisible);
		assertEquals("demo", page.usernameView.getText().toString());
		assertEquals("Enabled", page.userStatusView.getText().toString());
		assertEquals("2031-01-01", page.expireTimeView.getText().toString());
		// Only the suffix is checked, because the day count depends on the current date.
		assertTrue(page.expireNoticeView.getText().toString().endsWith(" days left"));
		assertEquals("Service news: new channels this week", UserInfoFragment.noticeText.getText().toString());
		assertEquals("Welcome: all channels are on", ((TextView) page.panelTwo.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, page.logoutButton.getVisibility());
		// The first option button must be selected as soon as the account page shows.
		assertTrue(OptionStore.buttons.get(0).isSelected());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		SopCast activity = launch();
		UserInfoFragment page = signIn(activity, "demo", "4321");
		LoginPage loginPage = ((UserFragment) activity.pagerAdapter.userFragment).loginPage;
		// The message only arrives after the server answers, so the test waits until the view has
		// text.
		waitFor(() -> loginPage.messageView.length() > 0);
		assertEquals("Wrong account or password", loginPage.messageView.getText().toString());
		assertTrue(page.isHidden());
	}

	@Test
	public void eachOptionShowsItsIconAndOpensItsTab() throws Exception {
		SopCast activity = launch();
		UserInfoFragment page = signIn(activity, "demo", "1234");
		waitFor(page::isVisible);
		// assertSame compares the very Bitmap object, so the page must show the icon that
		// Preloader cached for that URL, not a fresh decode; the server prefixes icon paths with
		// its own address.
		assertSame(Preloader.icons.get(server.url + "/icon/sports.png"), icon(page));
		OptionStore.buttons.get(1).performClick();
		// Checking non-null first means that two nulls cannot pass the assertSame below.
		assertNotNull(Preloader.icons.get(server.url + "/icon/movies.png"));
		assertSame(Preloader.icons.get(server.url + "/icon/movies.png"), icon(page));
		assertEquals(View.GONE, activity.sdw.getVisibility());
		// The icon opens the proxy tab and puts focus on its focus target, while the option row
		// opens the settings page with focus on its player row.
		page.stackImage.performClick();
		assertTrue(activity.proxyTabButton.isChecked());
		assertTrue(ProxyPanel.focusTarget.isFocused());
		page.optionLayout.performClick();
		assertTrue(activity.pagerAdapter.getItem(Constants.PLAYER_PAGE).isVisible());
		assertTrue(SettingFragment.playerLayoutShared.isFocused());
	}

	private static Object icon(UserInfoFragment page) {
		// Throws ClassCastException when the image's drawable is not a BitmapDrawable.
		return ((BitmapDrawable) page.stackImage.getDrawable()).getBitmap();
	}

	@Test
	public void nextStartSignsInByItselfUntilLogout() throws Exception {
		waitFor(signIn(launch(), "demo", "1234")::isVisible);
		long before = logins();
		// restart() with no signIn call must still bring up the account page, since the saved
		// session signs in and costs exactly one more /login.
		UserInfoFragment page = ((UserFragment) restart().pagerAdapter.userFragment).userInfoPage;
		assertTrue(page.isVisible());
		waitFor(() -> page.usernameView.length() > 0);
		assertEquals(before + 1, logins());

		// Logout reaches System.exit, so a manager that allows every other permission turns the
		// exit into a SecurityException the test can catch; finally removes it again for later
		// tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, page.logoutButton::performClick);
		} finally {
			System.setSecurityManager(null);
		}
		UserFragment user = (UserFragment) restart().pagerAdapter.userFragment;
		assertTrue(user.loginPage.isVisible());
		// The pause gives any automatic sign-in time to reach the server; the count must stay at
		// before + 1, so no /login is sent after logout.
		Thread.sleep(300);
		idle();
		assertEquals(before + 1, logins());
	}
}
