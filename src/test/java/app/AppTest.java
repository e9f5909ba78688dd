/*
 * Base class for Robolectric tests. startServer points every server slot at one shared stub,
 * freshProcess clears the static state a new process would not have, and launch builds SopCast and
 * drains the main looper. Tests drive the UI on the main looper and use waitFor to let replies
 * from worker threads arrive.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowInstrumentation;

import app.data.AppConfig;
import app.data.Preloader;
import app.data.SessionStore;
import app.data.StartupTasks;
import app.ui.UserFragment;
import app.ui.account.LoginPage;
import app.ui.account.UserInfoFragment;

import com.lzy.okgo.db.CacheManager;
import com.socialmaster.p2p.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sopcast.android.SopCast;

import stub.StubServer;

/** Starts the stand-in server once and the app as a fresh process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The field is static, so the stub starts once per test JVM and all subclasses share it.
		if (server == null) {
			server = new StubServer();
		}
		// All three slots point at the stub, so any SERVER preference reaches it.
		Settings.servers = new String[]{server.url, server.url, server.url};
	}

	@Before
	public void freshProcess() {
		StartupTasks.reset();
		AppConfig.versionInfo = null;
		CacheManager.getInstance().clear();
		Preloader.reset();
		// A fixed installed version for every test.
		AppInfo.versionCode = 10;
		SessionStore.authInfo = null;
		SopCast.accountState = "0";
		Settings.userNamePrefix = "sc_";
	}

	/** a new process: only what the app saved stays */
	protected SopCast restart() {
		freshProcess();
		return launch();
	}

	/** signs in through the login page, as a user does */
	protected static UserInfoFragment signIn(SopCast activity, String account, String password) {
		LoginPage loginPage = ((UserFragment) activity.pagerAdapter.userFragment).loginPage;
		loginPage.accountView.setText(account);
		loginPage.passwordView.setText(password);
		loginPage.getView().findViewById(R.id.sign_in).performClick();
		// Returns right after the click, before the reply arrives, so callers wait for it with
		// waitFor.
		return UserInfoFragment.getInstance();
	}

	protected static SopCast launch() {
		// a TV has no touch screen
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// setup runs create, start and resume, and idle then runs posted work such as the
		// automatic sign-in.
		SopCast activity = Robolectric.buildActivity(SopCast.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main thread until the condition holds, as the worker threads answer */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries at most 500 rounds of 10 ms, about five seconds. Each round runs the main-looper
		// work that worker threads have posted.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
	}
}
