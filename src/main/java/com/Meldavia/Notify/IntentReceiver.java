/*
 * Restarts CallDetectService after the device boots, but only when the isEnable preference set by
 * the activity's call toggle is true. Broadcasts with any other action are read but ignored.
 */
package com.Meldavia.Notify;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IntentReceiver extends BroadcastReceiver {

	SharedPreferences prefs;
	boolean getService;
	boolean isActive;
	ComponentName compName;
	DevicePolicyManager deviceManger;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The same "preferences" file the activity writes.
		prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Defaults to false, so a device where the toggle was never used starts nothing.
		getService = prefs.getBoolean("isEnable", false);

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			if (getService) {
				Intent calldetectService = new Intent(context,
						CallDetectService.class);

				context.startService(calldetectService);

			} 
		}
	}
}
