/*
 * Clicks every entry of the activity's side menu in turn and draws the whole window into a PNG
 * after each click. It then opens the user page, signs in, and draws once more after the account
 * page is visible. The @Config qualifiers give a 960×540 dp landscape screen at mdpi, where one dp
 * is one pixel.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.sopcast.android.SopCast;

/** Starts the app against the stand-in server and writes target/page-N.png of each tab's page, then signs in
 * as "demo" and writes target/account.png. Run by `mvn -q test -Dtest=Launcher`, not by the test command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Launcher extends AppTest {
	@Test
	public void start() throws Exception {
		SopCast activity = launch();
		// The file number is the child's position in menuView, so page-0 is the first menu entry.
		for (int i = 0; i < activity.menuView.getChildCount(); i++) {
			activity.menuView.getChildAt(i).performClick();
			screenshot(activity, "page-" + i);
		}
		activity.menuView.getChildAt(Constants.USER_PAGE).performClick();
		// The account picture is taken only after the page that signIn returns has become visible.
		waitFor(signIn(activity, "demo", "1234")::isVisible);
		screenshot(activity, "account");
	}

	private static void screenshot(SopCast activity, String name) throws IOException {
		idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's own size, so the whole window goes into the picture,
		// not just the pager.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist or
		// FileOutputStream throws; PNG is lossless, so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + name + ".png");
	}
}
