package app.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The screens' base: the short names that they call the Fragment's members by. */
public class BaseFragment extends Fragment {
	public String a(int resId) {
		return getString(resId);
	}

	public Context k() {
		return getContext();
	}

	public Activity g() {
		return getActivity();
	}

	public FragmentManager j() {
		return getChildFragmentManager();
	}

	public Resources r() {
		return getResources();
	}

	/** the page's view */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** started */
	public void A() {
	}

	/** paused */
	public void C() {
	}

	/** resumed */
	public void D() {
	}

	@Override
	public void onStart() {
		super.onStart();
		A();
	}

	@Override
	public void onPause() {
		super.onPause();
		C();
	}

	@Override
	public void onResume() {
		super.onResume();
		D();
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
