// Stand-in for the meeting client core: a webinar (Q&A) roster entry, a view of one participant.
package com.zipow.videobox.confapp.qa;

import com.zipow.videobox.confapp.CmmUser;

public class ZoomQABuddy {
	/** getRole: attendee, panelist (co-hosts included), host. */
	public static final int ROLE_ATTENDEE = 0, ROLE_PANELIST = 1, ROLE_HOST = 2;

	private final CmmUser mUser;

	public ZoomQABuddy(CmmUser user) {
		mUser = user;
	}

	public long getNodeID() {
		return mUser.getNodeId();
	}

	public String getName() {
		return mUser.getScreenName();
	}

	public String getEmail() {
		return mUser.getEmail();
	}

	public String getJID() {
		return ZoomQAComponent.jidOf(mUser.getNodeId());
	}

	public int getRole() {
		if (mUser.isHost()) {
			return ROLE_HOST;
		}
		return mUser.isViewOnlyUser() || mUser.isViewOnlyUserCanTalk() ? ROLE_ATTENDEE : ROLE_PANELIST;
	}

	public boolean getRaiseHandStatus() {
		return mUser.getRaiseHandState();
	}

	public boolean isAttendeeCanTalk() {
		return mUser.isViewOnlyUserCanTalk();
	}

	public boolean isOfflineUser() {
		return !mUser.isInMeeting();
	}
}
