// Stand-in for the meeting client core: whether the SDK app draws its own meeting UI.
package com.zipow.videobox.sdk;

import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.util.PreferenceUtil;

public class SDKCustomizedMeetingUIHelper {
    public static final String PREF_USE_CUSTOMIZED_MEETING_UI = "sdk_use_customized_meeting_ui";

    public static boolean isSdkUsingCustomizedMeetingUI() {
        return PTApp.getInstance().isSdkEnableCustomizedUI()
                && PreferenceUtil.readBooleanValue(PREF_USE_CUSTOMIZED_MEETING_UI, false);
    }
}
