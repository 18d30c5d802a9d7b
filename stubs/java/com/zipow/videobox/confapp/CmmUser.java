// Stand-in for the meeting client core: a participant of the conference.
package com.zipow.videobox.confapp;

public class CmmUser {
	final long mNodeId;
	final boolean mIsMe;
	String mName;
	String mEmail;
	String mZoomId;
	boolean mOriginalHost;
	boolean mHost, mCoHost, mSilent, mHandRaised;
	boolean mViewOnly, mCanTalk, mH323, mPureCallIn;
	boolean mInMeeting = true;
	boolean mAskedToStartVideo;
	final CmmVideoStatus mVideo;
	final CmmAudioStatus mAudio;
	final CmmShareStatus mShare = new CmmShareStatus();

	CmmUser(long nodeId, String name, boolean isMe, boolean phoneOnly, long audioType) {
		mNodeId = nodeId;
		mName = name;
		mIsMe = isMe;
		mZoomId = "zoom-" + nodeId;
		mVideo = new CmmVideoStatus(isMe, !phoneOnly);
		mAudio = new CmmAudioStatus(audioType);
	}

	public long getNodeId() {
		return mNodeId;
	}

	public String getScreenName() {
		return mName;
	}

	public String getEmail() {
		return mEmail;
	}

	/** No avatars here. */
	public String getSmallPicPath() {
		return null;
	}

	public String getUserZoomID() {
		return mZoomId;
	}

	/** In the waiting room. */
	public boolean inSilentMode() {
		return mSilent;
	}

	public boolean getRaiseHandState() {
		return mHandRaised;
	}

	public boolean isHost() {
		return mHost;
	}

	public boolean isCoHost() {
		return mCoHost;
	}

	/** No breakout rooms here (see BOMgr), so nobody moderates one. */
	public boolean isBOModerator() {
		return false;
	}

	/** A webinar attendee who may not talk. */
	public boolean isViewOnlyUser() {
		return mViewOnly && !mCanTalk;
	}

	/** A webinar attendee allowed to talk. */
	public boolean isViewOnlyUserCanTalk() {
		return mViewOnly && mCanTalk;
	}

	public boolean isH323User() {
		return mH323;
	}

	public boolean isPureCallInUser() {
		return mPureCallIn;
	}

	/** Phone, H.323 users and webinar attendees can never be host. */
	public boolean isNoHostUser() {
		return mH323 || mPureCallIn || mViewOnly;
	}

	public boolean canActAsCoHost() {
		return !isNoHostUser() && !mSilent;
	}

	public boolean videoCanMuteByHost() {
		return mVideo.getIsSending();
	}

	public boolean videoCanUnmuteByHost() {
		return !mVideo.getIsSending() && mVideo.getIsSource();
	}

	public CmmVideoStatus getVideoStatusObj() {
		return mVideo;
	}

	public CmmAudioStatus getAudioStatusObj() {
		return mAudio;
	}

	public CmmShareStatus getShareStatusObj() {
		return mShare;
	}

	/** Host side: false once the user has left (the client keeps left users resolvable by id). */
	public boolean isInMeeting() {
		return mInMeeting;
	}

	/** Host side: whether a host or co-host asked this user to start video (handleUserCmd 62). */
	public boolean isAskedToStartVideo() {
		return mAskedToStartVideo;
	}
}
