package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

/**
 * Stand-in for AppCompat's AlertDialog: a builder for a list dialog, shown as the framework's
 * AlertDialog.
 */
public class AlertDialog {
    public final android.app.AlertDialog dialog;

    public AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** A theme resource id is returned as it is; 0 resolves the theme's alert dialog theme. */
    public static int resolveDialogTheme(Context context, int themeResId) {
        if (((themeResId >>> 24) & 0xff) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    /** The builder: it collects the list items and their click listener. */
    public static class Builder {
        public final Context context;
        public CharSequence[] items;
        public DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(new android.app.AlertDialog.Builder(context, resolveDialogTheme(context, 0))
                    .setItems(items, listener)
                    .create());
        }
    }
}
