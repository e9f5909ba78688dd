/*
 * Sets the static instance that Prefs depends on, then copies the package's version into AppInfo.
 * If the lookup fails, AppInfo keeps null and 0.
 */
package org.sopcast.android;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.AppInfo;
import app.AppUtil;

public class SopApplication extends Application {
	public static SopApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppInfo.versionName = info.versionName;
			AppInfo.versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppUtil.log(e.toString());
		}
	}
}
