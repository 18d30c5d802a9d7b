// Stand-in for the meeting client core: the participants list screen.
package com.zipow.videobox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SdkConfUIBridge;

/** Lists the meeting's users by name. */
public class PListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (long id : SdkConfUIBridge.getInstance().getUserList()) {
            CmmUser user = ConfMgr.getInstance().getUserById(id);
            if (user != null) {
                names.add(user.getScreenName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);
    }
}
