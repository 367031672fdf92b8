/*
 * Wraps a Context to launch outgoing intents. These are an email send steered to a Gmail activity
 * when one resolves, a view of a fixed store page, and a chooser-based share of fixed text. Each
 * intent carries FLAG_ACTIVITY_NEW_TASK, so the stored context need not be an Activity.
 */
package com.Meldavia.Notify;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class Setting {
	Context context;

	public Setting(Context c) {
		context = c;
	}

	@SuppressLint("DefaultLocale")
	public void shareToGMail(final String[] email, final String subject,
			final String content) {

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);

		// prefer the Gmail client when one is installed
		final List<ResolveInfo> matches = context.getPackageManager()
				.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;

		// The loop keeps the last match, so if several activities look like Gmail, the later one
		// in the list wins. With none, the intent stays implicit and the system picks.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;

		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);

		try {
			context.startActivity(emailIntent);
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	public void Getmore() {
		String url = "https://play.google.com/store/apps/developer?id=NIGHTOWL";
		Intent getmore = new Intent(Intent.ACTION_VIEW);
		getmore.setData(Uri.parse(url));
		getmore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Nothing is caught here, so an ActivityNotFoundException reaches the caller if nothing
		// can view the URL.
		context.startActivity(getmore);
	}

	public void Share() {
		Intent testIntent = new Intent(Intent.ACTION_SEND);
		testIntent.setType("text/plain");
		String aEmailList[] = { "developer@mail.example" };
		testIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
		String s1 = "Keep Loving Nightowl Apps!!!\n";
		String s2 = "I am using Shake Lock App:\n "
				+ "https://play.google.com/store/apps/details?id=com.Meldavia.shakelocker";
		testIntent.putExtra(Intent.EXTRA_TEXT, s1 + s2);
		try {
			testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser shows a picker every time instead of using a default app.
			context.startActivity(Intent.createChooser(testIntent, "Share..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context,
					"There are no s clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
