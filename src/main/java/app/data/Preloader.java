/*
 * A process-wide icon cache. reset empties it so that icons load again, as AppTest does before
 * each test.
 */
package app.data;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** The option icons that ImageDecoder loaded, by url. */
public class Preloader {
	public static final Map<String, Bitmap> icons = new HashMap<>();

	public static void reset() {
		icons.clear();
	}
}
