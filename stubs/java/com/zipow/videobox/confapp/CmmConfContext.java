// Stand-in for the meeting client core: the context of the one open conference (its meeting, people and settings).
package com.zipow.videobox.confapp;

import com.zipow.videobox.confapp.bo.BOMgr;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.ParamsList;

public class CmmConfContext {
	final MeetingInfo mMeeting;
	final boolean mAsHost;
	final boolean mWebinar;
	final String mLinkPassword;
	int mStage;
	boolean mPasswordOk, mRegistered;
	CmmUser mMe;
	/** Participants present (me included once I am in), in join order. */
	final List<CmmUser> mUsers = new ArrayList<CmmUser>();
	/** Participants who left; the client keeps them resolvable by id. */
	final List<CmmUser> mLeft = new ArrayList<CmmUser>();
	boolean mLocked, mShareLocked, mStartVideoDisabled, mPutOnHold, mChimeOn;
	int mAttendeeChatPriviledge;
	String mLeaveReason;
	final Map<String, E2EMeetingExternalSessionKey> mE2EKeys = new HashMap<String, E2EMeetingExternalSessionKey>();
	boolean mLiveOn;
	String mLiveBroadcastUrl, mLiveStreamingUrl;
	boolean mAudioPaused;
	int mAudioSource = 0;
	int mCallMeStatus = 0;
	String mCallMeNumber;
	ParamsList mAppParams;
	final CmmConfStatus mStatus = new CmmConfStatus(this);
	final SDKConfContext mSdkContext = new SDKConfContext();
	final RecordMgr mRecord = new RecordMgr();
	final ShareSessionMgr mShare = new ShareSessionMgr(this);
	final BOMgr mBO = new BOMgr();
	final ZoomQAComponent mQA;
	VideoSessionMgr mVideo;

	CmmConfContext(MeetingInfo meeting, boolean asHost, String linkPassword) {
		mMeeting = meeting;
		mAsHost = asHost;
		mLinkPassword = linkPassword;
		mWebinar = meeting.getExtendMeetingType() == 2;
		mQA = mWebinar ? new ZoomQAComponent() : null;
	}

	/** A present participant (waiting room included) by node id. */
	CmmUser present(long nodeId) {
		for (CmmUser u : mUsers) {
			if (u.mNodeId == nodeId) {
				return u;
			}
		}
		return null;
	}

	CmmUser anyUser(long nodeId) {
		CmmUser u = present(nodeId);
		if (u == null) {
			for (CmmUser l : mLeft) {
				if (l.mNodeId == nodeId) {
					return l;
				}
			}
		}
		return u;
	}

	boolean hasHost() {
		for (CmmUser u : mUsers) {
			if (u.mHost && !u.mSilent) {
				return true;
			}
		}
		return false;
	}

	public boolean inSilentMode() {
		return mMe != null && mMe.mSilent;
	}

	public boolean isWebinar() {
		return mWebinar;
	}

	public boolean isChatOff() {
		return ConfMgr.getInstance().mChatOff;
	}

	public boolean isPrivateChatOFF() {
		return ConfMgr.getInstance().mPrivateChatOff;
	}

	public boolean isMeetingSupportSilentMode() {
		return ConfMgr.getInstance().mWaitingRoomSupported;
	}

	public boolean supportPutUserinWaitingListUponEntryFeature() {
		return ConfMgr.getInstance().mWaitingRoomSupported;
	}

	/** Webinars here let the host allow attendees to talk. */
	public boolean isMMRSupportViewOnlyClient() {
		return mWebinar;
	}

	public boolean isExternalMeeting() {
		return ConfMgr.getInstance().mExternalMeeting;
	}

	public boolean isInternalMeeting() {
		return ConfMgr.getInstance().mInternalMeeting;
	}

	/** 5 and 6 mean the conference was relaunched after a failover. */
	public int getLaunchReason() {
		return ConfMgr.getInstance().mLaunchReason;
	}

	public String getMeetingId() {
		return mMeeting.getId();
	}

	public long getConfNumber() {
		return mMeeting.getMeetingNumber();
	}

	public MeetingInfo getMeetingItem() {
		return mMeeting;
	}

	/** Phones can be called into the meeting (call me, invite by phone): a call-out type and telephony on. */
	public boolean isCallOutSupported() {
		return mMeeting.getSupportCallOutType() != 0 && !mMeeting.getTelephonyOff();
	}

	/** The viewer URL of a live channel the server offers (null for an unknown key). */
	public String getLiveURL(String channelKey) {
		return ConfMgr.getInstance().mLiveChannels.get(channelKey);
	}

	public ParamsList getAppContextParams() {
		if (mAppParams == null) {
			mAppParams = new ParamsList();
		}
		return mAppParams;
	}

	public void setAppContextParams(ParamsList params) {
		mAppParams = params;
	}

	public SDKConfContext getSDKConfContext() {
		return mSdkContext;
	}

	/** Host side: the keys the app last handed over through handleE2EMeetingExternalSessionKeyReady. */
	public Map<String, E2EMeetingExternalSessionKey> getE2EMeetingExternalSessionKeys() {
		return mE2EKeys;
	}

	/** Host side: the push URL of the running custom live stream (decoded from startLiveChannels), null when none. */
	public String getLiveStreamingUrl() {
		return mLiveOn ? mLiveStreamingUrl : null;
	}

	/** Host side: the broadcast (viewer) URL of the running custom live stream, null when none. */
	public String getLiveBroadcastUrl() {
		return mLiveOn ? mLiveBroadcastUrl : null;
	}
}
