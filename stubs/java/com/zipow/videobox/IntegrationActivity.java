// Stand-in for the meeting client core: the entry screen other apps use (e.g. to return to the meeting).
package com.zipow.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zipow.videobox.confapp.ConfMgr;

/** ACTION_RETURN_TO_CONF brings the meeting screen back while a conference is open; then it finishes. */
public class IntegrationActivity extends Activity {
    public static final String ACTION_RETURN_TO_CONF = "com.zipow.videobox.action.RETURN_TO_CONF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_RETURN_TO_CONF.equals(getIntent().getAction()) && ConfMgr.getInstance().getConfContext() != null) {
            startActivity(new Intent().setClassName(this, JoinByURLActivity.MEETING_ACTIVITY)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        finish();
    }
}
