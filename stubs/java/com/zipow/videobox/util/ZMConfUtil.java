// Stand-in for the meeting client core: conference helpers.
package com.zipow.videobox.util;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;

public class ZMConfUtil {
	public static ZoomQABuddy getZoomQABuddyByNodeId(long nodeId) {
		ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
		return qa != null ? qa.getBuddyByNodeID(nodeId) : null;
	}
}
