/*
 * onCreate builds the launcher in this order: shared drawables and a background bitmap, the disk
 * cache, start-up work and a restored session, then the menu and a pager whose pages follow the
 * menu's child order. Checking a menu button moves the pager to that button's index, and the user
 * tab starts checked. A saved account triggers a sign-in once the pager is attached. The static
 * fields let other classes reach the activity, the main handler and shared state.
 */
package org.sopcast.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.Constants;
import app.adapter.PagerAdapter;
import app.data.ConfigStore;
import app.data.SessionStore;
import app.data.StartupTasks;
import app.ui.LiveFragment;
import app.ui.OptionsPanel;
import app.ui.ProxyPanel;
import app.ui.SettingFragment;
import app.ui.UserFragment;
import app.ui.VodFragment;
import app.ui.account.LoginPage;
import app.ui.account.UserInfoFragment;
import app.util.DiskCache;

import com.socialmaster.p2p.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

/** The launcher: a menu of tabs on the left, the page of the checked tab beside it. */
public class SopCast extends Activity {
	/**
	 * Set in onCreate. getInstance and showMessage return or use it, so they need an activity that
	 * has already been created.
	 */
	private static SopCast instance;
	/** account state: "0" disabled, "1" enabled, "3" registered */
	public static String accountState = "0";
	/** the notice of the last sign-in */
	public static String loginNotice = "";
	public static String userName;
	public static String expireDate;
	public static Bitmap backgroundBitmap;
	public static GradientDrawable optionButtonDrawable, statusDrawable, logoutDrawable, optionDrawable, playerDrawable, updateDrawable;
	public static DiskCache cache;
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The same object as ConfigStore.sessionStore, so a session set through either field is seen
	 * by both.
	 */
	public static final SessionStore loginHelper = ConfigStore.sessionStore;

	public RadioGroup menuView;
	public RadioButton playerTabButton;
	public RadioButton optionsTabButton;
	public RadioButton proxyTabButton;
	public PagerAdapter pagerAdapter;
	public MyViewPager mainPager;
	public View sdw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		optionButtonDrawable = filled(0xFFFF9800);
		statusDrawable = filled(0xFF263238);
		logoutDrawable = filled(0xFFE53935);
		optionDrawable = filled(0xFFFF9800);
		playerDrawable = filled(0xFFFF9800);
		updateDrawable = filled(0xFFFF9800);
		backgroundBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		backgroundBitmap.eraseColor(0xFF102027);
		// cache must exist before StartupTasks.run, which reads the histories from it.
		cache = new DiskCache(new File(getFilesDir(), "cache"));
		StartupTasks.run();
		UserInfoFragment.restoreSession();

		menuView = findViewById(R.id.menu_view);
		// Children are taken by page index, so the menu's child at each of these indexes must be
		// the RadioButton for that page.
		playerTabButton = (RadioButton) menuView.getChildAt(Constants.PLAYER_PAGE);
		optionsTabButton = (RadioButton) menuView.getChildAt(Constants.OPTIONS_PAGE);
		proxyTabButton = (RadioButton) menuView.getChildAt(Constants.PROXY_PAGE);
		sdw = findViewById(R.id.sdw);
		mainPager = findViewById(R.id.main_pager);
		// the pages in the order of the tabs
		List<Fragment> pages = Arrays.asList(new UserFragment(), new SettingFragment(), new OptionsPanel(),
				new ProxyPanel(), new LiveFragment(), new VodFragment());
		// There are six pages at indexes 0 to 5. USER_PAGE through PROXY_PAGE match the first
		// four, and getItem returns these same instances.
		pagerAdapter = new PagerAdapter(getFragmentManager(), pages);
		pagerAdapter.userFragment = pages.get(Constants.USER_PAGE);
		mainPager.setAdapter(pagerAdapter);
		// The checked button's position among the group's children is the page index. For example,
		// the fourth child selects page 3, the proxy page.
		menuView.setOnCheckedChangeListener((group, checkedId) ->
				mainPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
		((RadioButton) menuView.getChildAt(Constants.USER_PAGE)).setChecked(true);
		// Posted rather than called directly, so the request starts only after onCreate returns
		// and the pager is attached to the window.
		if (!LoginPage.savedAccount().isEmpty()) {
			// signs in again with the stored credentials once the pages exist
			mainPager.post(() -> UserInfoFragment.getInstance().startRequest());
		}
	}

	private static GradientDrawable filled(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		return drawable;
	}

	public static SopCast getInstance() {
		return instance;
	}

	public static void showMessage(int resId) {
		// Shows a short toast over the current activity, so an activity must have been created
		// first.
		Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
	}

	public static void setBackgroundImage(Context context, Bitmap bitmap, View view) {
		view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
	}

	/** The player choice (SP_PLAYER) changed: this build has no player, which reads the choice when it plays. */
	public static void onPlayerChanged() {
	}

	/** A new option was chosen: its icon must load. */
	public static void refreshOptionState(SopCast activity) {
		UserInfoFragment.imageLoaded = "0";
	}
}
