/*
 * Connects telephony events to the camera flash. start subscribes a listener to call-state changes
 * and registers a receiver for incoming SMS broadcasts; stop undoes both. A ringing call starts a
 * blinking Flasher held in OnLed, and answering or returning to idle stops it. Each SMS, when the
 * isSmsEnable preference is set, switches the torch on and straight back off through a separate
 * Flasher. start must run before stop, because stop uses the TelephonyManager that start fetches.
 */
package com.Meldavia.Notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;

public class CallHelper {

	public static final int MODE_MULTI_PROCESS = 4;

	Flasher OnLed;
	SharedPreferences prefs;
	boolean isSmsEnable;

	SurfaceHolder holder;

	private Context context;
	private TelephonyManager tm;
	private CallStateListener callStateListener;

	private SmsReceiver SMS;

	public CallHelper(Context ctx) {
		context = ctx;
		callStateListener = new CallStateListener(ctx);
		SMS = new SmsReceiver();
	}

	public void start() {
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Broadcast SMS
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(SMS, intentFilter);
	}

	public void stop() {
		// If start never ran, tm is null. That exception, like the one unregisterReceiver throws
		// for a receiver that is not registered, is caught and printed.
		try {
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			context.unregisterReceiver(SMS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class CallStateListener extends PhoneStateListener {

		public CallStateListener(Context con) {
			// Fills the outer OnLed field, so the helper's call handling always goes through this
			// one Flasher.
			OnLed = new Flasher(con);
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Idle is also reported as soon as listening begins; the camera check skips
				// stopping a Flasher that was never started.
				if (OnLed.camera != null)
					OnLed.onDestroy();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				OnLed.onDestroy();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				OnLed.onCreate();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	public class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			prefs = context.getSharedPreferences("preferences",
					Context.MODE_MULTI_PROCESS);

			isSmsEnable = prefs.getBoolean("isSmsEnable", false);
			if (isSmsEnable) {
				// A Flasher of its own, so a ringing call's Flasher still stops on answer or hang-up.
				Flasher OnLed = new Flasher(context);
				if (intent.getAction().equals(
						"android.provider.Telephony.SMS_RECEIVED")) {
					Log.e("", " received a message");

					OnLed.smsAlert();
					OnLed.destroy();
				}
			}
		}
	}

}
