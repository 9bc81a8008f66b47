/*
 * Sets up one Google Analytics tracker at app start and publishes it in static fields for use
 * after onCreate.
 */
package com.renvotra.calculator.subs;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class SubApplication extends Application {

	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued locally and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
	}
}
