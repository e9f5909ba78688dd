/*
 * Reacts only to the boot broadcast. Reading SP_IS_AUTO_START falls back to
 * Settings.defaultAutoStart when the preference is unset.
 */
package org.sopcast.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.Settings;
import app.util.Prefs;

/** Starts the app after boot when the auto start setting is on. */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& Prefs.getBoolean("SP_IS_AUTO_START", Settings.defaultAutoStart)) {
			// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
			// start one.
			context.startActivity(new Intent(context, SopCast.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
