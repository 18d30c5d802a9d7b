// Stand-in for the meeting client core: the in-meeting screen hosting one fragment (extras "fragmentClass", "fragmentArguments").
package com.zipow.videobox;

import android.app.Activity;

public class SimpleInMeetingActivity extends Activity {
}
