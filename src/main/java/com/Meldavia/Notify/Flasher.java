/*
 * Drives the camera flash through a 1×1 SurfaceView that is never shown. For a call, onCreate
 * opens the camera and runs a Test task; the task sleeps for the "sleep" preference and then
 * messages a Handler, which alternates on() and off(). onDestroy clears the task's flag, and the
 * task's onPostExecute then turns the torch off and releases the camera. For an SMS, smsAlert
 * opens the camera and lights it, and destroy turns it off and releases it.
 */
package com.Meldavia.Notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

@SuppressWarnings("deprecation")
public class Flasher extends ViewGroup implements SurfaceHolder.Callback {

	SurfaceView mSurfaceView;
	SurfaceHolder mHolder;
	public Camera.Parameters params;
	Camera camera;
	// preferences
	public static final int MODE_MULTI_PROCESS = 4;
	final String SHARED = "preferences";
	int sleep = 300;
	SharedPreferences prefs;
	/**
	 * Static, so every Flasher, including the one the SMS receiver creates, uses the context of
	 * the most recently constructed instance.
	 */
	static Context ctx;

	public Flasher(Context context) {
		super(context);
		ctx = context;
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView, 1, 1);// Dont show preview on screen

		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		if (ctx != null)
			prefs = ctx.getSharedPreferences(SHARED, MODE_MULTI_PROCESS);
	}

	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Open failures are swallowed and reported as null, which onCreate and smsAlert check.
			c = Camera.open();

		} catch (Exception e) {
		}
		return c;

	}

	// Starts blinking the flash until onDestroy is called
	@SuppressLint("HandlerLeak")
	protected void onCreate() {
		Log.e("", "Flasher Created");
		camera = getCameraInstance();
		// An AsyncTask can run only once. onDestroy nulls this field so that the next onCreate
		// builds a new Test.
		if (asyncTask == null) {
			asyncTask = new Test();
		}

		if (camera == null) {
			Toast camerror = Toast.makeText(ctx,
					"Camera is not available", Toast.LENGTH_LONG);
			camerror.show();

		} else {
			// The Handler binds to the calling thread's looper, so on() and off() run there rather
			// than on the background thread. The first message lights the torch and the next turns
			// it off. With sleep at 300, each phase lasts about 300 ms, giving a 600 ms blink.
			handler = new Handler() {
				boolean isChecked = false;

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (!isChecked) {

						on();

					} else {

						off();

					}
					isChecked = !isChecked;
				}
			};

			try {
				// Marked started before the loop runs, so an early onDestroy still stops it.
				asyncTask.start();
				asyncTask.execute(handler, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void on() {
		try {
			if (camera != null) {

				params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				// The torch is lit by starting a preview on the hidden surface with torch mode
				// set.
				camera.setPreviewDisplay(mHolder);
				camera.setParameters(params);
				camera.startPreview();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void off() {
		try {
			if (camera != null) {
				params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);

				camera.stopPreview();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void smsAlert() {
		try {
			camera = getCameraInstance();
			if (camera == null) {
				Toast.makeText(ctx, "Camera is used by another App",
						Toast.LENGTH_LONG).show();
			} else {
				on();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		if (camera != null) {

			off();
			camera.release();

		}
	}

	protected void onDestroy() {
		try {
			Log.e("", "Flasher destroyed");
			// When no task is pending, for example an offhook that follows idle, asyncTask is null
			// and the resulting exception is caught below.
			if (asyncTask.isStarted) {

				asyncTask.stop();
				asyncTask = null;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler;
	private Test asyncTask;

	@Override
	public void surfaceCreated(SurfaceHolder mholder) {

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public class Test extends AsyncTask<Handler, Void, Void> {

		private volatile boolean isStarted = false;

		public void start() {

			isStarted = true;
		}

		public void stop() {
			isStarted = false;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (camera != null) {
				off();
				camera.release();
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Handler... params) {
			// The delay is re-read on every cycle, so moving the seek bar changes the blink rate
			// of a loop that is already running.
			while (isStarted) {
				try {
					sleep = prefs.getInt("sleep", 300);
					Thread.sleep(sleep);
				} catch (Exception ex) {

					ex.printStackTrace();
				}

				params[0].sendMessage(new Message());
			}

			return null;
		}
	}
}
