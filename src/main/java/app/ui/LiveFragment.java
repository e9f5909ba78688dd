/*
 * Shows the titles in DataCache.liveHistory in a ListView. The view is kept in a static field, so
 * the main-looper handler can redraw it when any thread sends message 1.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.data.DataCache;

import java.util.ArrayList;
import java.util.Map;

/** The live channels watched before; message 1 on handler redraws the list. */
public class LiveFragment extends BaseFragment {
	static ListView listView;
	public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
		if (message.what == 1) {
			show(listView, DataCache.liveHistory);
		}
		// Every message is marked handled, including codes other than 1, which do nothing.
		return true;
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getContext());
		show(listView, DataCache.liveHistory);
		return listView;
	}

	static void show(ListView list, Map<String, String> history) {
		// A list that has not been created yet is skipped. Titles appear in the map's iteration
		// order, which for an LruCache is least recently used first.
		if (list != null) {
			list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1,
					new ArrayList<>(history.values())));
		}
	}
}
