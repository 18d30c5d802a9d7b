package us.zoom.androidlib.util;

import android.content.Context;

public class UIUtil {

    private UIUtil() {
    }

    /**
     * Density-independent pixels to pixels for the context's screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 3 dp at density 1.5 is 4.5 + 0.5 =
        // 5. Negative values truncate toward zero: -3 dp gives -4.
        return (int) (dipValue * density + 0.5f);
    }
}
