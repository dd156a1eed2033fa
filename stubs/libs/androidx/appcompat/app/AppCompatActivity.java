package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AppCompat's AppCompatActivity, built on the framework's Activity.
 */
public class AppCompatActivity extends Activity {

    /** Sets the toolbar as this screen's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar that the toolbar provides. */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** The fragment manager of this screen. */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
