package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's text view, which the code names by its minified name aa. It
 * is the framework TextView.
 */
public class aa extends TextView {

    public aa(Context context) { super(context); }
    public aa(Context context, AttributeSet attrs) { super(context, attrs); }
    public aa(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
