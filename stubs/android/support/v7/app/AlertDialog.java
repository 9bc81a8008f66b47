package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog and its Builder, with the minified member names
 * that the code calls. It hands on to the framework's android.app.AlertDialog.
 */
public class AlertDialog {

    private final android.app.AlertDialog dialog;

    private AlertDialog(android.app.AlertDialog dialog) { this.dialog = dialog; }

    public void dismiss() { dialog.dismiss(); }

    public void setCanceledOnTouchOutside(boolean cancel) { dialog.setCanceledOnTouchOutside(cancel); }

    public void show() { dialog.show(); }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) { super(context); }

        /** Title. */
        public Builder a(CharSequence title) { setTitle(title); return this; }

        /** Message. */
        public Builder b(CharSequence message) { setMessage(message); return this; }

        /** Positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog without showing it. */
        public AlertDialog b() { return new AlertDialog(create()); }

        /** Creates and shows the dialog. */
        public AlertDialog c() { return new AlertDialog(show()); }
    }
}
