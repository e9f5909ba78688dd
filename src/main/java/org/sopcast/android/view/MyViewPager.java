/*
 * Has only the (Context, AttributeSet) constructor, which is the one layout inflation needs.
 */
package org.sopcast.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the app's layouts. */
public class MyViewPager extends ViewPager {
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
