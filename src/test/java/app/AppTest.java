package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowInstrumentation;

import app.data.AppConfig;
import app.data.Preloader;
import app.data.StartupTasks;

import com.lzy.okgo.db.CacheManager;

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
		if (server == null) {
			server = new StubServer();
		}
		Settings.servers = new String[]{server.url, server.url, server.url};
	}

	@Before
	public void freshProcess() {
		StartupTasks.reset();
		AppConfig.versionInfo = null;
		CacheManager.getInstance().clear();
		Preloader.reset();
		AppInfo.versionCode = 10;
	}

	protected static SopCast launch() {
		// a TV has no touch screen
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		SopCast activity = Robolectric.buildActivity(SopCast.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** runs the main thread until the condition holds, as the worker threads answer */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
	}
}
