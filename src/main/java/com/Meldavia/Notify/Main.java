/*
 * Provides the settings screen. Two toggles store isEnable and isSmsEnable in the shared
 * "preferences" file, which IntentReceiver, CallHelper and Flasher read. A seek bar stores the
 * blink delay under "sleep", and a test button blinks the flash in place. The call toggle also
 * starts or stops CallDetectService. onResume redraws the controls from the stored flags and
 * starts the service again if it is enabled but was not running when the activity was created. A
 * rating dialog intercepts the back button until the user accepts it.
 */
package com.Meldavia.Notify;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class Main extends Activity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {

	Setting functions;
	private Button test, ForCall, ForSms;
	private TextView textViewDetectState, testtext;
	SeekBar speed;
	TextView speedText;
	Intent intent;
	Flasher flash;
	int sleep = 300;

	// flags service and camera enabled/disabled
	private boolean getEnable, getSmsEnable, isEnable, isSmsEnable,
			isTestEnable;
	// service
	boolean chkService;
	final String SERVICE = "com.Meldavia.Notify.CallDetectService";

	// preferences
	public static final String SHARED = "preferences";
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// service
		chkService = isMyServiceRunning(this.getApplicationContext(), SERVICE);
		// initialisation
		prefs = getSharedPreferences("preferences", Context.MODE_MULTI_PROCESS);
		// Falls back to 125 here, while Flasher's loop falls back to 300 when nothing has been
		// saved.
		sleep = prefs.getInt("sleep", 125);
		// freq detector
		textViewDetectState = (TextView) findViewById(R.id.textViewDetectState);

		// seekbar
		speed = (SeekBar) findViewById(R.id.seekBar);
		speed.setOnSeekBarChangeListener(this);

		// seekbar text
		speedText = (TextView) findViewById(R.id.textView1);
		speedText.setText(sleep + "MS");
		if (prefs.getBoolean("isEnable", false))
			speed.setProgress(sleep);

		// service
		intent = new Intent(this, CallDetectService.class);

		// done on click cllback
		ForCall = (Button) findViewById(R.id.callOnOff);
		ForCall.setOnClickListener(this);

		ForSms = (Button) findViewById(R.id.smsOnOff);
		ForSms.setOnClickListener(this);

		// test button
		test = (Button) findViewById(R.id.test);
		test.setOnClickListener(this);

		testtext = (TextView) findViewById(R.id.testtext);
		testtext.setTextColor(Color.parseColor("#DF0101"));

		// functions
		functions = new Setting(this.getApplicationContext());
	}

	/**
	 * Scans the running services, with Integer.MAX_VALUE as the limit on how many are returned,
	 * and matches on the fully qualified class name.
	 */
	public static boolean isMyServiceRunning(Context context, String servicename) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (servicename.equals(service.service.getClassName())) {

				return true;
			}

		}

		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int yourStep = 25;
		// progress / yourStep is integer division, so values snap down to a multiple of 25: 160
		// gives 6 × 25 = 150, and 137 gives 125. Calling setProgress with the snapped value
		// triggers this method again, which produces the same result.
		int rounded = Math.round(progress / yourStep) * yourStep;
		speed.setProgress(rounded);
		// Positions of 125 or less move the bar but change neither the label nor the stored value,
		// so only delays of 150 ms or more are ever saved here.
		if (rounded > 125) {
			speedText.setText(rounded + "MS");
			sleep = rounded;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sleep", sleep);
			editor.commit();

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	boolean rated = false;

	@Override
	public void onBackPressed() {
		// Once the positive button has stored rated as true, back behaves normally; until then,
		// every back press shows the dialog.
		if (prefs.getBoolean("rated", false))
			super.onBackPressed();
		else
			showAlertDialog(
					this,
					"Rate Me!",
					"Like the app!!! please Rate and comment.\nThanks for your support. ",
					true);

	}

	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				"     OK     ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("rated", true);
						editor.commit();
						Intent rate = new Intent(Intent.ACTION_VIEW);
						rate.setData(Uri
								.parse("market://details?id=com.Meldavia.Notify"));
						startActivity(rate);
						finish();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				"Remind later!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		// Outside taps and the back key are both blocked, so the dialog closes only through its
		// two buttons, and each of them finishes the activity.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

		alertDialog.show();

	}

	@Override
	protected void onResume() {
		// A fresh Flasher is made on each resume and the previous one is dropped. If the test was
		// on, onPause has already stopped its blinking.
		flash = new Flasher(this.getApplicationContext());
		if (prefs.getBoolean("isEnable", false)) {
			textViewDetectState.setText("Running");
			// chkService comes from onCreate, so a service that has stopped since then is not
			// started here until the activity is recreated.
			if (!chkService) {
				startService(intent);
				Log.i("", "Service started again");
			}
			ForCall.setBackgroundResource(R.drawable.on);
			textViewDetectState.setTextColor(Color.parseColor("#31B404"));
			speed.setEnabled(true);
			test.setEnabled(true);
			ForSms.setEnabled(true);
			if (prefs.getBoolean("isSmsEnable", false)) {
				ForSms.setBackgroundResource(R.drawable.on);
			} else {
				ForSms.setBackgroundResource(R.drawable.off);

			}
		} else {
			textViewDetectState.setText("Stopped");
			ForCall.setBackgroundResource(R.drawable.off);
			textViewDetectState.setTextColor(Color.parseColor("#DF0101"));
			speed.setEnabled(false);
			test.setEnabled(false);
			ForSms.setEnabled(false);
		}
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.feedback:
			String[] email = { "developer@mail.example" };
			functions.shareToGMail(email, "Feedback From FlashNotify", "");
			break;
		case R.id.shareMe:
			Share();
			break;
			
		case R.id.play:
			functions.Getmore();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void Share() {

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "developer@mail.example" });
		share.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"Keep Loving Lantern Apps!!!\nI am using Flash Notify App:"
						+ "\n https://play.google.com/store/apps/details?id=com.Meldavia.Notify");
		try {
			// When no app can handle the send, the exception is caught and a toast is shown.
			startActivity(Intent.createChooser(share, "Share..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(),
					"There are no s clients installed.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onPause() {
		Log.e("", "ondestroy");
		// Leaving the screen stops the test blink, and the task then releases the camera.
		if (isTestEnable) {
			flash.onDestroy();
			testtext.setText("OFF");
			testtext.setTextColor(Color.parseColor("#DF0101"));
			test.setBackgroundResource(R.drawable.pressing);
			isTestEnable = false;

		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callOnOff:

			getEnable = prefs.getBoolean("isEnable", false);

			// The stored flag, not the button's look, decides which way the toggle goes.
			if (!getEnable) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isEnable", true);
				editor.commit();
				textViewDetectState.setTextColor(Color.parseColor("#31B404"));
				textViewDetectState.setText("Running");
				startService(intent);
				ForCall.setBackgroundResource(R.drawable.on);
				speed.setEnabled(true);
				ForSms.setEnabled(true);
				test.setEnabled(true);
			}

			else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isEnable", false);
				editor.commit();
				textViewDetectState.setTextColor(Color.parseColor("#DF0101"));
				textViewDetectState.setText("Stopped ");
				stopService(intent);
				ForCall.setBackgroundResource(R.drawable.off);
				speed.setEnabled(false);
				ForSms.setEnabled(false);
				ForSms.setBackgroundResource(R.drawable.off);
				test.setEnabled(false);
				// Turning call alerts off also clears the SMS flag, so re-enabling calls later
				// starts with SMS alerts off.
				editor.putBoolean("isSmsEnable", false);
				editor.commit();
				// flash is created in onResume, so it is normally set. Calling onDestroy on an
				// idle Flasher only prints the caught exception.
				if (flash != null) {
					flash.onDestroy();
					testtext.setText("OFF");
					testtext.setTextColor(Color.parseColor("#DF0101"));
					test.setBackgroundResource(R.drawable.pressing);
					isTestEnable = false;

				}

			}
			break;

		case R.id.smsOnOff:
			getSmsEnable = prefs.getBoolean("isSmsEnable", false);
			// CallHelper's receiver reads this flag on every incoming message, so the change takes
			// effect without restarting the service.
			if (!getSmsEnable) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isSmsEnable", true);
				editor.commit();

				ForSms.setBackgroundResource(R.drawable.on);
			}

			else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isSmsEnable", false);
				editor.commit();
				ForSms.setBackgroundResource(R.drawable.off);

			}
			break;

		case R.id.test:
			// isTestEnable tracks whether this screen's Flasher is blinking. onPause and the call
			// toggle reset it whenever they stop that Flasher.
			if (!isTestEnable) {
				flash.onCreate();
				testtext.setText("ON");
				testtext.setTextColor(Color.parseColor("#31B404"));
				test.setBackgroundResource(R.drawable.press);
				isTestEnable = true;

			} else {
				flash.onDestroy();
				testtext.setText("OFF");
				testtext.setTextColor(Color.parseColor("#DF0101"));
				test.setBackgroundResource(R.drawable.pressing);
				isTestEnable = false;
			}
			break;

		}
	}
}
