/*
 * Puts one live entry and one VOD entry into the saved cache and restarts so that both lists show
 * them. It then clears data from the settings page and checks that the lists are empty at once and
 * again after a further restart.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppTest;
import app.Constants;
import app.data.DataCache;
import app.util.LruCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.sopcast.android.SopCast;

public class ClearDataTest extends AppTest {
	@Test
	public void clearDataEmptiesTheSavedHistories() {
		launch();
		LruCache<String, String> live = new LruCache<>(100);
		live.put("live/1", "Channel 1");
		LruCache<String, String> vod = new LruCache<>(1000);
		vod.put("vod/7", "Film 7");
		SopCast.cache.put("liveHistory", live, 60);
		SopCast.cache.put("vodHistory", vod, 60);
		// flush() comes before restart(), so the new activity finds both histories and each list
		// counts 1.
		SopCast.cache.flush();

		SopCast activity = restart();
		assertEquals(1, LiveFragment.listView.getCount());
		assertEquals(1, VodFragment.listView.getCount());
		((SettingFragment) activity.pagerAdapter.getItem(Constants.PLAYER_PAGE)).clearDataLayout.performClick();
		idle();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals(0, LiveFragment.listView.getCount());
		assertEquals(0, VodFragment.listView.getCount());

		// The second restart shows that the clear reached the saved cache, not only the lists held
		// in memory.
		restart();
		assertTrue(DataCache.liveHistory.isEmpty());
		assertTrue(DataCache.vodHistory.isEmpty());
	}
}
