// Stand-in for the meeting client core: the in-meeting screen hosting one fragment (extras "fragmentClass", "fragmentArguments").
package com.zipow.videobox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SimpleInMeetingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("fragmentClass");
        if (savedInstanceState == null && name != null) {
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra("fragmentArguments"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, name).commit();
        }
    }
}
