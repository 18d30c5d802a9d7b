// Stand-in for the meeting client core: status of the open conference (roles, locks, live stream, call-me).
package com.zipow.videobox.confapp;

import com.zipow.videobox.ptapp.PTUI;

import java.util.ArrayList;

public class CmmConfStatus {
	/** Call-me states, numbered as us.zoom.sdk.DialOutStatus. */
	static final int CALL_CALLING = 1, CALL_RINGING = 2, CALL_ACCEPTED = 3, CALL_JOIN_SUC = 8, CALL_CANCELED = 11;

	private final CmmConfContext mCtx;

	CmmConfStatus(CmmConfContext ctx) {
		mCtx = ctx;
	}

	public boolean isMyself(long nodeId) {
		return mCtx.mMe != null && mCtx.mMe.mNodeId == nodeId;
	}

	public boolean isSameUser(long nodeId1, long nodeId2) {
		return nodeId1 == nodeId2 && mCtx.anyUser(nodeId1) != null;
	}

	public boolean isHost() {
		return mCtx.mMe != null && mCtx.mMe.mHost;
	}

	/** No breakout rooms here (see BOMgr), so I never moderate one. */
	public boolean isBOModerator() {
		return false;
	}

	public boolean hasHostinMeeting() {
		return mCtx.hasHost();
	}

	public boolean isConfLocked() {
		return mCtx.mLocked;
	}

	public boolean isAllowRaiseHand() {
		return ConfMgr.getInstance().mAllowRaiseHand;
	}

	public boolean isStartVideoDisabled() {
		return mCtx.mStartVideoDisabled;
	}

	/** 1 everyone, 2 everyone publicly (webinar: panelists only), 3 host only / nobody. */
	public int getAttendeeChatPriviledge() {
		return mCtx.mAttendeeChatPriviledge;
	}

	public int getLiveChannelsCount() {
		return ConfMgr.getInstance().mLiveChannels.size();
	}

	public String getLiveChannelKey(int index) {
		ArrayList<String> keys = new ArrayList<String>(ConfMgr.getInstance().mLiveChannels.keySet());
		return index >= 0 && index < keys.size() ? keys.get(index) : null;
	}

	public boolean isLiveOn() {
		return mCtx.mLiveOn;
	}

	/** Ends the live stream (raises onConfStatusChanged2(50, 0)). */
	public boolean stopLive() {
		if (!mCtx.mLiveOn) {
			return false;
		}
		mCtx.mLiveOn = false;
		SdkConfUIBridge.getInstance().onConfStatusChanged2(50, 0);
		return true;
	}

	/** Call me, in a meeting that supports call-out: the server dials my phone; the status goes to PTUI.onCallMeStatusChanged. */
	public boolean startCallOut(String number) {
		if (mCtx.mStage != ConfMgr.STAGE_IN || number == null || number.length() == 0 || isCallOutInProgress()
				|| !mCtx.isCallOutSupported()) {
			return false;
		}
		mCtx.mCallMeNumber = number;
		setCallMeStatus(CALL_CALLING);
		return true;
	}

	public boolean hangUp() {
		if (!isCallOutInProgress()) {
			return false;
		}
		setCallMeStatus(CALL_CANCELED);
		return true;
	}

	public boolean isCallOutInProgress() {
		return mCtx.mCallMeStatus == CALL_CALLING || mCtx.mCallMeStatus == CALL_RINGING;
	}

	public int getCallMeStatus() {
		return mCtx.mCallMeStatus;
	}

	/** Host side: the number the last call-me dials. */
	public String getCallMeNumber() {
		return mCtx.mCallMeNumber;
	}

	/**
	 * Host side: the called phone answers a call-me in progress with a DialOutStatus number:
	 * 2 ringing, 3 accepted (my audio becomes telephone, then 8 joined), 4 busy, 5 not available, 13 no answer.
	 */
	public boolean hostAnswerCallMe(int status) {
		if (!isCallOutInProgress() || status == CALL_CALLING || status == CALL_JOIN_SUC) {
			return false;
		}
		setCallMeStatus(status);
		if (status == CALL_ACCEPTED && mCtx.mMe != null) {
			mCtx.mMe.mAudio.setAudiotype(CmmAudioStatus.AUDIO_PHONE);
			SdkConfUIBridge.getInstance().onUserStatusChanged(21, mCtx.mMe.mNodeId, 0);
			setCallMeStatus(CALL_JOIN_SUC);
		}
		return true;
	}

	private void setCallMeStatus(int status) {
		mCtx.mCallMeStatus = status;
		PTUI.getInstance().onCallMeStatusChanged(status);
	}
}
