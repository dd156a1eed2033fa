/*
 * Unlike AppCompat's abstract ActionBar, a concrete wrapper forwarding just two calls.
 */
package androidx.appcompat.app;

/**
 * Stand-in for AppCompat's ActionBar, over the framework's ActionBar.
 */
public class ActionBar {
    public final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
