// Stand-in for the meeting client core: the meeting screen's camera switcher.
package com.zipow.videobox;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;

public class CameraComponent {

    public boolean canSwitchCamera() {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        return video != null && video.getNumberOfCameras() > 1;
    }

    public void switchToNextCamera() {
        if (canSwitchCamera()) {
            ConfMgr.getInstance().getVideoObj().switchToNextCam();
        }
    }
}
