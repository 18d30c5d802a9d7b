// Stand-in for the meeting client core: the client application object (the app's Context).
package com.zipow.videobox;

import android.app.Application;
import android.content.Context;

public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;
    private boolean confUIPreloaded;

    /** Creates the instance on the app's application context (again when that context changed). */
    public static synchronized void initialize(Context appContext) {
        Context base = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (instance == null || instance.getBaseContext() != base) {
            VideoBoxApplication app = new VideoBoxApplication();
            app.attachBaseContext(base);
            instance = app;
        }
    }

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    public void setConfUIPreloaded(boolean preloaded) {
        confUIPreloaded = preloaded;
    }

    /** This process runs the client app (PT) part of the client, so DSCP settings apply. */
    public boolean isPTApp() {
        return true;
    }
}
