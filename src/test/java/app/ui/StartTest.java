/*
 * Launches the app and checks that the user page opens on its login subpage with the account
 * subpage hidden. It then checks that clicking each menu entry shows only the pager page with the
 * same index.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppTest;

import org.junit.Test;
import org.sopcast.android.SopCast;

public class StartTest extends AppTest {
	@Test
	public void startShowsTheLoginPageAndEachTabShowsItsPage() {
		SopCast activity = launch();
		UserFragment user = (UserFragment) activity.pagerAdapter.userFragment;
		assertTrue(user.isVisible());
		assertTrue(user.loginPage.isVisible());
		assertTrue(user.userInfoPage.isHidden());
		for (int i = 0; i < activity.menuView.getChildCount(); i++) {
			activity.menuView.getChildAt(i).performClick();
			for (int page = 0; page < activity.pagerAdapter.getCount(); page++) {
				assertEquals(page == i, activity.pagerAdapter.getItem(page).isVisible());
			}
		}
	}
}
