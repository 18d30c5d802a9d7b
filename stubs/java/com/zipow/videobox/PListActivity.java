// Stand-in for the meeting client core: the participants list screen.
package com.zipow.videobox;

import android.app.Activity;

public class PListActivity extends Activity {
}
