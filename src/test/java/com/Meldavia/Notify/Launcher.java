/*
 * main hands the class to JUnitCore so the Robolectric runner sets up the Android environment;
 * start then resolves the launcher activity, brings it up and prints its content tree.
 */
package com.Meldavia.Notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the manifest's launcher activity in Robolectric and prints what its screen shows (see README).
 * Not a test: surefire does not pick this name up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// Exit status 0 means start ran without throwing, and 1 means it failed.
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume, so the layout is inflated
		// before the tree is read.
		print(Robolectric.buildActivity(screen, launch).setup().get().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Only leaf views print, while groups are just walked, depth first; each leaf needs a
		// resource id for getResourceEntryName.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		else
			System.out.println(view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId())
					+ (view instanceof TextView ? ": " + ((TextView) view).getText() : "")
					+ (view.isEnabled() ? "" : " (disabled)"));
	}
}
