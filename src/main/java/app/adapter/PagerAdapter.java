/*
 * Serves a fixed list of fragments to a pager by position: page i is fragments.get(i), and the
 * page count is the list's size. SopCast sets userFragment to the list's first page after
 * construction.
 */
package app.adapter;

import android.app.FragmentManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {
	public final List<Fragment> fragments;
	/** the main pager's user page */
	public Fragment userFragment;

	public PagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
