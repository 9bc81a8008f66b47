package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, which the code names by its minified name l. It is
 * the framework Fragment, whose callbacks hand on to the minified ones: a(inflater, container,
 * state) creates the view, a(state) is onCreate, d() onPause and m() onResume.
 */
public class l extends Fragment {

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }

    public void a(Bundle savedInstanceState) { }

    public void d() { }

    public void m() { }

    public final Context g() { return getContext(); }

    public final Activity h() { return getActivity(); }

    public final View l() { return getView(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        d();
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }
}
