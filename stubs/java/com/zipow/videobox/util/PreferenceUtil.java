// Stand-in for the meeting client core: the client's stored preferences.
package com.zipow.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zipow.videobox.VideoBoxApplication;

public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "ZoomSDKPreference";

    private static SharedPreferences prefs() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        return app != null ? app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE) : null;
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        SharedPreferences p = prefs();
        return p != null ? p.getBoolean(key, defaultValue) : defaultValue;
    }

    public static void removeValue(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }
}
