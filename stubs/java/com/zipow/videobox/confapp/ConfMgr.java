// Stand-in for the meeting client core: the conference manager (one conference at a time: join flow, commands, host-side calls).
package com.zipow.videobox.confapp;

import com.zipow.videobox.confapp.bo.BOMgr;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.zipow.videobox.ptapp.PTUI;
import com.zipow.videobox.util.ConfLocalHelper;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfMgr {
	/** Roles for hostUserJoin. Panelist and webinar attendee only mean something in a webinar. */
	public static final int ROLE_ATTENDEE = 0, ROLE_HOST = 1, ROLE_COHOST = 2, ROLE_PANELIST = 3,
			ROLE_WEBINAR_ATTENDEE = 4, ROLE_H323 = 5, ROLE_PHONE = 6;

	/** Where the open conference is: asking to end my other meeting, password, name, webinar registration, waiting for the host, in. */
	static final int STAGE_OTHER_MEETING = 1, STAGE_PASSWORD = 2, STAGE_NAME = 3, STAGE_REGISTER = 4,
			STAGE_WAIT_HOST = 5, STAGE_IN = 6;

	/** onMeetingLeaveComplete reasons (us.zoom.sdk.MeetingEndReason). */
	private static final int END_BY_SELF = 0, KICK_BY_HOST = 1, END_BY_HOST = 2;

	private static ConfMgr sInstance;

	// What the meeting server holds (kept across conferences until hostResetServer).
	boolean mChatOff, mPrivateChatOff, mWaitingRoomSupported, mWaitingRoomOnEntry, mCloudRecordingAllowed;
	boolean mExternalMeeting, mInternalMeeting, mOtherMeetingRunning, mAllowRaiseHand = true;
	int mAttendeeChatPriviledge = 1, mLaunchReason, mLiveStartAnswer;
	final LinkedHashMap<String, String> mLiveChannels = new LinkedHashMap<String, String>();
	final Map<String, Integer> mNetworkStatus = new HashMap<String, Integer>();
	byte[] mE2EKey;
	String mHostKey;
	/** Remote participants who joined while no conference was open; they are in the next one. */
	private final List<CmmUser> mEarly = new ArrayList<CmmUser>();
	private long mNextNodeId = 16778240;
	private int mNextMsgId = 1;

	private CmmConfContext mCtx;

	public static synchronized ConfMgr getInstance() {
		if (sInstance == null) {
			sInstance = new ConfMgr();
		}
		return sInstance;
	}

	// ---- the join flow ----

	/**
	 * Opens the conference of a server meeting (called by Mainboard after parsing the join/start link):
	 * linkParams are the link's query (zc 8 = no audio; tk = webinar panelist token). False while another
	 * conference is open.
	 */
	public boolean openConference(MeetingInfo meeting, String screenName, String password, boolean asHost, Map<String, String> linkParams) {
		if (mCtx != null || meeting == null) {
			return false;
		}
		Map<String, String> params = linkParams != null ? linkParams : Collections.<String, String>emptyMap();
		CmmConfContext c = new CmmConfContext(meeting, asHost, password);
		String meetingPassword = meeting.getPassword();
		c.mPasswordOk = asHost || isEmpty(meetingPassword) || meetingPassword.equals(password);
		int zc = 0;
		try {
			zc = params.get("zc") != null ? Integer.parseInt(params.get("zc")) : 0;
		} catch (NumberFormatException e) {
			zc = 0;
		}
		c.mMe = new CmmUser(mNextNodeId++, screenName != null ? screenName : "", true, false,
				(zc & 8) != 0 ? CmmAudioStatus.AUDIO_NONE : CmmAudioStatus.AUDIO_VOIP);
		com.zipow.videobox.ptapp.PTUserProfile signedIn = com.zipow.videobox.ptapp.PTApp.getInstance().getCurrentUserProfile();
		c.mMe.mEmail = signedIn != null ? signedIn.getEmail() : null;
		c.mMe.mViewOnly = c.mWebinar && !asHost && isEmpty(params.get("tk"));
		if (asHost) {
			c.mMe.mZoomId = meeting.getMeetingHostID();
			c.mMe.mOriginalHost = true;
		}
		c.mAttendeeChatPriviledge = mAttendeeChatPriviledge;
		c.mPutOnHold = mWaitingRoomOnEntry;
		for (CmmUser u : mEarly) {
			u.mViewOnly &= c.mWebinar;
			c.mUsers.add(u);
		}
		mEarly.clear();
		c.mVideo = new VideoSessionMgr();
		mCtx = c;
		SdkConfUIBridge.getInstance().onConfStatusChanged(asHost ? 5 : 2);
		proceed();
		return true;
	}

	/** Runs the join gates in order; stops at the first that must ask, else enters. */
	private void proceed() {
		CmmConfContext c = mCtx;
		if (c == null || c.mStage == STAGE_IN) {
			return;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		if (c.mAsHost && mOtherMeetingRunning) {
			c.mStage = STAGE_OTHER_MEETING;
			b.onConfStatusChanged2(69, 0);
			return;
		}
		if (!c.mPasswordOk) {
			c.mStage = STAGE_PASSWORD;
			b.onJoinConfConfirmMeetingInfo(true, true, !isEmpty(c.mMe.mName));
			return;
		}
		boolean needRegister = c.mMe.mViewOnly && c.mMeeting.isWebinarNeedRegister() && !c.mRegistered;
		if (c.mMe.mViewOnly && (needRegister || isEmpty(c.mMe.mName))) {
			c.mStage = STAGE_REGISTER;
			// registering in the client: name and email first (false); an incomplete answer asks for registration (true)
			b.onWebinarNeedRegister(false);
			return;
		}
		if (isEmpty(c.mMe.mName)) {
			c.mStage = STAGE_NAME;
			b.onJoinConfConfirmMeetingStatus(true, false);
			return;
		}
		if (!c.mAsHost && !c.hasHost() && !c.mMeeting.getCanJoinBeforeHost()) {
			if (c.mStage != STAGE_WAIT_HOST) {
				c.mStage = STAGE_WAIT_HOST;
				b.onJoinConfConfirmPasswordValidateResult(true, true);
			}
			return;
		}
		enter(c);
	}

	private void enter(CmmConfContext c) {
		c.mStage = STAGE_IN;
		CmmUser me = c.mMe;
		if (c.mAsHost) {
			for (CmmUser u : c.mUsers) {
				u.mHost = false;
			}
			me.mHost = true;
		}
		me.mSilent = !me.mHost && c.mPutOnHold && mWaitingRoomSupported;
		c.mUsers.add(0, me);
		ready();
		if (!me.mSilent) {
			SdkConfUIBridge b = SdkConfUIBridge.getInstance();
			b.onUserJoinEvent(b.getUserList());
		}
	}

	/** The answer to onJoinConfConfirmMeetingInfo: the meeting password (and a screen name if one was missing). */
	public void onUserInputPassword(String password, String screenName, boolean cancel) {
		CmmConfContext c = mCtx;
		if (c == null || c.mStage != STAGE_PASSWORD) {
			return;
		}
		if (cancel) {
			leaveConference();
			return;
		}
		if (!isEmpty(screenName)) {
			c.mMe.mName = screenName;
		}
		if (password == null || !password.equals(c.mMeeting.getPassword())) {
			SdkConfUIBridge.getInstance().onJoinConfConfirmPasswordValidateResult(false, false);
			return;
		}
		c.mPasswordOk = true;
		SdkConfUIBridge.getInstance().onJoinConfConfirmPasswordValidateResult(true, false);
		proceed();
	}

	/** The answer to a name (or password) request without a password: go on with this name, or give up. */
	public void onUserConfirmToJoin(boolean confirm, String screenName) {
		CmmConfContext c = mCtx;
		if (c == null || (c.mStage != STAGE_NAME && c.mStage != STAGE_PASSWORD)) {
			return;
		}
		if (!confirm) {
			leaveConference();
			return;
		}
		if (!isEmpty(screenName)) {
			c.mMe.mName = screenName;
		}
		if (c.mStage == STAGE_PASSWORD) {
			SdkConfUIBridge.getInstance().onJoinConfConfirmPasswordValidateResult(false, false);
		} else if (isEmpty(c.mMe.mName)) {
			SdkConfUIBridge.getInstance().onJoinConfConfirmMeetingStatus(true, false);
		} else {
			proceed();
		}
	}

	/** The answer to onWebinarNeedRegister: email and name, or cancel (leaves). */
	public void onUserRegisterWebinar(String email, String screenName, boolean cancel) {
		CmmConfContext c = mCtx;
		if (c == null || c.mStage != STAGE_REGISTER) {
			return;
		}
		if (cancel) {
			leaveConference();
			return;
		}
		if (isEmpty(screenName) || isEmpty(email)) {
			SdkConfUIBridge.getInstance().onWebinarNeedRegister(c.mMeeting.isWebinarNeedRegister() && !c.mRegistered);
			return;
		}
		c.mMe.mName = screenName;
		c.mMe.mEmail = email;
		c.mRegistered = true;
		proceed();
	}

	public void leaveConference() {
		close(END_BY_SELF);
	}

	/** Ends the meeting for everyone when I am host; otherwise I just leave. */
	public void endConference() {
		CmmConfContext c = mCtx;
		if (c != null && c.mMe.mHost) {
			for (CmmUser u : c.mUsers) {
				u.mInMeeting = false;
			}
		}
		close(END_BY_SELF);
	}

	private void close(int reason) {
		if (mCtx == null) {
			return;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onConfStatusChanged(14);
		b.onConfStatusChanged2(1, reason);
		destroy();
	}

	private void destroy() {
		mCtx = null;
		PTAppAPI4SDKSinkUI.getInstance().Notify_VideoConfInstanceDestroyed();
	}

	// ---- queries ----

	/** The open conference (from openConference until it is left, ended or failed), else null. */
	public CmmConfContext getConfContext() {
		return mCtx;
	}

	public CmmConfStatus getConfStatusObj() {
		return mCtx != null ? mCtx.mStatus : null;
	}

	/** Me, once I am in the conference (waiting room included). */
	public CmmUser getMyself() {
		return mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.mMe : null;
	}

	/** A participant of the open conference, present or left. */
	public CmmUser getUserById(long nodeId) {
		return mCtx != null ? mCtx.anyUser(nodeId) : null;
	}

	public RecordMgr getRecordMgr() {
		return mCtx != null ? mCtx.mRecord : null;
	}

	public ShareSessionMgr getShareObj() {
		return mCtx != null ? mCtx.mShare : null;
	}

	public VideoSessionMgr getVideoObj() {
		return mCtx != null ? mCtx.mVideo : null;
	}

	public BOMgr getBOMgr() {
		return mCtx != null ? mCtx.mBO : null;
	}

	/** Webinars only. */
	public ZoomQAComponent getQAComponent() {
		return mCtx != null ? mCtx.mQA : null;
	}

	public boolean isConfConnected() {
		return mCtx != null && mCtx.mStage == STAGE_IN;
	}

	/** I am a webinar attendee. */
	public boolean isViewOnlyMeeting() {
		return mCtx != null && mCtx.mMe.mViewOnly;
	}

	/** A call-me is dialing. */
	public boolean isCallingOut() {
		return mCtx != null && mCtx.mStatus.isCallOutInProgress();
	}

	public boolean isPutOnHoldOnEntryOn() {
		return mCtx != null && mCtx.mPutOnHold;
	}

	public void setPutOnHoldOnEntry(boolean on) {
		if (mCtx != null) {
			mCtx.mPutOnHold = on;
		}
	}

	public boolean isShareLocked() {
		return mCtx != null && mCtx.mShareLocked;
	}

	public boolean canUnmuteMyVideo() {
		CmmUser me = getMyself();
		if (me == null || me.mSilent || me.mViewOnly || !me.mVideo.getIsSource()) {
			return false;
		}
		return !(mCtx.mWebinar && mCtx.mStartVideoDisabled && !me.mHost && !me.mCoHost);
	}

	public boolean isUserOriginalorAltHost(String zoomId) {
		if (mCtx == null || isEmpty(zoomId)) {
			return false;
		}
		if (zoomId.equals(mCtx.mMeeting.getMeetingHostID())) {
			return true;
		}
		for (CmmUser u : mCtx.mUsers) {
			if (u.mOriginalHost && zoomId.equals(u.mZoomId)) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllowAttendeeChat() {
		return mCtx != null && mCtx.mAttendeeChatPriviledge != 3;
	}

	public boolean isPlayChimeOn() {
		return mCtx != null && mCtx.mChimeOn;
	}

	public byte[] getE2EMeetingSecureKey() {
		return mCtx != null ? mE2EKey : null;
	}

	// ---- commands ----

	/** 58/59 lock/unlock meeting, 69 end my other meeting, 78/79 lock/unlock share, 104/105 allow/disallow panelist video, 107/108 allow/disallow attendee chat. */
	public boolean handleConfCmd(int cmd) {
		CmmConfContext c = mCtx;
		if (c == null) {
			return false;
		}
		if (cmd == 69) {
			if (c.mStage != STAGE_OTHER_MEETING) {
				return false;
			}
			mOtherMeetingRunning = false;
			proceed();
			return true;
		}
		CmmUser me = getMyself();
		if (me == null || (!me.mHost && !me.mCoHost)) {
			return false;
		}
		switch (cmd) {
		case 58:
		case 59:
			c.mLocked = cmd == 58;
			return true;
		case 78:
		case 79:
			c.mShareLocked = cmd == 78;
			return true;
		case 104:
		case 105:
			if (!c.mWebinar) {
				return false;
			}
			c.mStartVideoDisabled = cmd == 105;
			SDKMeetingEventSinkUI.getInstance().onAllowDisallowStartVideoNotification(cmd == 104);
			return true;
		case 107:
		case 108:
			if (!c.mWebinar) {
				return false;
			}
			c.mAttendeeChatPriviledge = cmd == 107 ? 1 : 3;
			SdkConfUIBridge.getInstance().onConfStatusChanged2(28, 0);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 27/28 allow/disallow attendee talk, 29 remove, 30 make host, 35/36 raise/lower hand, 41 put in waiting
	 * room, 42 admit, 43/44 assign/revoke co-host, 61 stop video, 62 ask to start video.
	 */
	public boolean handleUserCmd(int cmd, long nodeId) {
		CmmUser me = getMyself();
		CmmUser u = mCtx != null ? mCtx.present(nodeId) : null;
		if (me == null || u == null) {
			return false;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		boolean moderator = me.mHost || me.mCoHost;
		if (cmd == 35 || cmd == 36) {
			boolean raise = cmd == 35;
			if (u.mHandRaised == raise || (raise && (u != me || !mAllowRaiseHand)) || (!raise && u != me && !moderator)) {
				return false;
			}
			u.mHandRaised = raise;
			b.onUserStatusChanged(cmd, nodeId, 0);
			return true;
		}
		if (!moderator || u == me) {
			return false;
		}
		switch (cmd) {
		case 27:
		case 28:
			boolean talk = cmd == 27;
			if (!u.mViewOnly || u.mCanTalk == talk) {
				return false;
			}
			u.mCanTalk = talk;
			SDKMeetingEventSinkUI.getInstance().onAttendeeCanTalkStatusChanged(nodeId, talk, talk && !u.mAudio.getIsMuted());
			b.onUserStatusChanged(cmd, nodeId, 0);
			return true;
		case 29:
			removeUser(u);
			return true;
		case 30:
			if (u.isNoHostUser() || u.mSilent) {
				return false;
			}
			makeHost(u);
			return true;
		case 41:
			if (!mWaitingRoomSupported || u.mSilent || u.mHost) {
				return false;
			}
			u.mSilent = true;
			b.onUserLeftEvent(Collections.singletonList(nodeId));
			b.onWaitingRoomUserJoinEvent(nodeId);
			return true;
		case 42:
			return admit(u);
		case 43:
			if (!me.mHost || u.mCoHost || !u.canActAsCoHost()) {
				return false;
			}
			u.mCoHost = true;
			b.onUserStatusChanged(43, nodeId, 0);
			return true;
		case 44:
			if (!me.mHost || !u.mCoHost) {
				return false;
			}
			u.mCoHost = false;
			b.onUserStatusChanged(43, nodeId, 0);
			return true;
		case 61:
			if (!u.mVideo.getIsSending()) {
				return false;
			}
			u.mVideo.setIsSending(false);
			b.onUserStatusChanged(4, nodeId, 0);
			return true;
		case 62:
			if (!u.videoCanUnmuteByHost()) {
				return false;
			}
			u.mAskedToStartVideo = true;
			return true;
		default:
			return false;
		}
	}

	private boolean admit(CmmUser u) {
		if (!u.mSilent) {
			return false;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		if (u.mIsMe) {
			u.mSilent = false;
			b.onConfStatusChanged2(39, 0);
			b.onUserJoinEvent(b.getUserList());
		} else {
			// the client takes an admitted user in under a new node id; the waiting-room entry leaves
			CmmUser n = new CmmUser(mNextNodeId++, u.mName, false, u.mH323 || u.mPureCallIn, u.mAudio.getAudiotype());
			n.mOriginalHost = u.mOriginalHost;
			n.mCoHost = u.mCoHost;
			n.mH323 = u.mH323;
			n.mPureCallIn = u.mPureCallIn;
			removeUser(u);
			mCtx.mUsers.add(n);
			b.onUserJoinEvent(Collections.singletonList(n.mNodeId));
		}
		return true;
	}

	private void makeHost(CmmUser u) {
		for (CmmUser other : mCtx.mUsers) {
			other.mHost = false;
		}
		u.mHost = true;
		u.mCoHost = false;
		SdkConfUIBridge.getInstance().onUserStatusChanged(1, u.mNodeId, 0);
	}

	private void removeUser(CmmUser u) {
		CmmConfContext c = mCtx;
		c.mShare.hostStopShare(u.mNodeId);
		c.mUsers.remove(u);
		c.mLeft.add(u);
		u.mInMeeting = false;
		if (c.mStage != STAGE_IN) {
			return;
		}
		if (u.mSilent) {
			// the left user no longer waits by the time the SDK handles the event
			u.mSilent = false;
			SdkConfUIBridge.getInstance().onWaitingRoomUserLeftEvent(u.mNodeId);
		} else if (!u.mViewOnly) {
			SdkConfUIBridge.getInstance().onUserLeftEvent(Collections.singletonList(u.mNodeId));
		}
	}

	public boolean changeUserNameByID(String name, long nodeId) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		if (u == null || isEmpty(name)) {
			return false;
		}
		u.mName = name;
		SdkConfUIBridge.getInstance().onUserEvent(2, nodeId, 0);
		return true;
	}

	public void setPlayChimeOnOff(boolean on) {
		if (mCtx != null) {
			mCtx.mChimeOn = on;
		}
	}

	public void notifyConfLeaveReason(String reason, boolean b) {
		if (mCtx != null) {
			mCtx.mLeaveReason = reason;
		}
	}

	/** Claim host: the key the server holds for the meeting (hostSetHostKey). */
	public boolean verifyHostKey(String hostKey) {
		CmmUser me = getMyself();
		if (me == null || me.mHost || isEmpty(mHostKey) || !mHostKey.equals(hostKey)) {
			return false;
		}
		makeHost(me);
		return true;
	}

	/** Keeps the keys; they are usable when given and none is null. Unusable keys with needLeave leave the meeting. */
	public boolean handleE2EMeetingExternalSessionKeyReady(Map<String, E2EMeetingExternalSessionKey> keys, boolean needLeave) {
		if (mCtx == null) {
			return false;
		}
		boolean usable = keys != null && !keys.isEmpty() && !keys.containsValue(null);
		mCtx.mE2EKeys.clear();
		if (usable) {
			mCtx.mE2EKeys.putAll(keys);
		} else if (needLeave) {
			leaveConference();
		}
		return usable;
	}

	// ---- chat ----

	/** receiverId 0 = everyone (panelistsOnly: webinar panelists). The client echoes my message to me. */
	public boolean sendChatMessageTo(long receiverId, String content, boolean panelistsOnly, boolean b, long threadId) {
		CmmUser me = getMyself();
		if (me == null || me.mSilent || isEmpty(content) || (panelistsOnly && !mCtx.mWebinar)) {
			return false;
		}
		return echoChat(me, receiverId, content);
	}

	public boolean sendXmppChatToIndividual(String content, String jid, boolean b) {
		CmmUser me = getMyself();
		ZoomQAComponent qa = getQAComponent();
		if (me == null || qa == null || isEmpty(content)) {
			return false;
		}
		long receiverId = qa.getUserNodeIDByJID(jid);
		return receiverId != 0 && echoChat(me, receiverId, content);
	}

	public boolean sendXmppChatToAllPanelists(String content) {
		CmmUser me = getMyself();
		if (me == null || getQAComponent() == null || isEmpty(content)) {
			return false;
		}
		return echoChat(me, 0, content);
	}

	private boolean echoChat(CmmUser sender, long receiverId, String content) {
		if (mChatOff && !sender.mHost && !sender.mCoHost) {
			return false;
		}
		CmmUser receiver = receiverId != 0 ? mCtx.present(receiverId) : null;
		if (receiverId != 0 && (receiver == null || receiver == sender || receiver.mSilent)) {
			return false;
		}
		SdkConfUIBridge.getInstance().onChatMessageReceived("msg-" + mNextMsgId++, sender.mNodeId, sender.mName,
				receiverId, receiver != null ? receiver.mName : "", content, System.currentTimeMillis());
		return true;
	}

	// ---- live stream ----

	/**
	 * "custom|<base64 broadcast url>|<base64 streaming url>|1"; raises onConfStatusChanged2(47, 1) when started,
	 * (47, 0) then (50, 0) when the server fails the start, (49, 0) when it times out (hostSetLiveStreamAnswer).
	 */
	public boolean startLiveChannels(String info) {
		CmmUser me = getMyself();
		if (me == null || !me.mHost || mLiveChannels.isEmpty() || mCtx.mLiveOn || info == null) {
			return false;
		}
		String[] parts = info.split("\\|");
		if (parts.length != 4 || !"custom".equals(parts[0])) {
			return false;
		}
		try {
			mCtx.mLiveBroadcastUrl = new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8);
			mCtx.mLiveStreamingUrl = new String(Base64.getDecoder().decode(parts[2]), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return false;
		}
		mCtx.mLiveOn = mLiveStartAnswer == 0;
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		if (mLiveStartAnswer == 2) {
			b.onConfStatusChanged2(49, 0);
			return true;
		}
		b.onConfStatusChanged2(47, mCtx.mLiveOn ? 1 : 0);
		if (!mCtx.mLiveOn) {
			b.onConfStatusChanged2(50, 0);
		}
		return true;
	}

	// ---- webinar ----

	/** A webinar attendee becomes a panelist (raises onConfStatusChanged2(101, its node id)). */
	public boolean promotePanelist(String jid) {
		CmmUser u = webinarTarget(jid);
		if (u == null || !u.mViewOnly) {
			return false;
		}
		u.mViewOnly = false;
		u.mCanTalk = false;
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onUserJoinEvent(Collections.singletonList(u.mNodeId));
		b.onConfStatusChanged2(101, u.mNodeId);
		return true;
	}

	/** A panelist becomes a webinar attendee (raises onConfStatusChanged2(102, its node id)). */
	public boolean downgradeToAttendee(String jid) {
		CmmUser u = webinarTarget(jid);
		if (u == null || u.mViewOnly || u.mHost || u.mSilent) {
			return false;
		}
		u.mViewOnly = true;
		u.mCoHost = false;
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onUserLeftEvent(Collections.singletonList(u.mNodeId));
		b.onConfStatusChanged2(102, u.mNodeId);
		return true;
	}

	private CmmUser webinarTarget(String jid) {
		CmmUser me = getMyself();
		ZoomQAComponent qa = getQAComponent();
		if (me == null || qa == null || (!me.mHost && !me.mCoHost)) {
			return null;
		}
		CmmUser u = mCtx.present(qa.getUserNodeIDByJID(jid));
		return u != null && u != me ? u : null;
	}

	// ---- host side: remote participants ----

	/**
	 * Host side: a remote participant joins with a ROLE_* role; returns its node id, 0 when the meeting is
	 * locked. Without an open conference the participant is in the next one opened. A joining host takes
	 * the host role (and lets a participant waiting for the host in).
	 */
	public long hostUserJoin(String name, int role) {
		CmmConfContext c = mCtx;
		if (c != null && c.mLocked) {
			return 0;
		}
		boolean phone = role == ROLE_H323 || role == ROLE_PHONE;
		CmmUser u = new CmmUser(mNextNodeId++, name, false, phone, role == ROLE_PHONE ? CmmAudioStatus.AUDIO_PHONE : CmmAudioStatus.AUDIO_VOIP);
		u.mOriginalHost = role == ROLE_HOST;
		u.mCoHost = role == ROLE_COHOST;
		u.mViewOnly = role == ROLE_WEBINAR_ATTENDEE && (c == null || c.mWebinar);
		u.mH323 = role == ROLE_H323;
		u.mPureCallIn = role == ROLE_PHONE;
		if (c == null) {
			u.mHost = u.mOriginalHost;
			mEarly.add(u);
			return u.mNodeId;
		}
		u.mSilent = !u.mOriginalHost && !u.mViewOnly && c.mPutOnHold && mWaitingRoomSupported;
		c.mUsers.add(u);
		if (c.mStage != STAGE_IN) {
			u.mHost = u.mOriginalHost;
			if (u.mHost && c.mStage == STAGE_WAIT_HOST) {
				proceed();
			}
			return u.mNodeId;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		if (u.mSilent) {
			b.onWaitingRoomUserJoinEvent(u.mNodeId);
		} else if (!u.mViewOnly) {
			b.onUserJoinEvent(Collections.singletonList(u.mNodeId));
		}
		if (u.mOriginalHost) {
			makeHost(u);
		}
		return u.mNodeId;
	}

	/** Host side: a remote participant leaves (stops its share first). */
	public boolean hostUserLeave(long nodeId) {
		CmmUser u = mCtx != null ? mCtx.present(nodeId) : null;
		if (u == null || u.mIsMe) {
			for (CmmUser early : mEarly) {
				if (early.mNodeId == nodeId) {
					return mEarly.remove(early);
				}
			}
			return false;
		}
		removeUser(u);
		return true;
	}

	/** Host side: a remote participant sends chat to me or (receiverId 0) to everyone. */
	public boolean hostSendChat(long senderId, long receiverId, String content) {
		CmmUser sender = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(senderId) : null;
		if (sender == null || sender.mIsMe || isEmpty(content) || (receiverId != 0 && receiverId != mCtx.mMe.mNodeId)) {
			return false;
		}
		return echoChat(sender, receiverId, content);
	}

	/** Host side: the remote host makes a participant (me included) co-host. */
	public boolean hostAssignCohost(long nodeId) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		if (u == null || u.mHost || u.mCoHost) {
			return false;
		}
		u.mCoHost = true;
		SdkConfUIBridge.getInstance().onUserStatusChanged(43, nodeId, 0);
		return true;
	}

	/** Host side: a remote participant raises its hand. */
	public boolean hostRaiseHand(long nodeId) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		if (u == null || u.mIsMe || u.mHandRaised || !mAllowRaiseHand) {
			return false;
		}
		u.mHandRaised = true;
		SdkConfUIBridge.getInstance().onUserStatusChanged(35, nodeId, 0);
		return true;
	}

	/** Host side: a remote participant starts or stops its video. */
	public boolean hostSetUserVideo(long nodeId, boolean sending) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		if (u == null || u.mIsMe || !u.mVideo.getIsSource() || u.mVideo.getIsSending() == sending) {
			return false;
		}
		u.mVideo.setIsSending(sending);
		u.mAskedToStartVideo = false;
		SdkConfUIBridge.getInstance().onUserStatusChanged(4, nodeId, 0);
		return true;
	}

	/** Host side: a remote host admits a participant, me included, from the waiting room. */
	public boolean hostAdmit(long nodeId) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		return u != null && admit(u);
	}

	/** Host side: the server fails the conference with a conference error code (see ConfLocalHelper.errorCodeToLeaveReason). */
	public boolean hostFailConference(int errorCode) {
		if (mCtx == null) {
			return false;
		}
		PTUI.getInstance().onConfFail(ConfLocalHelper.errorCodeToLeaveReason(errorCode), errorCode);
		SdkConfUIBridge.getInstance().onConfStatusChanged2(2, errorCode);
		destroy();
		return true;
	}

	/** Host side: the remote host ends the meeting (onConfStatusChanged2(1, END_BY_HOST)). */
	public boolean hostEndMeeting() {
		return hostClose(END_BY_HOST);
	}

	/** Host side: the remote host removes me from the meeting (onConfStatusChanged2(1, KICK_BY_HOST)). */
	public boolean hostRemoveMe() {
		return hostClose(KICK_BY_HOST);
	}

	private boolean hostClose(int reason) {
		CmmUser me = getMyself();
		if (me == null || me.mHost || !mCtx.hasHost()) {
			return false;
		}
		close(reason);
		return true;
	}

	/** Host side: my connection drops (onConfStatusChanged(20)) and comes back (the ready signals again). */
	public boolean hostReconnect() {
		if (!isConfConnected()) {
			return false;
		}
		SdkConfUIBridge.getInstance().onConfStatusChanged(20);
		ready();
		return true;
	}

	/**
	 * Host side: the remote host promotes me, a webinar attendee, to panelist (true: onConfStatusChanged(16))
	 * or demotes me to attendee (false: 17); I rejoin in the new role (the ready signals again).
	 */
	public boolean hostPromoteMe(boolean panelist) {
		CmmUser me = getMyself();
		if (me == null || !mCtx.mWebinar || me.mHost || me.mViewOnly != panelist) {
			return false;
		}
		me.mViewOnly = !panelist;
		me.mCanTalk = false;
		me.mCoHost = false;
		SdkConfUIBridge.getInstance().onConfStatusChanged(panelist ? 16 : 17);
		ready();
		return true;
	}

	/** The signals that take the SDK to in-meeting (entering, reconnecting, rejoining in a new role). */
	private void ready() {
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onConfStatusChanged2(8, 0);
		b.onConfStatusChanged2(5, 0);
		b.onConfStatusChanged2(6, 0);
		b.onConfStatusChanged2(62, 0);
	}

	/** Host side: the remote host allows (true) or disallows me, a webinar attendee, to talk (onUserStatusChanged(27/28) about me). */
	public boolean hostAllowMeToTalk(boolean talk) {
		CmmUser me = getMyself();
		if (me == null || !me.mViewOnly || me.mCanTalk == talk) {
			return false;
		}
		me.mCanTalk = talk;
		SdkConfUIBridge.getInstance().onUserStatusChanged(talk ? 27 : 28, me.mNodeId, 0);
		return true;
	}

	/** Host side: the remote host allows (true) or disallows panelists to start video in a webinar. */
	public boolean hostAllowPanelistVideo(boolean allow) {
		if (!isConfConnected() || !mCtx.mWebinar || mCtx.mStartVideoDisabled != allow) {
			return false;
		}
		mCtx.mStartVideoDisabled = !allow;
		SDKMeetingEventSinkUI.getInstance().onAllowDisallowStartVideoNotification(allow);
		return true;
	}

	/** Host side: a participant (me included) with unmuted audio starts or stops talking (onUserStatusChanged(9)). */
	public boolean hostSetTalking(long nodeId, boolean talking) {
		CmmUser u = mCtx != null && mCtx.mStage == STAGE_IN ? mCtx.present(nodeId) : null;
		if (u == null || u.mAudio.mTalking == talking || (talking && (u.mAudio.getIsMuted() || u.mAudio.getAudiotype() == CmmAudioStatus.AUDIO_NONE))) {
			return false;
		}
		u.mAudio.mTalking = talking;
		SdkConfUIBridge.getInstance().onUserStatusChanged(9, nodeId, 0);
		return true;
	}

	/** Host side: my microphone reports a status (2 unavailable, 9 muted, 10 feedback) through onDeviceStatusChanged(1, status). */
	public boolean hostMicrophoneStatus(int status) {
		if (!isConfConnected()) {
			return false;
		}
		SdkConfUIBridge.getInstance().onDeviceStatusChanged(1, status);
		return true;
	}

	// ---- host side: what the server sets ----

	/** Host side: chat turned off for participants. */
	public void hostSetChatOff(boolean off) {
		mChatOff = off;
	}

	/** Host side: private chat turned off. */
	public void hostSetPrivateChatOff(boolean off) {
		mPrivateChatOff = off;
	}

	/** Host side: attendee chat privilege (1 everyone, 2 everyone publicly / webinar panelists only, 3 host only); also for the open conference. */
	public void hostSetAttendeeChatPriviledge(int priviledge) {
		mAttendeeChatPriviledge = priviledge;
		if (mCtx != null) {
			mCtx.mAttendeeChatPriviledge = priviledge;
		}
	}

	/** Host side: the account supports the waiting room, and whether participants enter it on joining. */
	public void hostSetWaitingRoom(boolean supported, boolean onEntry) {
		mWaitingRoomSupported = supported;
		mWaitingRoomOnEntry = onEntry;
	}

	/** Host side: the account offers a live channel (key and viewer URL). */
	public void hostAddLiveChannel(String key, String url) {
		mLiveChannels.put(key, url);
	}

	/** Host side: how the server answers the next live stream starts: 0 started, 1 fails, 2 times out. */
	public void hostSetLiveStreamAnswer(int answer) {
		mLiveStartAnswer = answer;
	}

	/** Host side: the account allows cloud recording. */
	public void hostSetCloudRecordingAllowed(boolean allowed) {
		mCloudRecordingAllowed = allowed;
	}

	/** Host side: the meeting's end-to-end key (raises onConfStatusChanged(11) in an open conference). */
	public void hostSetE2EMeetingSecureKey(byte[] key) {
		mE2EKey = key;
		if (isConfConnected()) {
			SdkConfUIBridge.getInstance().onConfStatusChanged(11);
		}
	}

	/** Host side: why the client launched the conference (5 and 6 = failover). */
	public void hostSetLaunchReason(int reason) {
		mLaunchReason = reason;
	}

	/** Host side: the meeting is external (other account) and/or internal (same organization). */
	public void hostSetMeetingKind(boolean external, boolean internal) {
		mExternalMeeting = external;
		mInternalMeeting = internal;
	}

	/** Host side: the network level (us.zoom.sdk.SessionNetQualityLevel) of a component (0..5) in a direction. */
	public void hostSetSessionNetworkStatus(int component, boolean sending, int level) {
		mNetworkStatus.put(component + (sending ? ":send" : ":recv"), level);
	}

	/** Host side: the host key of the meeting (for claim host). */
	public void hostSetHostKey(String hostKey) {
		mHostKey = hostKey;
	}

	/** Host side: the starter's other meeting is still running (start asks to end it: onConfStatusChanged2(69)). */
	public void hostSetOtherMeetingRunning(boolean running) {
		mOtherMeetingRunning = running;
	}

	/** Host side: participants may raise hands. */
	public void hostSetAllowRaiseHand(boolean allow) {
		mAllowRaiseHand = allow;
	}

	/** Host side: forget every server setting and early participant, and drop the open conference without events. */
	public void hostResetServer() {
		sInstance = new ConfMgr();
		com.zipow.videobox.ptapp.PTApp.getInstance().getMeetingHelper().hostForgetMeetings();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
