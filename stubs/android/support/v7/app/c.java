package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base, which the code names by its minified name c.
 * It is the framework Activity.
 */
public class c extends Activity {
}
