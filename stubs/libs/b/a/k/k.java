package b.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

/**
 * Stand-in for AppCompat's AlertDialog (minified name): a builder for a list dialog, shown as the
 * framework's AlertDialog.
 */
public class k {
    public final AlertDialog dialog;

    public k(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** A theme resource id is returned as it is; 0 resolves the theme's alert dialog theme. */
    public static int a(Context context, int themeResId) {
        if (((themeResId >>> 24) & 0xff) >= 1) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    /** What the builder collects: the list items and their click listener. */
    public static class b_2 {
        public final Context context;
        public CharSequence[] v;
        public DialogInterface.OnClickListener x;

        public b_2(Context context) {
            this.context = context;
        }
    }

    /** The builder. */
    public static class a_2 {
        public final b_2 a;

        public a_2(Context context) {
            a = new b_2(context);
        }

        /** Creates the dialog. */
        public k a() {
            return new k(new AlertDialog.Builder(a.context, k.a(a.context, 0))
                    .setItems(a.v, a.x)
                    .create());
        }
    }
}
