// Stand-in for the meeting client core: a participant's audio status.
package com.zipow.videobox.confapp;

public class CmmAudioStatus {
	/** Audio types: 0 computer audio (VoIP), 1 telephone, 2 no audio connected. */
	public static final long AUDIO_VOIP = 0, AUDIO_PHONE = 1, AUDIO_NONE = 2;

	private boolean mMuted = false;
	private long mAudioType = AUDIO_NONE;
	/** Set by ConfMgr.hostSetTalking. */
	boolean mTalking = false;

	CmmAudioStatus(long audioType) {
		mAudioType = audioType;
	}

	public boolean getIsMuted() {
		return mMuted;
	}

	/** Talking (ConfMgr.hostSetTalking) while not muted. */
	public boolean getIsTalking() {
		return mTalking && !mMuted;
	}

	public long getAudiotype() {
		return mAudioType;
	}

	/** Client side: the meeting screen mutes/unmutes my audio (then raises onUserStatusChanged(9, myNodeId, 0)). */
	public void setIsMuted(boolean muted) {
		mMuted = muted;
	}

	/** Client side: my audio connects or disconnects (then raises onUserStatusChanged(21, myNodeId, 0)). */
	public void setAudiotype(long audioType) {
		mAudioType = audioType;
	}
}
