/*
 * Builds a settings screen where the option rows cycle through fixed lists of choices when clicked
 * and save the chosen index or flag to Prefs, with each row's arrow icons shown only while it has
 * focus. onCreateView must run before any listener fires, because it fills the option lists,
 * restores each saved index and registers this fragment as the click, key and focus listener of
 * every row. The clear-data row empties the HTTP cache and both watch histories, stores the empty
 * histories and messages the live and VOD screens. The update row compares the remote release with
 * the installed version and can lead through showUpdateDialog, downloadApk and installApk to the
 * package installer.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.AppInfo;
import app.AppUtil;
import app.Settings;
import app.data.AppConfig;
import app.data.DataCache;
import app.data.Preloader;
import app.data.StartupTasks;
import app.util.LruCache;
import app.util.Prefs;
import app.widget.dialog.AlertDialogBuilder;

import app.ui.account.UserInfoFragment;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;
import com.socialmaster.p2p.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

/**
 * Keeps one view field, one option list and one selected index per row; the shared callbacks
 * onClick, onFocusChange and onKey tell rows apart only by comparing view ids.
 */
public class SettingFragment extends BaseFragment implements View.OnKeyListener,
		View.OnClickListener, View.OnFocusChangeListener {
	public static final String logTag = "BSSetting";
	public ArrayList<String> autoStartOptions;
	public RelativeLayout autoStartLayout;
	public TextView autoStartText;
	public ImageView autoStartLeftArrow;
	public ImageView autoStartRightArrow;
	public RelativeLayout firstFocusable;
	public ArrayList<String> mediaTypeNames;
	public RelativeLayout mediaTypeLayout;
	public TextView mediaTypeText;
	public ArrayList<String> vodConnTypeNames;
	public RelativeLayout vodConnTypeLayout;
	public TextView vodConnTypeText;
	public ImageView vodConnLeftArrow;
	public ImageView vodConnRightArrow;
	public ArrayList<String> serverNames;
	public RelativeLayout serverLayout;
	public TextView serverText;
	public ImageView serverLeftArrow;
	public ImageView serverRightArrow;
	public ArrayList<String> playerNames;
	public RelativeLayout playerLayout;
	public TextView playerText;
	public ImageView playerLeftArrow;
	public ImageView playerRightArrow;
	public RelativeLayout clearDataLayout;
	public RelativeLayout updateLayout;
	public RelativeLayout aboutUsLayout;
	/**
	 * Only ever incremented, and reduced modulo the list size when shown and saved, so the field
	 * itself can pass the list size; with two players, a value of 3 shows and saves index 1.
	 */
	public int playerIndex = 0;
	public TextView updateText;
	/**
	 * Mirrors the saved SP_IS_AUTO_START flag and is flipped on each click of the auto-start row.
	 */
	public boolean autoStartEnabled = false;
	public AppConfig settingsHolder;
	public View rootView;

	public int mediaTypeIndex = 0;
	public int vodConnTypeIndex = 0;
	public int serverIndex = 0;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Static handles to the player row, clear-data row and background container, reachable without
	 * an instance; onDestroyView nulls all three so the inflated views are not held after the view
	 * is gone.
	 */
	public static RelativeLayout playerLayoutShared, clearDataLayoutShared, backgroundLayout;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		playerLayoutShared = clearDataLayoutShared = backgroundLayout = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting, null);

		// The order matters: onClick picks index 0 when auto start is enabled and index 1 when it
		// is disabled.
		autoStartOptions = new ArrayList<String>();
		autoStartOptions.add(getString(R.string.auto_start_on));
		autoStartOptions.add(getString(R.string.auto_start_off));
		autoStartLayout = (RelativeLayout) rootView
				.findViewById(R.id.auto_start_bg);
		autoStartText = (TextView) rootView.findViewById(R.id.poweron_text);
		autoStartLeftArrow = (ImageView) rootView
				.findViewById(R.id.poweron_left);
		autoStartRightArrow = (ImageView) rootView
				.findViewById(R.id.poweron_right);

		// This container receives the background bitmap at the end of onCreateView.
		backgroundLayout = rootView.findViewById(R.id.sjgh);

		autoStartLayout.setOnClickListener(this);
		autoStartLayout.setOnKeyListener(this);
		autoStartLayout.setOnFocusChangeListener(this);

		autoStartEnabled = Prefs.getBoolean(
				"SP_IS_AUTO_START", Settings.defaultAutoStart);
		if (autoStartEnabled) {
			autoStartText.setText(R.string.auto_start_on);
		} else {
			autoStartText.setText(R.string.auto_start_off);
		}

		// serverLayout
		serverNames = new ArrayList<String>();
		// Three labels in index order, main then backup 1 and backup 2, so a saved SERVER value of
		// 2 shows backup 2.
		serverNames.add(getString(R.string.server_main));
		serverNames.add(getString(R.string.server_bk) + " 1");
		serverNames.add(getString(R.string.server_bk) + " 2");
		serverLayout = (RelativeLayout) rootView.findViewById(R.id.server_bg);
		serverText = (TextView) rootView.findViewById(R.id.server_text);
		serverLeftArrow = (ImageView) rootView.findViewById(R.id.server_left);
		serverRightArrow = (ImageView) rootView.findViewById(R.id.server_right);

		serverLayout.setOnClickListener(this);
		serverLayout.setOnKeyListener(this);
		serverLayout.setOnFocusChangeListener(this);

		serverIndex = Prefs.getInt(
				"SERVER", 0);

		serverText.setText(serverNames.get(serverIndex));

		// The row is hidden by the Settings flag, but its saved index is still read and shown
		// above.
		if (!Settings.serverVisible) {
			serverLayout.setVisibility(View.GONE);
		}

		// mediaTypeLayout
		mediaTypeNames = new ArrayList<String>();
		// Two entries, so the saved VOD_MEDIA_TYPE index alternates between 0 and 1.
		mediaTypeNames.add("");
		mediaTypeNames.add("TS");
		mediaTypeLayout = (RelativeLayout) rootView
				.findViewById(R.id.media_type_bg);
		mediaTypeText = (TextView) rootView.findViewById(R.id.media_type_text);

		mediaTypeLayout.setOnClickListener(this);
		mediaTypeLayout.setOnKeyListener(this);
		mediaTypeLayout.setOnFocusChangeListener(this);

		mediaTypeIndex = Prefs.getInt(
				"VOD_MEDIA_TYPE", 0);

		mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));

		// Hidden here on every run, so the row is wired up but cannot be reached on screen.
		mediaTypeLayout.setVisibility(View.GONE);

		// vodConnTypeLayout
		vodConnTypeNames = new ArrayList<String>();
		// Labels in index order auto, TCP, UDP, matching the saved VOD_CONN_TYPE value 0, 1 or 2.
		vodConnTypeNames.add(getString(R.string.vod_conn_type_auto));
		vodConnTypeNames.add(getString(R.string.vod_conn_type_tcp));
		vodConnTypeNames.add(getString(R.string.vod_conn_type_udp));

		vodConnTypeLayout = (RelativeLayout) rootView
				.findViewById(R.id.vod_conn_type_bg);
		vodConnTypeText = (TextView) rootView
				.findViewById(R.id.vod_conn_type_text);
		vodConnLeftArrow = (ImageView) rootView
				.findViewById(R.id.vod_conn_type_left);
		vodConnRightArrow = (ImageView) rootView
				.findViewById(R.id.vod_conn_type_right);

		vodConnTypeLayout.setOnClickListener(this);
		vodConnTypeLayout.setOnKeyListener(this);
		vodConnTypeLayout.setOnFocusChangeListener(this);

		vodConnTypeIndex = Prefs.getInt(
				"VOD_CONN_TYPE", 0);

		vodConnTypeText.setText(vodConnTypeNames.get(vodConnTypeIndex));

		// Hidden here on every run; the vodConnTypeVisible check further down can only hide it
		// again.
		vodConnTypeLayout.setVisibility(View.GONE);

		// playerLayout
		playerNames = new ArrayList<String>();
		// Index 0 is the system player and index 1 the Exo player; a missing SP_PLAYER value falls
		// back to Settings.defaultPlayer.
		playerNames.add(getString(R.string.player_system));
		playerNames.add(getString(R.string.player_exo));
		playerLayout = (RelativeLayout) rootView.findViewById(R.id.player_bg);
		playerLayoutShared = playerLayout;
		playerText = (TextView) rootView.findViewById(R.id.player_text);
		playerLeftArrow = (ImageView) rootView.findViewById(R.id.player_left);
		playerRightArrow = (ImageView) rootView.findViewById(R.id.player_right);

		playerLayout.setOnClickListener(this);
		playerLayout.setOnKeyListener(this);
		playerLayout.setOnFocusChangeListener(this);

		playerIndex = Prefs.getInt(
				"SP_PLAYER", Settings.defaultPlayer);

		playerText.setText(playerNames.get(playerIndex));

		clearDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.clear_data_bg);
		clearDataLayoutShared = clearDataLayout;
		clearDataLayout.setOnKeyListener(this);
		clearDataLayout.setOnClickListener(this);
		clearDataLayout.setOnFocusChangeListener(this);

		updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_bg);
		updateText = (TextView) rootView.findViewById(R.id.update_text);
		// Shows the label, a colon and the installed versionName, e.g. "label:2.1".
		String currentVersion = getString(R.string.current_version);
		updateText.setText(currentVersion + ":"
				+ AppInfo.versionName);
		updateLayout.setOnKeyListener(this);
		updateLayout.setOnClickListener(this);
		updateLayout.setOnFocusChangeListener(this);

		aboutUsLayout = (RelativeLayout) rootView
				.findViewById(R.id.aboutus_bg);
		aboutUsLayout.setOnKeyListener(this);
		aboutUsLayout.setOnClickListener(this);
		aboutUsLayout.setOnFocusChangeListener(this);
		aboutUsLayout.setVisibility(View.GONE);

		// onKey swallows DPAD_UP on this row, so focus cannot move above the auto-start row.
		firstFocusable = autoStartLayout;

		if (!Settings.vodConnTypeVisible) {
			vodConnTypeLayout.setVisibility(View.GONE);
		}

		// The about row was hidden above and is shown again only when Settings.aboutUsVisible is
		// set.
		if (Settings.aboutUsVisible) {
			aboutUsLayout.setVisibility(View.VISIBLE);
		}

		// These rows get focus-state backgrounds built from shared drawables instead of arrow
		// icons.
		playerLayout.setBackground(UserInfoFragment.buildFocusSelector(
				SopCast.playerDrawable));
		updateLayout.setBackground(UserInfoFragment.buildFocusSelector(
				SopCast.updateDrawable));
		SopCast.setBackgroundImage(SopApplication.instance.getApplicationContext(),
				SopCast.backgroundBitmap, backgroundLayout);

		// The local rootView shadows the field, so the field is set explicitly before returning.
		this.rootView = rootView;

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Every row needs its own distinct id, since dispatch matches the clicked view's id
		// against each row in turn.
		int id = v.getId();
		if (id == playerLayout.getId()) {
			// Example: from playerIndex 1, the increment gives 2, and 2 % 2 = 0 selects the system
			// player, which is both shown and saved before the player-change callback runs.
			++playerIndex;
			playerText.setText(playerNames.get(playerIndex
					% playerNames.size()));
			Prefs.putInt(
					"SP_PLAYER", playerIndex % playerNames.size());
			SopCast.onPlayerChanged();
		} else if (id == autoStartLayout.getId()) {
			// After the flip, an enabled state picks label 0 and a disabled state picks label 1.
			autoStartEnabled = !autoStartEnabled;
			autoStartText.setText(autoStartOptions
					.get(autoStartEnabled ? 0 : 1));
			Prefs.putBoolean(
					"SP_IS_AUTO_START", autoStartEnabled);
		} else if (id == mediaTypeLayout.getId()) {
			++mediaTypeIndex;
			// Wraps around: from serverIndex 2 the increment gives 3, and 3 % 3 = 0 returns to the
			// main server.
			mediaTypeIndex %= mediaTypeNames.size();
			mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
			Prefs.putInt(
					"VOD_MEDIA_TYPE", mediaTypeIndex);
		} else if (id == serverLayout.getId()) {
			++serverIndex;
			serverIndex %= serverNames.size();
			serverText.setText(serverNames.get(serverIndex));
			Prefs.putInt(
					"SERVER", serverIndex);
		} else if (id == clearDataLayout.getId()) {
			// Clears the OkGo request cache, then replaces both histories with new empty LruCache
			// instances built with 100 and 1000.
			CacheManager.getInstance().clear();
			DataCache.liveHistory = new LruCache<>(100);
			DataCache.vodHistory = new LruCache<>(1000);
			// store the emptied histories for ten years
			SopCast.cache.put("liveHistory", DataCache.liveHistory, 315360000);
			SopCast.cache.put("vodHistory", DataCache.vodHistory, 315360000);
			SopCast.cache.flush();
			// Startup tasks are reset before the live screen is messaged, and the preloader is
			// reset before the VOD screen is.
			StartupTasks.reset();

			// Each screen gets its own new Message with what = 1, because Android will not enqueue
			// a Message instance that is already in use.
			Message liveMessage = new Message();
			liveMessage.what = 1;
			LiveFragment.handler.sendMessage(liveMessage);

			Preloader.reset();

			Message vodMessage = new Message();
			vodMessage.what = 1;
			VodFragment.handler.sendMessage(vodMessage);
			SopCast.showMessage(R.string.done);
		} else if (id == updateLayout.getId()) {
			// a newer release opens the update dialog, else the row says the version is the latest
			if (AppConfig.versionInfo != null
					&& AppConfig.versionInfo.release.versionCode > AppInfo.versionCode) {
				showUpdateDialog();
			} else {
				// Also reached when versionInfo is null, so without remote version data the user
				// is told the installed version is the latest.
				SopCast.showMessage(R.string.version_is_latest);
			}
		} else if (id == aboutUsLayout.getId()) {
			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this.getContext());

			dialogBuilder.setTitle(R.string.about_us);
			CharSequence message = dialogBuilder.context
					.getText(R.string.about_us_text);
			dialogBuilder.message = (String) message;
			dialogBuilder.icon = R.mipmap.info_l;

			String closeButton = getString(R.string.close);
			AboutCloseListener listener = new AboutCloseListener(this);
			dialogBuilder.positiveText = closeButton;
			dialogBuilder.positiveListener = listener;

			Dialog dialog = dialogBuilder.create();
			dialog.show();
			// Focus is moved to the close button once the dialog is showing, so a D-pad can
			// dismiss it.
			Button btn = dialogBuilder.positiveButton;
			btn.requestFocus();

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only four rows toggle arrow icons; the other rows show focus through their background
		// selectors.
		int id = v.getId();

		if (id == playerLayout.getId()) {
			if (hasFocus) {
				playerLeftArrow.setVisibility(View.VISIBLE);
				playerRightArrow.setVisibility(View.VISIBLE);
			} else {
				playerLeftArrow.setVisibility(View.INVISIBLE);
				playerRightArrow.setVisibility(View.INVISIBLE);
			}
		} else if (id == autoStartLayout.getId()) {
			if (hasFocus) {
				autoStartLeftArrow.setVisibility(View.VISIBLE);
				autoStartRightArrow.setVisibility(View.VISIBLE);
			} else {
				autoStartLeftArrow.setVisibility(View.INVISIBLE);
				autoStartRightArrow.setVisibility(View.INVISIBLE);
			}
		} else if (id == vodConnTypeLayout.getId()) {
			if (hasFocus) {
				vodConnLeftArrow.setVisibility(View.VISIBLE);
				vodConnRightArrow.setVisibility(View.VISIBLE);
			} else {
				vodConnLeftArrow.setVisibility(View.INVISIBLE);
				vodConnRightArrow.setVisibility(View.INVISIBLE);
			}
		} else if (id == serverLayout.getId()) {
			if (hasFocus) {
				serverLeftArrow.setVisibility(View.VISIBLE);
				serverRightArrow.setVisibility(View.VISIBLE);
			} else {
				serverLeftArrow.setVisibility(View.INVISIBLE);
				serverRightArrow.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int id = view.getId();

		// DPAD_LEFT on any row is consumed here and moves focus to the activity's menu view, so
		// the left/right check further down only ever consumes RIGHT.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			SopCast parent = (SopCast) getActivity();
			parent.menuView.requestFocus();
			return true;
		}
		// UP on the first row and DOWN on the update row are consumed, so focus cannot leave the
		// list in those directions.
		if (id == firstFocusable.getId()
				&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			return true;
		} else if (id == updateLayout.getId()
				&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}

		// Any key not handled here is passed on to BaseFragment.onKey.
		return super.onKey(view, keyCode, event);
	}

	/**
	 * Requires AppConfig.versionInfo to be non-null, as onClick checks first; the message reads
	 * "latest-version label: versionName", a newline, then the change log.
	 */
	public void showUpdateDialog() {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getContext());
		Resources res = getResources();
		StringBuffer updateInfo = new StringBuffer();
		updateInfo
				.append(res.getString(R.string.latest_version))
				.append(": " + AppConfig.versionInfo.release.versionName
						+ "\n").append(AppConfig.versionInfo.release.changeLog);
		dialogBuilder.message = updateInfo.toString();

		dialogBuilder.setTitle(R.string.update_info);

		String negativeButton = res.getString(R.string.update_later);
		String positiveButton = res.getString(R.string.update_now);
		// The later button exists only when the installed versionCode is above
		// incompatibleVersion; with installed 10 and incompatible 10, only the update button is
		// offered.
		if (AppInfo.versionCode > AppConfig.versionInfo.incompatibleVersion) {
			UpdateCancelListener listener = new UpdateCancelListener(this);
			dialogBuilder.negativeText = negativeButton;
			dialogBuilder.negativeListener = listener;
		}
		// The builder is passed to the confirm listener along with this fragment, so the download
		// step can receive it.
		UpdateConfirmListener listener = new UpdateConfirmListener(this, dialogBuilder);
		dialogBuilder.positiveText = positiveButton;
		dialogBuilder.positiveListener = listener;
		Dialog dialog = dialogBuilder.create();
		dialog.show();

		Button btn = dialogBuilder.positiveButton;
		btn.requestFocus();

	}

	/**
	 * Saves into the activity's cache directory under the text after the last slash, so
	 * ".../app-2.apk" becomes "app-2.apk", and a URL with no slash keeps its whole text because -1
	 * + 1 = 0; NO_CACHE keeps the response out of the OkGo cache.
	 */
	public final void downloadApk(String url, AlertDialogBuilder builder, DialogInterface dialog) {
		String target = getActivity().getCacheDir().getAbsolutePath();
		String filename = url.substring(url.lastIndexOf("/") + 1);
		GetRequest request = new GetRequest(url);
		request.cacheMode(CacheMode.NO_CACHE);
		DownloadCallback callback = new DownloadCallback(
				this, target, filename, url, dialog, builder);
		request.execute(callback);
	}

	/**
	 * Below Android N the installer gets a plain file URI; on N and above a content URI is built
	 * from the FileProvider roots under its authority.
	 */
	public final void installApk(File apk) {
		Uri packageURI = Uri.fromFile(apk);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			FileProvider.SimplePathStrategy strategy = FileProvider.getPathStrategy(this.getActivity(), "com.socialmaster.p2p.fileprovider");
			String filePath;
			try {
				// The canonical path resolves "..", symlinks and similar before the prefix match;
				// an IOException is rethrown as IllegalArgumentException.
				filePath = apk.getCanonicalPath();
			} catch (IOException e) {
				throw new IllegalArgumentException("" + apk);
			}

			String root = null;
			String path = null;
			String relativePath = null;

			// pick the root with the longest path that contains the file
			Iterator<Map.Entry<String, File>> iterator = strategy.mRoots.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, File> entry = iterator.next();
				String candidateRoot = entry.getKey();
				String candidatePath = entry.getValue().getPath();
				// With roots "/d/cache" and "/d/cache/apk", a file in "/d/cache/apk" matches both,
				// and the longer path wins.
				if (filePath.startsWith(candidatePath) && (root == null || candidatePath.length() > path.length())) {
					root = candidateRoot;
					path = candidatePath;
				}
			}

			// A file under none of the roots cannot be expressed as a content URI, so an exception
			// is thrown.
			if (root == null) {
				throw new IllegalArgumentException("" + filePath);
			}

			// Removes the root path and its separator: root "/c" and file "/c/a.apk" leave
			// "a.apk".
			if (path.endsWith("/")) {
				relativePath = filePath.substring(path.length());
			} else {
				relativePath = filePath.substring(path.length() + 1);
			}

			// Gives a path of the form encoded-root-name/encoded-relative-path, with the relative
			// path encoded using the allowed-character set passed as the second argument.
			String URIString = Uri.encode(root) + '/'
					+ Uri.encode(relativePath, AppUtil.decode(""));
			packageURI = new Uri.Builder().scheme("content").authority(strategy.mAuthority)
					.encodedPath(URIString).build();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
		// The installer gets the package-archive MIME type, a flag marking the source as known, a
		// new task, and read permission on the content URI.
		intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
		intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getActivity().startActivity(intent);
	}

}
