/*
 * Hosts a pager with two pages, a login page and a user info page, and opens on the info page when
 * the saved login code is 0 or -12, otherwise on the login page.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.Constants;
import app.adapter.PagerAdapter;
import app.util.Prefs;

import app.ui.account.LoginPage;
import app.ui.account.UserInfoFragment;

import com.socialmaster.p2p.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BaseFragment implements View.OnTouchListener {
	public static final String logTag = "BSUserFra";
	public LoginPage loginPage;
	public MyViewPager pageViewPager;
	public List<Fragment> pageFragments;
	public PagerAdapter pagerAdapter;
	public UserInfoFragment userInfoPage;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user, null);
		pageViewPager = (MyViewPager) v.findViewById(R.id.page_login);

		// initial all page fragment
		loginPage = new LoginPage();
		userInfoPage = new UserInfoFragment();

		pageFragments = new ArrayList<Fragment>();

		// List.add(index, ...) throws if the index exceeds the current size, so pageIndexes[0]
		// must be 0 and pageIndexes[1] at most 1.
		pageFragments.add(Constants.pageIndexes[0].intValue(), loginPage);
		pageFragments.add(Constants.pageIndexes[1].intValue(), userInfoPage);

		pagerAdapter = new PagerAdapter(this.getChildFragmentManager(),
				pageFragments);

		pageViewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both pages alive while the other one is shown.
		pageViewPager.setOffscreenPageLimit(2);
		// -65535 is the default when no login code is saved, so that case opens the login page.
		if (Prefs.getInt(Constants.loginCodeKey,
				-65535) == 0
				|| Prefs.getInt(
				Constants.loginCodeKey,
				-65535) == -12) {
			pageViewPager
					.setCurrentItem(Constants.pageIndexes[1]);
		} else {
			pageViewPager
					.setCurrentItem(Constants.pageIndexes[0]);
		}
		return v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		return true;
	}
}
