/*
 * Adds a fresh FragmentOwl to the activity's content container in one committed transaction;
 * putting it on the back stack lets a later pop remove it again.
 */
package com.renvotra.calculator.fragments;

import android.app.Activity;
import android.view.View;

/**
 * Opens the about page: a new FragmentOwl over the activity's content, which the back key closes.
 */
public class AboutPage {

    public void open(Activity activity, View view) {
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentOwl())
                .addToBackStack(null)
                .commit();
    }
}
