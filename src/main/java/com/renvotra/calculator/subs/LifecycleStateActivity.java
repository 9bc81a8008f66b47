/*
 * Keeps six public flags that record which Android lifecycle callback ran last, so other code can
 * poll whether the activity is visible, started, resumed, paused, stopped or destroyed. Each
 * override rewrites all six flags before calling the superclass method.
 */
package com.renvotra.calculator.subs;

import android.app.Activity;
import android.os.Bundle;

public class LifecycleStateActivity extends Activity {

	/**
	 * Only the most recent callback decides these values, since every callback overwrites all of
	 * them.
	 */
	public boolean visible, started, resumed, paused, stopped, destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		visible = true;
		started = false;
		resumed = false;
		paused = false;
		stopped = false;
		destroyed = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		visible = false;
		started = false;
		resumed = false;
		// Destroy leaves paused and stopped set, so checks on either flag also match a destroyed
		// activity.
		paused = true;
		stopped = true;
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		visible = false;
		started = false;
		resumed = false;
		paused = true;
		stopped = false;
		destroyed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {

		visible = true;
		started = true;
		resumed = true;
		paused = false;
		stopped = false;
		destroyed = false;
		super.onResume();
	}

	@Override
	protected void onStart() {

		visible = true;
		started = true;
		resumed = false;
		paused = false;
		stopped = false;
		destroyed = false;
		super.onStart();
	}

	@Override
	protected void onStop() {

		visible = false;
		started = false;
		resumed = false;
		paused = true;
		stopped = true;
		destroyed = false;
		super.onStop();
	}
}
