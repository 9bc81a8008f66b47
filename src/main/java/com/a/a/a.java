package com.a.a;

import android.app.Activity;
import android.view.View;

import com.renvotra.calculator.fragments.FragmentOwl;

/**
 * Opens the about page: a new FragmentOwl over the activity's content, which the back key closes.
 */
public class a {

    public void a(Activity activity, View view) {
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentOwl())
                .addToBackStack(null)
                .commit();
    }
}
