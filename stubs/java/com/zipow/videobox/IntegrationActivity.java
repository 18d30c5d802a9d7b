// Stand-in for the meeting client core: the entry screen other apps use (e.g. to return to the meeting).
package com.zipow.videobox;

import android.app.Activity;

public class IntegrationActivity extends Activity {
    public static final String ACTION_RETURN_TO_CONF = "com.zipow.videobox.action.RETURN_TO_CONF";
}
