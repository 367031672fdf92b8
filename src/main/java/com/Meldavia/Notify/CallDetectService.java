/*
 * Keeps a CallHelper alive for as long as this service runs. Each start command replaces the
 * current helper with a new one and starts it, and destroying the service stops the current
 * helper. The service can only be started, not bound.
 */
package com.Meldavia.Notify;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class CallDetectService extends Service {

	private CallHelper callHelper;
	Context c;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Main starts the service on each resume; the previous helper stops listening first.
		if (callHelper != null)
			callHelper.stop();
		callHelper = new CallHelper(getApplicationContext());
		try {

			callHelper.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_STICKY makes the system recreate the service after killing it and call
		// onStartCommand again with a null intent; this method never reads the intent.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		if (Build.VERSION.SDK_INT <= 17) {
			startForeground(R.string.app_name, new Notification());
			Log.e("", "Service Started forgrounded");

		}
		Log.e("Service", "onCreate called");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Service", "onDestroy called");
		try {
			// If no start command has arrived yet, callHelper is null, and the exception this
			// raises is caught and printed.
			callHelper.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
