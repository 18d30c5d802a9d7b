// Stand-in for the meeting client core: a participant's video status.
package com.zipow.videobox.confapp;

public class CmmVideoStatus {
	private final boolean mIsMe;
	private final boolean mHasSource;
	private boolean mSending = false;

	CmmVideoStatus(boolean isMe, boolean hasSource) {
		mIsMe = isMe;
		mHasSource = hasSource;
	}

	public boolean getIsSending() {
		return mSending;
	}

	/** I receive the video of another user who sends it. */
	public boolean getIsReceving() {
		return mSending && !mIsMe;
	}

	/** Whether the user has a video source at all (phone and H.323 users have none here). */
	public boolean getIsSource() {
		return mHasSource;
	}

	/** Set by the video session (VideoSessionMgr) and by host-side calls. */
	public void setIsSending(boolean sending) {
		mSending = sending;
	}
}
