// Stand-in for the meeting client core: the SDK's handler on the main thread.
package com.zipow.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

public class SDKMainHandler extends Handler {
    private static SDKMainHandler instance;

    private SDKMainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SDKMainHandler getInstance() {
        if (instance == null || instance.getLooper() != Looper.getMainLooper()) {
            instance = new SDKMainHandler();
        }
        return instance;
    }
}
