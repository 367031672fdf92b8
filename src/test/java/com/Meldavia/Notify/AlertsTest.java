/*
 * Checks the call and SMS flash alerts under Robolectric, with TrackedCamera recording which
 * camera was opened, lit and released. Tests start CallDetectService through a ServiceController,
 * set the call state through the telephony shadow, and send SMS or boot broadcasts with broadcast.
 * The isEnable and isSmsEnable flags in Main.SHARED switch the alerts on. TrackedCamera's record
 * is static, so reset runs before each test.
 */
package com.Meldavia.Notify;

import static com.Meldavia.Notify.TrackedCamera.cameraReleased;
import static com.Meldavia.Notify.TrackedCamera.torchLit;
import static com.Meldavia.Notify.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackedCamera.class)
public class AlertsTest {
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Main.SHARED, Context.MODE_PRIVATE);
	private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

	@Before
	public void reset() {
		TrackedCamera.reset();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// sendBroadcast only queues delivery on the main looper; idling it runs the receivers
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ringingBlinksTheTorchUntilAnsweredAndStoppingTheServiceStopsListening() throws Exception {
		ServiceController<CallDetectService> service =
				Robolectric.buildService(CallDetectService.class).create().startCommand(0, 1);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		waitFor(TrackedCamera::torchLit);
		waitFor(() -> !torchLit());
		// An SMS flash opens its own camera and overwrites last, so the ringing camera is restored
		// for cameraReleased to check.
		Camera ringing = TrackedCamera.last;
		prefs.edit().putBoolean("isSmsEnable", true).commit();
		broadcast(SMS_RECEIVED);
		TrackedCamera.last = ringing;
		// Off-hook means the call was answered, which must end the blink and release the camera.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
		waitFor(TrackedCamera::cameraReleased);

		service.destroy();
		// Clearing last means any camera opened by a call after destroy would show up as non-null.
		TrackedCamera.last = null;
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertNull(TrackedCamera.last);
	}

	@Test
	public void aSecondStartLeavesNoListenerBehindWhenTheServiceStops() {
		// Two starts, then destroy: if the second start left an extra listener registered, the
		// ringing below would open a camera.
		Robolectric.buildService(CallDetectService.class).create().startCommand(0, 1).startCommand(0, 2)
				.destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertNull(TrackedCamera.last);
	}

	@Test
	public void smsLightsTheTorchOnceWhenSmsAlertsAreOn() {
		prefs.edit().putBoolean("isSmsEnable", true).commit();
		Robolectric.buildService(CallDetectService.class).create().startCommand(0, 1);
		broadcast(SMS_RECEIVED);
		// Expected state after one flash: a preview display was set, preview is off again and the
		// camera was released.
		ShadowCamera camera = TrackedCamera.lastShadow();
		assertNotNull(camera.getPreviewDisplay());
		assertFalse(camera.isPreviewing());
		assertTrue(cameraReleased());
	}

	@Test
	public void smsWithSmsAlertsOffOpensNoCameraAndWithoutACameraShowsAToast() {
		Robolectric.buildService(CallDetectService.class).create().startCommand(0, 1);
		broadcast(SMS_RECEIVED);
		assertNull(TrackedCamera.last);

		prefs.edit().putBoolean("isSmsEnable", true).commit();
		// With absent set, open returns null, which the SMS path must report with this toast
		// rather than fail.
		TrackedCamera.absent = true;
		broadcast(SMS_RECEIVED);
		assertEquals("Camera is used by another App", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenCallAlertsAreOn() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// Each getNextStartedService call consumes the entry it returns.
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean("isEnable", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(CallDetectService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
