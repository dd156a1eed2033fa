package b.a.k;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.k.a.i;

/**
 * Stand-in for AppCompat's AppCompatActivity (minified name), built on the framework's Activity.
 */
public class l extends Activity {

    /** Sets the toolbar as this screen's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar that the toolbar provides. */
    public a r() {
        return new a(getActionBar());
    }

    /** The fragment manager of this screen. */
    public i h() {
        return new i(getFragmentManager());
    }
}
