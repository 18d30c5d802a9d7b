// Stand-in for the meeting client core: the screen that receives join/start links.
package com.zipow.videobox;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.zipow.videobox.mainboard.Mainboard;

public class JoinByURLActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent() != null ? getIntent().getData() : null;
        if (data != null) {
            Mainboard.getMainboard().notifyUrlAction(data.toString());
        }
        finish();
    }
}
