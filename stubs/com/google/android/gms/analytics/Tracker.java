package com.google.android.gms.analytics;

/**
 * Stand-in for a Google Analytics tracker, under the minified member names that the app calls. It
 * records nothing and sends nothing.
 */
public class Tracker {

    public void a(boolean enabled) { }

    public void b(boolean enabled) { }

    public void c(boolean enabled) { }
}
