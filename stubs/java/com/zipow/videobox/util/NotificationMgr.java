// Stand-in for the meeting client core: the client's status-bar notifications.
package com.zipow.videobox.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationMgr {
    /** Id of the "meeting in progress" notification. */
    public static final int CONF_NOTIFICATION_ID = 5;

    public static void removeConfNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(CONF_NOTIFICATION_ID);
        }
    }
}
