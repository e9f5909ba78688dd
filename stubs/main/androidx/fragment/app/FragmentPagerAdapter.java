// Stand-in for androidx.fragment.app.FragmentPagerAdapter: the pages that a ViewPager shows, and the manager they live in.
package androidx.fragment.app;

import android.app.FragmentManager;

/**
 * It extends no PagerAdapter and takes the platform FragmentManager.
 */
public abstract class FragmentPagerAdapter {
	public final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();
}
