// Stand-in for the meeting client core: the client's screen-size rules.
package com.zipow.videobox.util;

import android.content.Context;

public class UIMgr {
    /** Tablet layout: the smallest screen width is at least 600dp. */
    public static boolean isLargeMode(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
