package c.c.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's AdView (minified name). There is no ad service here: the
 * banner is a plain grey bar of its ad size, and each load reports a loaded ad to the listener.
 */
public class g extends View {
    public String adUnitId;
    public f adSize;
    public c_2 listener;

    public g(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** The banner takes the width and height of its ad size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears of it once the current work on the main thread is done. */
    public void a(e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g();
                }
            }
        });
    }
}
