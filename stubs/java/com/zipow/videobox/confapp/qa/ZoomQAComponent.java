// Stand-in for the meeting client core: the webinar Q&A component (roster by JID).
package com.zipow.videobox.confapp.qa;

import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;

public class ZoomQAComponent {
	private static final String JID_PREFIX = "jid";
	private static final String JID_SUFFIX = "@conf.zoom";

	public ZoomQAComponent() {
	}

	static String jidOf(long nodeId) {
		return JID_PREFIX + nodeId + JID_SUFFIX;
	}

	public String getMyJID() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		return me != null ? jidOf(me.getNodeId()) : null;
	}

	public String getUserJIDByNodeID(long nodeId) {
		return ConfMgr.getInstance().getUserById(nodeId) != null ? jidOf(nodeId) : null;
	}

	/** 0 for an unknown JID. */
	public long getUserNodeIDByJID(String jid) {
		if (jid == null || !jid.startsWith(JID_PREFIX) || !jid.endsWith(JID_SUFFIX)) {
			return 0;
		}
		try {
			long nodeId = Long.parseLong(jid.substring(JID_PREFIX.length(), jid.length() - JID_SUFFIX.length()));
			return ConfMgr.getInstance().getUserById(nodeId) != null ? nodeId : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ZoomQABuddy getBuddyByID(String jid) {
		return getBuddyByNodeID(getUserNodeIDByJID(jid));
	}

	public ZoomQABuddy getBuddyByNodeID(long nodeId) {
		CmmUser u = ConfMgr.getInstance().getUserById(nodeId);
		return u != null ? new ZoomQABuddy(u) : null;
	}
}
