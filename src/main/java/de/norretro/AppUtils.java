/*
 * Sends app events to Firebase Analytics through one shared instance, made from the first context
 * passed in.
 */
package de.norretro;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Tracks the app's events through its analytics.
 */
public class AppUtils {
	private static AppUtils instance;
	private final FirebaseAnalytics analytics;

	private AppUtils(Context context) {
		analytics = FirebaseAnalytics.getInstance(context);
	}

	public static AppUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AppUtils(context);
		}
		return instance;
	}

	/**
	 * The category becomes the event name, and action and label go in as its two string
	 * parameters.
	 */
	public void trackEvent(String category, String action, String label) {
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		analytics.logEvent(category, params);
	}
}
