/*
 * Implements the webinar controls for the local host or co-host and relays webinar events to
 * registered InMeetingWebinarListener objects. Every command method runs the same guards: an
 * active call, a webinar, and host or co-host rights. It then rejects a request that would not
 * change the current state and passes a numeric command or a JID to ConfMgr. The constructor
 * registers two bridge listeners, and these post each incoming event to SDKMainHandler. On that
 * handler, the private sink methods filter events by silent mode, role or self, then call every
 * listener in mListenerList.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKMeetingEventSinkUI;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.sdk.SDKMainHandler;
import com.zipow.videobox.util.ZMConfUtil;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

class InMeetingWebinarControllerImpl implements InMeetingWebinarController{
	
	
	/**
	 * ISDKMeetingEventSinkUIListener. Forwards meeting events to the main handler.
	 */
	private SDKMeetingEventSinkUI.ISDKMeetingEventSinkUIListener mSDKMeetingEventListener = new SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener() {
		// Only posts the flag to SDKMainHandler, so listener callbacks run on that handler and not
		// on the bridge's calling thread; any filtering happens later in the sink method.
		@Override
		public void onAllowDisallowStartVideoNotification(boolean bAllow) {
			SDKMainHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					sinkAllowDisallowStartVideoNotification(bAllow);
				}
			});
			
		}
		
		// Forwards all three values unchanged; the sink method inverts the audio flag before it
		// reaches listeners.
		@Override
		public void onAttendeeCanTalkStatusChanged(final long nodeID,final boolean bCanTalk,final boolean bAudioUnmuted) {
			SDKMainHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					sinkAttendeeCanTalkStatusChanged(nodeID,bCanTalk,bAudioUnmuted);
				}
			});
			
		}
	};
	
	
	/**
	 * ISDKConfUIListener. To listen the conf and user status changes.
	 */
	private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
		
		// Returns true as soon as the event is posted, whether or not any listener later handles
		// it; dispatch by event number happens in sinkConfStatusChanged2.
		@Override
		public boolean onConfStatusChanged2(final int event, final long data) {
			SDKMainHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					sinkConfStatusChanged2(event, data);
				}
			});
			
			return true;
		}
		// The result argument is dropped; only the action and node ID reach sinkUserStatusChanged.
		@Override
		public boolean onUserStatusChanged(final int action, final long nodeID, final int result) {
			SDKMainHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					sinkUserStatusChanged(action, nodeID);
				}
			});
			return true;
		}
	};
	
	/**
	 * Each sink method casts every entry to InMeetingWebinarListener, so this list only holds what
	 * addListener puts in it.
	 */
	private ListenerList mListenerList = new ListenerList();


	/**
	 * Registers with both bridges, so events flow from construction onward; a listener added later
	 * receives only the events posted after it is added.
	 */
	public InMeetingWebinarControllerImpl(){
		SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);

		SDKMeetingEventSinkUI.getInstance().addListener(mSDKMeetingEventListener);
	}

	/**
	 * add listener
	 * @see us.zoom.sdk.InMeetingWebinarController#addListener(us.zoom.sdk.InMeetingWebinarController.InMeetingWebinarListener)
	 */
	@Override
	public void addListener(InMeetingWebinarListener listener) {
		mListenerList.add(listener);
	}

	/**
	 * remove listener
	 * @see us.zoom.sdk.InMeetingWebinarController#removeListener(us.zoom.sdk.InMeetingWebinarController.InMeetingWebinarListener)
	 */
	@Override
	public void removeListener(InMeetingWebinarListener listener) {
		mListenerList.remove(listener);
	}


	/**
	 * Promote to panelist
	 * @see us.zoom.sdk.InMeetingWebinarController#promptAttendee2Panelist(long)
	 */
	@Override
	public MobileRTCSDKError promptAttendee2Panelist(long userId) {
		// The checks run in this order, so a non-host outside a webinar gets SDKERR_WRONG_USEAGE
		// rather than SDKERR_NO_PERMISSION.
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}

		// Unlike depromptPanelist2Attendee, an unknown user is not rejected here; it falls through
		// to the JID lookup. Phone-only users, H.323 users and the original or alternative host
		// are refused.
		CmmUser user = ConfMgr.getInstance().getUserById(userId);
		if(user!= null) {
			String zoomId = user.getUserZoomID();
			boolean bOriginalOrAltHost = ConfMgr.getInstance().isUserOriginalorAltHost(zoomId);
			if (user.isPureCallInUser() || user.isH323User() || bOriginalOrAltHost) {
				return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
			}
		}

		//Get Panelist Buddy from QA component
		ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
		if (qaComponent == null) {
			return  MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		// Promotion is requested by the JID from the QA component, not by node ID; a node with no
		// JID yields SDKERR_INVALID_PARAMETER.
		String jid = qaComponent.getUserJIDByNodeID(userId);
		if (StringUtil.isEmptyOrNull(jid)) {
			return  MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		if (!ConfMgr.getInstance().promotePanelist(jid)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		// Success means only that ConfMgr accepted the request; the outcome arrives later as
		// conference event 101, which calls onPromptAttendee2PanelistResult with the event data.
		return MobileRTCSDKError.SDKERR_SUCCESS;
		
	}

	/**
	 * de-promote panelist to attendee
	 * @see us.zoom.sdk.InMeetingWebinarController#depromptPanelist2Attendee(long)
	 */
	@Override
	public MobileRTCSDKError depromptPanelist2Attendee(long userId) {
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}

		// Here a node ID with no matching user is rejected at once as SDKERR_INVALID_PARAMETER.
		CmmUser user = ConfMgr.getInstance().getUserById(userId);
		if (user == null) {
			return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}

		String zoomId = user.getUserZoomID();
		boolean bOriginalOrAltHost = ConfMgr.getInstance().isUserOriginalorAltHost(zoomId);
		if (user.isPureCallInUser() || user.isH323User() || bOriginalOrAltHost) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//Get Panelist Buddy from QA component
		ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
		if (qaComponent == null) {
			return  MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		String jid = qaComponent.getUserJIDByNodeID(userId);
		if (StringUtil.isEmptyOrNull(jid)) {
			return  MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		if (!ConfMgr.getInstance().downgradeToAttendee(jid)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		// The outcome arrives later as conference event 102, which calls
		// onDepromptPanelist2AttendeeResult.
		return MobileRTCSDKError.SDKERR_SUCCESS;
	}

	/**
	 * if support attendee to send video and audio.
	 * @see us.zoom.sdk.InMeetingWebinarController#isSupportAttendeeTalk()
	 */
	@Override
	public boolean isSupportAttendeeTalk() {
		CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();
		// Reports false when there is no conference context, for example outside a meeting.
		return cmmConfContext != null && cmmConfContext.isMMRSupportViewOnlyClient();
	}

	/**
	 * enable an attedee to send video and audio.
	 * @see us.zoom.sdk.InMeetingWebinarController#allowAttendeeTalk(long)
	 */
	@Override
	public MobileRTCSDKError allowAttendeeTalk(long userId) {
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		// The attendee's talk state comes from the QA buddy. A node with no buddy is an invalid
		// parameter, and an attendee who can already talk gives SDKERR_WRONG_USEAGE, so command 27
		// is not sent twice.
		ZoomQABuddy zoomQABuddy = ZMConfUtil.getZoomQABuddyByNodeId(userId);
		if (zoomQABuddy == null) {
			return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		if (zoomQABuddy.isAttendeeCanTalk()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		// The same number 27 arrives as a user action in sinkUserStatusChanged, where it calls
		// onSelfAllowTalkNotification on the affected user's side.
		if (!ConfMgr.getInstance().handleUserCmd(27, userId)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
		return MobileRTCSDKError.SDKERR_SUCCESS;
	}

	/**
	 * disable an attendee to send video and audio.
	 * @see us.zoom.sdk.InMeetingWebinarController#disAllowAttendeeTalk(long)
	 */
	@Override
	public MobileRTCSDKError disAllowAttendeeTalk(long userId) {
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		ZoomQABuddy zoomQABuddy = ZMConfUtil.getZoomQABuddyByNodeId(userId);
		if (zoomQABuddy == null) {
			return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		// This mirrors allowAttendeeTalk: it only proceeds when the attendee can currently talk,
		// and command 28 pairs with user action 28 in sinkUserStatusChanged.
		if (!zoomQABuddy.isAttendeeCanTalk()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!ConfMgr.getInstance().handleUserCmd(28, userId)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
		return MobileRTCSDKError.SDKERR_SUCCESS;
	}

	/**
	 * allow panelist to start video
	 * @see us.zoom.sdk.InMeetingWebinarController#allowPanelistStartVideo()
	 */
	@Override
	public MobileRTCSDKError allowPanelistStartVideo() {
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
		// This is allowed only while start video is disabled; a missing status object is also
		// treated as wrong usage.
		if (cmmConfStatus == null || !cmmConfStatus.isStartVideoDisabled()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if(!ConfMgr.getInstance().handleConfCmd(104)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
    	return MobileRTCSDKError.SDKERR_SUCCESS;
	}

	/**
	 * disallow panelist to start video
	 * @see us.zoom.sdk.InMeetingWebinarController#disallowPanelistStartVideo()
	 */
	@Override
	public MobileRTCSDKError disallowPanelistStartVideo() {
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
		// This is the reverse precondition: start video must currently be enabled before command
		// 105 is sent.
		if (cmmConfStatus == null || cmmConfStatus.isStartVideoDisabled()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		if(!ConfMgr.getInstance().handleConfCmd(105)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
    	return MobileRTCSDKError.SDKERR_SUCCESS;
	}

	/**
	 * check if allowed panelist start video
	 * @see us.zoom.sdk.InMeetingWebinarController#isAllowPanellistStartVideo()
	 */
	@Override
	public boolean isAllowPanellistStartVideo() {
		CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
		// A missing status object reads as not allowed.
		return cmmConfStatus!= null && !cmmConfStatus.isStartVideoDisabled();
	}
	
	
	/**
	 * allow attendee to send chat
	 * @return the result of the request
	 */
	@Override
	public MobileRTCSDKError allowAttendeeChat() {
		//current not in the meeting
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//current is not webinar
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//current is not host or cohost
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		//attendee chat already allowed
		if (ConfMgr.getInstance().isAllowAttendeeChat()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//invoke handleconfuicmd
		if (!ConfMgr.getInstance().handleConfCmd(107)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
		// The new setting is reported later. Conference event 28 makes sinkConfStatusChanged2
		// re-read isAllowAttendeeChat and call the matching listener method.
		return MobileRTCSDKError.SDKERR_SUCCESS;
	}
	
	/**
	 * disallow attendee to send chat
	 * @return the result of the request
	 */
	@Override
	public MobileRTCSDKError disallowAttendeeChat() {
		//current not in the meeting
		if (!SDKMeetingInterfaceHelper.isValidCall()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//current is not webinar
		if (!SDKMeetingInterfaceHelper.isWebinar()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//current is not host or cohost
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		//attendee chat already disallowed
		if (!ConfMgr.getInstance().isAllowAttendeeChat()) {
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		//invoke handleconfuicmd
		if (!ConfMgr.getInstance().handleConfCmd(108)) {
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
		
		return MobileRTCSDKError.SDKERR_SUCCESS;
	}
	
	/**
	 * Check if attendee allow send chat
	 * @return true for allowed, false for disallowed
	 */
	@Override
	public boolean isAllowAttendeeChat() {
		// Reads the setting directly, with no call, webinar or role checks, so it also answers
		// outside a webinar.
		return ConfMgr.getInstance().isAllowAttendeeChat();
	}

	/**
	 * Nothing is delivered in silent mode or to users who are not host or co-host. The boolean
	 * result is discarded by the posting Runnable.
	 */
	private boolean sinkConfStatusChanged2(int event, long data) {
		if (SDKMeetingInterfaceHelper.isInSlientMode()) {
			return true;
		}
		if (!SDKMeetingInterfaceHelper.isHostOrCoHost()) {
			return true;
		}

		IListener[] listeners = mListenerList.getAll();
		
		if (listeners != null) {
			for(IListener listener : listeners) {
				InMeetingWebinarListener l = (InMeetingWebinarListener) listener;
				switch (event) {
				case 101:
					l.onPromptAttendee2PanelistResult(data);
					break;
					
				case 102:
					l.onDepromptPanelist2AttendeeResult(data);
					break;

				// The event carries no direction, so the current chat setting picks the callback.
				// If isAllowAttendeeChat now reads true, onAllowAttendeeChatResult is called;
				// otherwise onDisallowAttendeeChatResult is called. Case 28 here belongs to
				// conference events and is separate from user action 28 below.
				case 28:
					if (isAllowAttendeeChat()) {
						l.onAllowAttendeeChatResult();
					} else {
						l.onDisallowAttendeeChatResult();
					}
					break;

				default:
					break;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Delivers only actions that concern the local user. When the status object is null, the self
	 * check is skipped and the action is still delivered; the returned boolean is discarded by the
	 * caller.
	 */
	private boolean sinkUserStatusChanged(int action, long nodeID) {
		
		if (SDKMeetingInterfaceHelper.isInSlientMode()) {
			return true;
		}
		// only notify status changes of the current user
		CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
		if (confStatus != null && !confStatus.isMyself(nodeID)) {
			return false;
		}
		IListener[] listeners = mListenerList.getAll();

		if (listeners != null) {
			for(IListener listener : listeners) {
				InMeetingWebinarListener l = (InMeetingWebinarListener) listener;
				// Actions 27 and 28 are the same numbers that allowAttendeeTalk and
				// disAllowAttendeeTalk send through handleUserCmd; any other action is ignored.
				switch (action) {
				case 27:
					l.onSelfAllowTalkNotification();
					break;
					
				case 28:
					l.onSelfDisallowTalkNotification();
					break;
				default:
					break;
				}
			}
		}
		
		return true;
	
	}

	private void sinkAllowDisallowStartVideoNotification(boolean bAllow) {
		if (SDKMeetingInterfaceHelper.isInSlientMode()) {
			return;
		}

		// Skipped for webinar attendees, so only hosts, co-hosts and panelists receive start-video
		// notifications.
		if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
			return;
		}
		IListener[] listeners = mListenerList.getAll();

		if (listeners != null) {
			for(IListener listener : listeners) {
				InMeetingWebinarListener l = (InMeetingWebinarListener) listener;
				if(bAllow)
					l.onAllowPanelistStartVideoNotification();
				else
					l.onDisallowPanelistStartVideoNotification();
			}
		}
	}
	
	private void sinkAttendeeCanTalkStatusChanged(long nodeID,boolean bCanTalk,boolean bAudioUnmuted){
		if (SDKMeetingInterfaceHelper.isInSlientMode()) {
			return;
		}

		// Attendees are excluded here as well, so audio and talk status about attendees goes only
		// to non-attendee roles.
		if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
			return;
		}
		IListener[] listeners = mListenerList.getAll();
		if (listeners != null) {
			for(IListener listener : listeners) {
				InMeetingWebinarListener l = (InMeetingWebinarListener) listener;
				// The second argument is the muted state, the inverse of bAudioUnmuted, and the
				// third is the can-talk flag. For example, bCanTalk true with bAudioUnmuted false
				// gives (nodeID, true, true).
				l.onAttendeeAudioStatusNotification(nodeID,!bAudioUnmuted,bCanTalk);
			}
		}
		
		
	}

}
