package c.a.a.a;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Stand-in for the helpers that the compiler outlined from the app's code.
 */
public class a_2 {
    /** The display's metrics. */
    public static DisplayMetrics a(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /** A new StringBuilder holding text. */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }

    /** Appends both strings and returns the whole text. */
    public static String a(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
