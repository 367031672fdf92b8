/*
 * Tests the Main screen under Robolectric. launch writes the call-alerts flag and brings the
 * activity up, the small helpers read or click its views, and the application shadow's queues show
 * which services and activities the screen started or stopped. Torch behaviour is read through the
 * TrackedCamera shadow, whose static record reset clears before each test. waitFor is shared with
 * AlertsTest because the blink runs off the main thread, so assertions on it have to poll.
 */
package com.Meldavia.Notify;

import static com.Meldavia.Notify.TrackedCamera.cameraReleased;
import static com.Meldavia.Notify.TrackedCamera.torchLit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackedCamera.class)
public class MainTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Main.SHARED, Context.MODE_PRIVATE);
	/**
	 * Kept so a test can drive the lifecycle, as pause and resume do.
	 */
	private ActivityController<Main> screen;
	private Main main;

	@Before
	public void reset() {
		TrackedCamera.reset();
	}

	/** Runs the main looper until the condition holds, while Flasher's loop works on its own thread. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep, about five seconds; the sleep lets the blink thread
		// advance and idle runs whatever it posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a timeout fails the test with the condition still false.
		assertTrue(condition.getAsBoolean());
	}

	private void launch(boolean alertsOn) {
		// commit writes synchronously, so the flag is in place before setup runs onCreate.
		prefs.edit().putBoolean("isEnable", alertsOn).commit();
		screen = Robolectric.buildActivity(Main.class).setup();
		main = screen.get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private boolean enabled(int id) {
		return main.findViewById(id).isEnabled();
	}

	private int image(int id) {
		// getCreatedFromResId reports the drawable resource the background was loaded from, so
		// tests can compare it with R.drawable ids.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String startedService() {
		// Null when nothing was started; each call consumes one queued start.
		Intent started = shadowOf(app).getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	private Intent clickMenu(int id) {
		RoboMenu menu = new RoboMenu(main);
		// Filling the RoboMenu through onCreateOptionsMenu first is what lets findItem return the
		// real item.
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(id));
		// The menu actions are checked through the activity they start.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void freshScreenShowsStoppedAndDisablesItsControls() {
		launch(false);
		assertEquals("Stopped", text(R.id.textViewDetectState));
		// With no sleep value stored, the label shows 125MS.
		assertEquals("125MS", text(R.id.textView1));
		assertFalse(enabled(R.id.seekBar) || enabled(R.id.smsOnOff) || enabled(R.id.test));
		assertNull(startedService());
	}

	@Test
	public void screenWithAlertsOnShowsRunningAndStartsTheService() {
		prefs.edit().putInt("sleep", 200).commit();
		launch(true);
		assertEquals("Running", text(R.id.textViewDetectState));
		assertEquals("200MS", text(R.id.textView1));
		assertTrue(enabled(R.id.seekBar) && enabled(R.id.smsOnOff) && enabled(R.id.test));
		assertEquals(CallDetectService.class.getName(), startedService());
	}

	@Test
	public void callButtonTurnsAlertsOnAndOff() {
		launch(false);
		click(R.id.callOnOff);
		assertTrue(prefs.getBoolean("isEnable", false));
		assertEquals("Running", text(R.id.textViewDetectState));
		assertEquals(CallDetectService.class.getName(), startedService());
		assertEquals(R.drawable.on, image(R.id.callOnOff));
		assertTrue(enabled(R.id.seekBar) && enabled(R.id.smsOnOff) && enabled(R.id.test));

		click(R.id.callOnOff);
		assertFalse(prefs.getBoolean("isEnable", true));
		// trim allows surrounding whitespace in the stopped label.
		assertEquals("Stopped", text(R.id.textViewDetectState).trim());
		assertEquals(CallDetectService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.off, image(R.id.callOnOff));
		assertFalse(enabled(R.id.seekBar) || enabled(R.id.smsOnOff) || enabled(R.id.test));
	}

	@Test
	public void callAlertsOffClearsSmsAlertsAndStopsTheTestBlink() throws Exception {
		launch(true);
		click(R.id.smsOnOff);
		// SMS alerts are on and the test blink is running, so the call switch has both to undo.
		click(R.id.test);
		waitFor(TrackedCamera::torchLit);
		click(R.id.callOnOff);
		assertFalse(prefs.getBoolean("isSmsEnable", true));
		assertEquals(R.drawable.off, image(R.id.smsOnOff));
		assertEquals("OFF", text(R.id.testtext));
		waitFor(TrackedCamera::cameraReleased);
	}

	@Test
	public void smsButtonTurnsSmsAlertsOnAndOff() {
		launch(true);
		click(R.id.smsOnOff);
		assertTrue(prefs.getBoolean("isSmsEnable", false));
		assertEquals(R.drawable.on, image(R.id.smsOnOff));
		click(R.id.smsOnOff);
		assertFalse(prefs.getBoolean("isSmsEnable", true));
		assertEquals(R.drawable.off, image(R.id.smsOnOff));
	}

	@Test
	public void sliderSnapsDownToStepsOf25AndKeepsOnlyValuesAbove125() {
		launch(true);
		SeekBar slider = main.findViewById(R.id.seekBar);
		// 449 snaps down to the nearest multiple of 25, which is 425; that is above 125, so it is
		// shown and stored.
		slider.setProgress(449);
		assertEquals(425, slider.getProgress());
		assertEquals("425MS", text(R.id.textView1));
		assertEquals(425, prefs.getInt("sleep", 0));

		// 149 snaps to 125, which is not above 125: the slider shows 125 but the label and stored
		// sleep keep 425.
		slider.setProgress(149);
		assertEquals(125, slider.getProgress());
		assertEquals("425MS", text(R.id.textView1));
		assertEquals(425, prefs.getInt("sleep", 0));
	}

	@Test
	public void testButtonBlinksTheTorchUntilPressedAgain() throws Exception {
		prefs.edit().putInt("sleep", 150).commit();
		launch(true);
		click(R.id.test);
		assertEquals("ON", text(R.id.testtext));
		assertEquals(R.drawable.press, image(R.id.test));
		// Lit, dark, then lit again proves the torch repeats rather than staying on.
		waitFor(TrackedCamera::torchLit);
		waitFor(() -> !torchLit());
		waitFor(TrackedCamera::torchLit);

		click(R.id.test);
		assertEquals("OFF", text(R.id.testtext));
		assertEquals(R.drawable.pressing, image(R.id.test));
		waitFor(TrackedCamera::cameraReleased);
		assertFalse(torchLit());
	}

	@Test
	public void leavingTheScreenStopsTheTestBlinkAndNoCameraShowsAToast() throws Exception {
		launch(true);
		click(R.id.test);
		waitFor(TrackedCamera::torchLit);
		// Pausing the activity must end the blink as the off switch does.
		screen.pause();
		assertEquals("OFF", text(R.id.testtext));
		waitFor(TrackedCamera::cameraReleased);

		screen.resume();
		// With open returning null, the test button reports a toast instead of blinking.
		TrackedCamera.absent = true;
		click(R.id.test);
		assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksForARatingAndOkRatesAndOpensTheStore() {
		launch(false);
		main.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Me!", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posts to the main looper before the results are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("rated", false));
		assertEquals("market://details?id=com.Meldavia.Notify",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void remindLaterLeavesUnratedAndOnceRatedBackLeavesAtOnce() {
		launch(false);
		main.onBackPressed();
		// The negative button finishes the screen without setting rated.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(prefs.getBoolean("rated", false));

		prefs.edit().putBoolean("rated", true).commit();
		launch(false);
		// Clears the dialog from the first launch, so null proves the second back press showed
		// none.
		ShadowAlertDialog.reset();
		main.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackMailsTheDeveloperThroughGmailWhenInstalled() {
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		// Registers one match for a plain/text send, so the package manager query for a mail app
		// finds it and the test can expect the intent aimed at that component.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("plain/text"), gmail);
		launch(false);
		Intent mail = clickMenu(R.id.feedback);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback From FlashNotify", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(gmail.activityInfo.name, mail.getComponent().getClassName());
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		launch(false);
		Intent chooser = clickMenu(R.id.shareMe);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I am using Flash Notify App"));
	}

	@Test
	public void moreAppsOpensTheDeveloperStorePage() {
		launch(false);
		// Expected data is the developer listing on the store web page.
		assertEquals("https://play.google.com/store/apps/developer?id=NIGHTOWL",
				clickMenu(R.id.play).getDataString());
	}
}
