/*
 * Follows the same pattern as LiveFragment over DataCache.vodHistory and shares its show method.
 * Its own static listView and handler keep the two lists apart.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.data.DataCache;

/** The videos watched before; message 1 on handler redraws the list. */
public class VodFragment extends BaseFragment {
	static ListView listView;
	public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
		if (message.what == 1) {
			LiveFragment.show(listView, DataCache.vodHistory);
		}
		// All messages count as handled. Only 1 redraws, and before onCreateView runs there is no
		// list to draw.
		return true;
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getContext());
		LiveFragment.show(listView, DataCache.vodHistory);
		return listView;
	}
}
