// Stand-in for androidx.viewpager.widget.ViewPager: adds every page of its adapter into itself once it is
// attached, keeps them all alive and shows the current one.
package androidx.viewpager.widget;

import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPager extends FrameLayout {
	private FragmentPagerAdapter adapter;
	private int currentItem;
	private boolean added;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		showCurrent();
	}

	public void setOffscreenPageLimit(int limit) {
		// every page stays alive
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		showCurrent();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showCurrent();
	}

	/**
	 * Pages are stacked in one frame and shown or hidden, not laid side by side and scrolled as in
	 * the androidx ViewPager.
	 */
	private void showCurrent() {
		if (adapter == null || !isAttachedToWindow()) {
			return;
		}
		FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!added) {
				transaction.add(getId(), adapter.getItem(i));
			}
			if (i == currentItem) {
				transaction.show(adapter.getItem(i));
			} else {
				transaction.hide(adapter.getItem(i));
			}
		}
		added = true;
		transaction.commitNowAllowingStateLoss();
	}
}
