// Stand-in for the meeting client core: the screen that receives join/start links.
package com.zipow.videobox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.mainboard.Mainboard;

/** A link that opens a conference opens the meeting screen (the SDK's MeetingActivity, as the manifest registers it). */
public class JoinByURLActivity extends Activity {
    public static final String MEETING_ACTIVITY = "us.zoom.sdk.MeetingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent() != null ? getIntent().getData() : null;
        if (data != null) {
            CmmConfContext before = ConfMgr.getInstance().getConfContext();
            Mainboard.getMainboard().notifyUrlAction(data.toString());
            CmmConfContext opened = ConfMgr.getInstance().getConfContext();
            if (opened != null && opened != before) {
                startActivity(new Intent().setClassName(this, MEETING_ACTIVITY));
            }
        }
        finish();
    }
}
