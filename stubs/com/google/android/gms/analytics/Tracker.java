package com.google.android.gms.analytics;

/**
 * Stand-in for a Google Analytics tracker: it takes the calls that the app makes, records nothing
 * and sends nothing.
 */
public class Tracker {

    /**
     * Empty here, while the real tracker applies the setting.
     */
    public void enableExceptionReporting(boolean enabled) { }

    public void enableAutoActivityTracking(boolean enabled) { }

    public void enableAdvertisingIdCollection(boolean enabled) { }
}
