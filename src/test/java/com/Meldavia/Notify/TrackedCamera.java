package com.Meldavia.Notify;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** Test shadow: keeps the last camera that the app opened, and can play a phone with no free camera. */
@Implements(Camera.class)
public class TrackedCamera extends ShadowCamera {
	static Camera last;
	static boolean absent;

	@Implementation
	protected static Camera open() {
		return last = absent ? null : ShadowCamera.open();
	}

	static void reset() {
		last = null;
		absent = false;
	}

	static ShadowCamera lastShadow() {
		return last == null ? null : (ShadowCamera) Shadow.extract(last);
	}

	static boolean torchLit() {
		return last != null && lastShadow().isPreviewing();
	}

	static boolean cameraReleased() {
		return last != null && lastShadow().isReleased();
	}
}
