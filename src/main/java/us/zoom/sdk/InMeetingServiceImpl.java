/*
 * Exposes in-meeting queries and commands by reading the ConfMgr singleton and its status,
 * context, user and share objects on every call, so results always reflect the conference as it is
 * at that moment. Commands first check the caller's role locally, then send a numeric command to
 * ConfMgr, and map the outcome to MobileRTCSDKError. Each feature controller is created on the
 * first call to its getter and reused afterward. The constructor registers a bridge listener whose
 * callbacks post work to SDKMainHandler. The posted sink methods turn event codes into calls on
 * every InMeetingServiceListener held in the shared listener list.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zipow.videobox.PListActivity;
import com.zipow.videobox.SimpleInMeetingActivity;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKConfContext;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.ShareSessionMgr;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.fragment.meeting.qa.ZMQAAttendeeViewerFragment;
import com.zipow.videobox.fragment.meeting.qa.ZMQAPanelistViewerFragment;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.sdk.SDKMainHandler;
import com.zipow.videobox.util.ConfLocalHelper;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.videomeetings.R;

/**
 * Apart from the cached controllers, the listener list, the event handler and the claim-host
 * timestamp, instances keep no meeting state. Every query goes back to ConfMgr, so no refresh or
 * invalidation step is needed between calls.
 */
class InMeetingServiceImpl implements InMeetingService {

    /**
     * Shared by addListener, removeListener and every sink method. The sinks take a snapshot with
     * getAll and cast each entry to InMeetingServiceListener, so anything stored here must
     * implement that interface.
     */
    private ListenerList mListenerList = new ListenerList();
    //audio component.
    private InMeetingAudioController mInMeetingAudioController;

    //video component.
    private InMeetingVideoController mInMeetingVideoController;

    //sharing component.
    private InMeetingShareController mInMeetingShareController;

    //chat component.
    private InMeetingChatController mInMeetingChatController;

    //annotation component.
    private InMeetingAnnotationController mInMeetingAnnotationController;

    //cloudRecord component.
    private InMeetingCloudRecordController mInMeetingCloudRecordController;

    // QA component
    private InMeetingQAController mInMeetingQAController;

    // InMeeting WaitingRoom Component
    private InMeetingWaitingRoomController mInMeetingWaitingRoomController;

    // InMeeting Remote Component
    private InMeetingRemoteController mInMeetingRemoteController;

    // InMeeting LiveStream Component
    private InMeetingLiveStreamController mInMeetingLiveStreamController;

    // InMeeting Webinar Component
    private InMeetingWebinarController mInMeetingWebinarController;

    /**
     * One handler is created in the constructor and passed to listeners whenever a join step needs
     * an answer from the app. This covers password or display name, closing another meeting, and
     * webinar name and email, so every prompt goes back through the same object.
     */
    private InMeetingEventHandler mInMeetingEventHandler;

    /**
     * Java runs field initializers before the constructor body, so mSDKConfUIListener already
     * exists when it is registered on the bridge. From this point on, bridge events reach the sink
     * methods of this instance.
     */
    public InMeetingServiceImpl() {
        mInMeetingEventHandler = new InMeetingEventHandlerImpl();
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }

    @Override
    public void addListener(InMeetingServiceListener listener) {
        // A listener added here is called only from the posted sink methods, so its callbacks run
        // on whatever thread SDKMainHandler posts to, not on the bridge caller's thread.
        mListenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingServiceListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * The controller is created on the first request and the same instance is returned after that.
     * Every other controller getter below follows the same check-then-create pattern.
     */
    @Override
    public InMeetingAudioController getInMeetingAudioController() {
        if (mInMeetingAudioController == null) {
            mInMeetingAudioController = new InMeetingAudioControllerImpl();
        }
        return mInMeetingAudioController;
    }

    @Override
    public InMeetingVideoController getInMeetingVideoController() {
        if (mInMeetingVideoController == null) {
            mInMeetingVideoController = new InMeetingVideoControllerImpl();
        }
        return mInMeetingVideoController;
    }

    @Override
    public InMeetingShareController getInMeetingShareController() {
        if (mInMeetingShareController == null) {
            mInMeetingShareController = new InMeetingShareControllerImpl();
        }
        return mInMeetingShareController;
    }

    @Override
    public InMeetingChatController getInMeetingChatController() {
        if (mInMeetingChatController == null) {
            mInMeetingChatController = new InMeetingChatControllerImpl();
        }
        return mInMeetingChatController;
    }

    @Override
    public InMeetingAnnotationController getInMeetingAnnotationController() {
        if (mInMeetingAnnotationController == null) {
            mInMeetingAnnotationController = new InMeetingAnnotationControllerImpl();
        }
        return mInMeetingAnnotationController;
    }

    @Override
    public InMeetingCloudRecordController getInMeetingCloudRecordController() {
        if (mInMeetingCloudRecordController == null) {
            mInMeetingCloudRecordController = new InMeetingCloudRecordControllerImpl();
        }
        return mInMeetingCloudRecordController;
    }

    @Override
    public InMeetingQAController getInMeetingQAController() {
        if (mInMeetingQAController == null) {
            mInMeetingQAController = new InMeetingQAControllerImpl();
        }
        return mInMeetingQAController;
    }

    @Override
    public InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        if (mInMeetingWaitingRoomController == null) {
            mInMeetingWaitingRoomController = new InMeetingWaitingRoomControllerImpl();
        }
        return mInMeetingWaitingRoomController;
    }

    @Override
    public InMeetingRemoteController getInMeetingRemoteController() {
        if (mInMeetingRemoteController == null) {
            mInMeetingRemoteController = new InMeetingRemoteControllerImpl();
        }
        return mInMeetingRemoteController;
    }

    @Override
    public InMeetingLiveStreamController getInMeetingLiveStreamController() {
        if (mInMeetingLiveStreamController == null) {
            mInMeetingLiveStreamController = new InMeetingLiveStreamControllerImpl();
        }
        return mInMeetingLiveStreamController;
    }

    @Override
    public InMeetingWebinarController getInMeetingWebinarController() {
        if (mInMeetingWebinarController == null) {
            mInMeetingWebinarController = new InMeetingWebinarControllerImpl();
        }
        return mInMeetingWebinarController;
    }

    @Override
    public boolean isMeetingConnected() {
        // Passed straight through to ConfMgr, with none of the isInMeeting checks that the command
        // methods use.
        return ConfMgr.getInstance().isConfConnected();
    }

    @Override
    public boolean isMeetingLocked() {
        CmmConfStatus confstatus = ConfMgr.getInstance().getConfStatusObj();

        // A missing status object is reported as unlocked rather than as an error.
        return confstatus != null && confstatus.isConfLocked();
    }

    /**
     * The checks run in a fixed order. Outside a meeting, or with no own user, the result is
     * SDKERR_WRONG_USEAGE. If the caller is neither host nor co-host, it is SDKERR_NO_PERMISSION.
     * Otherwise the conference command is sent. Example: a co-host calling lockMeeting(true) sends
     * 58 and gets SDKERR_SUCCESS if ConfMgr accepts, or SDKERR_OTHER_ERROR if it does not.
     */
    @Override
    public MobileRTCSDKError lockMeeting(boolean toLock) {
        MobileRTCSDKError ret;
        if (!SDKMeetingInterfaceHelper.isInMeeting())
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else if (!myself.isHost() && !myself.isCoHost()) {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        } else {
            // Command code 58 is sent when locking and 59 when unlocking. Only the boolean result
            // of handleConfCmd is used.
            boolean suc = ConfMgr.getInstance().handleConfCmd(toLock ? 58 : 59);
            if (suc)
                ret = MobileRTCSDKError.SDKERR_SUCCESS;
            else
                ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return ret;
    }

    @Override
    public int getInMeetingUserCount() {
        List<Long> cmmUserIdList = getInMeetingUserList();
        // getInMeetingUserList returns null outside a meeting, and that case counts as 0. A
        // webinar attendee gets a count of at most 1, because only the attendee's own ID is
        // listed.
        return cmmUserIdList != null ? cmmUserIdList.size() : 0;
    }

    @Override
    public MobileRTCSDKError changeName(String newName, long userID) {
        MobileRTCSDKError ret;
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else if (!isMyself(userID) && !myself.isHost() && !myself.isCoHost()) {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        } else {
            boolean suc = ConfMgr.getInstance().changeUserNameByID(newName, userID);
            if (suc)
                ret =  MobileRTCSDKError.SDKERR_SUCCESS;
            else
                ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return ret;
    }

    @Override
    public List<Long> getInMeetingUserList() {
        // Outside a meeting this returns null, not an empty list, so callers must check for null
        // the way getInMeetingUserCount does.
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return null;
        }
        List<Long> cmmUserIdList = new ArrayList<>();
        // Attendees see only themselves. If getMyUserID returns 0, which means unknown, the list
        // stays empty.
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            long userID = getMyUserID();
            if (userID > 0) {
                cmmUserIdList.add(userID);
            }
        } else {
            // The freshly built list is discarded and the bridge's list is returned as is,
            // including null if the bridge returns null.
            cmmUserIdList = SdkConfUIBridge.getInstance().getUserList();
        }
        return cmmUserIdList;
    }

    @Override
    public long getMyUserID() {
        // 0 is the "not found" value. It is returned outside a meeting, and when neither lookup
        // below finds the own user.
        long userID = 0;
        if (SDKMeetingInterfaceHelper.isInMeeting()) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            // The CmmUser node ID is preferred. The QA component lookup by own JID is tried only
            // in a webinar when no CmmUser exists for the local user.
            if (myself != null) {
                userID = myself.getNodeId();
            } else if (isWebinarMeeting()) {
                ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
                if (qaComponent != null) {
                    userID = qaComponent.getUserNodeIDByJID(qaComponent.getMyJID());
                }
            }
        }
        return userID;
    }

    @Override
    public InMeetingUserInfo getMyUserInfo() {
        InMeetingUserInfo user = null;
        if (SDKMeetingInterfaceHelper.isInMeeting()) {
            // Follows the same two-step lookup as getMyUserID. The local user is converted from
            // CmmUser when present, otherwise from the webinar QA buddy that matches the own JID.
            // The result is null when both lookups fail.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                user = SDKMeetingInterfaceHelper.CmmUserToInMeetingUserInfo(myself);
            } else if (isWebinarMeeting()) {
                ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
                if (qaComponent != null) {
                    String myJID = qaComponent.getMyJID();
                    ZoomQABuddy buddy = qaComponent.getBuddyByID(myJID);
                    if (buddy != null) {
                        user = SDKMeetingInterfaceHelper.ZoomQABuddyToInMeetingUserInfo(buddy);
                    }
                }
            }
        }
        return user;
    }

    @Override
    public InMeetingUserInfo getUserInfoById(long id) {
        InMeetingUserInfo user = null;
        // Webinar attendees always get null here, even for their own ID. For everyone else the
        // CmmUser lookup comes first, and the QA buddy by node ID is used only in webinars.
        if (SDKMeetingInterfaceHelper.isInMeeting() && !SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            CmmUser cmmUser = ConfMgr.getInstance().getUserById(id);
            if (cmmUser != null) {
                user = SDKMeetingInterfaceHelper.CmmUserToInMeetingUserInfo(cmmUser);
            } else if (isWebinarMeeting()) {
                ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
                if (qaComponent != null) {
                    ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(id);
                    if (buddy != null) {
                        user = SDKMeetingInterfaceHelper.ZoomQABuddyToInMeetingUserInfo(buddy);
                    }
                }
            }
        }
        return user;
    }

    /**
     * A target that does not exist gives SDKERR_WRONG_USEAGE before any permission check. The host
     * role goes through command 30 only when the target is not the caller, the caller is host or
     * co-host, and the target is not a no-host user. Otherwise the result is SDKERR_NO_PERMISSION.
     * A co-host passes the local check, and ConfMgr decides the rest.
     */
    @Override
    public MobileRTCSDKError makeHost(long id) {
        MobileRTCSDKError ret;
        if (!SDKMeetingInterfaceHelper.isInMeeting())
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else {
            CmmUser targetUser = ConfMgr.getInstance().getUserById(id);
            if (targetUser == null) {
                ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else if (!isMyself(id) && (user.isHost() || user.isCoHost()) && !targetUser.isNoHostUser()) {
                boolean issuc = ConfMgr.getInstance().handleUserCmd(30, id);
                if (issuc)
                    ret = MobileRTCSDKError.SDKERR_SUCCESS;
                else
                    ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
            } else {
                ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
        }
        return ret;
    }

    /**
     * Unlike the methods above, there is no isInMeeting check. A missing target or status object
     * gives SDKERR_WRONG_USEAGE.
     */
    @Override
    public MobileRTCSDKError assignCohost(long userId) {
        MobileRTCSDKError ret;
        CmmUser targetUser = ConfMgr.getInstance().getUserById(userId);
        if (targetUser == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        boolean isCurUserHost = confStatusObj.isHost();
        boolean isCurUserBOModerator = confStatusObj.isBOModerator();

        // Only the host may assign, and not while acting as breakout-room moderator. A co-host
        // gets SDKERR_NO_PERMISSION here.
        if (isCurUserBOModerator || !isCurUserHost) {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        } else if (targetUser.isNoHostUser()) {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        } else if (targetUser.isCoHost() || !targetUser.canActAsCoHost()) {
            ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else {
            boolean suc = ConfMgr.getInstance().handleUserCmd(43, userId);
            if (suc)
                ret = MobileRTCSDKError.SDKERR_SUCCESS;
            else
                ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        return ret;
    }

    /**
     * The answer depends only on the target. It ignores the caller's role and whether the target
     * is already co-host, so true does not promise that assignCohost succeeds. Example: for an
     * existing co-host this returns true, while assignCohost returns SDKERR_WRONG_USEAGE.
     */
    @Override
    public boolean canbeCohost(long userID) {
        CmmUser targetUser = ConfMgr.getInstance().getUserById(userID);
        if (targetUser == null) {
            return false;
        }

        return !targetUser.isNoHostUser() && targetUser.canActAsCoHost();
    }

    @Override
    public MobileRTCSDKError revokeCohost(long userId) {
        MobileRTCSDKError ret;
        CmmUser targetUser = ConfMgr.getInstance().getUserById(userId);
        if (targetUser == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        boolean isCurUserHost = confStatusObj.isHost();
        // Both conditions must hold: the caller is host and the target is currently co-host. A
        // target that is not co-host also yields SDKERR_NO_PERMISSION, not a usage error. On
        // success, command 44 is sent.
        if (isCurUserHost && targetUser.isCoHost()) {
            boolean suc = ConfMgr.getInstance().handleUserCmd(44, userId);
            if (suc)
                ret = MobileRTCSDKError.SDKERR_SUCCESS;
            else
                ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
        } else {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        return ret;
    }

    @Override
    public MobileRTCSDKError removeUser(long id) {
        MobileRTCSDKError ret;
        if (!SDKMeetingInterfaceHelper.isInMeeting())
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else if (!isMyself(id) && (user.isHost() || user.isCoHost())) {
            CmmUser targetUser = ConfMgr.getInstance().getUserById(id);
            if (targetUser == null) {
                ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else {
                boolean suc = ConfMgr.getInstance().handleUserCmd(29, id);
                if (suc)
                    ret = MobileRTCSDKError.SDKERR_SUCCESS;
                else
                    ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        } else {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        return ret;
    }

    @Override
    public MobileRTCSDKError setPlayChimeOnOff(boolean enabled) {
        MobileRTCSDKError ret;
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Host or co-host is required, and breakout-room moderators are excluded. ConfMgr returns
        // nothing here, so SDKERR_SUCCESS is reported whenever the role check passes.
        if (myself != null && (myself.isHost() || myself.isCoHost()) && !myself.isBOModerator()) {
            ConfMgr.getInstance().setPlayChimeOnOff(enabled);
            ret = MobileRTCSDKError.SDKERR_SUCCESS;
        } else {
            ret = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        return ret;
    }

    @Override
    public boolean isPlayChimeOn() {
        return ConfMgr.getInstance().isPlayChimeOn();
    }

    @Override
    public long activeShareUserID() {
        ShareSessionMgr ssm = ConfMgr.getInstance().getShareObj();
        if (ssm != null) {
            // 0 is returned when there is no share session manager, and equally when nobody is
            // sharing, if the manager reports 0.
            return ssm.getActiveUserID();
        }
        return 0;
    }

    @Override
    public boolean isSameUser(long uid1, long uid2) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // False whenever the status object is missing, even for two identical IDs.
        return confStatus != null && confStatus.isSameUser(uid1, uid2);
    }

    @Override
    public boolean isHostUser(long uid) {
        CmmUser user = ConfMgr.getInstance().getUserById(uid);
        return user != null && user.isHost();
    }

    @Override
    public boolean isMyself(long uid) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // Used by changeName, makeHost and removeUser to tell self-targeted requests apart. It
        // answers false when the status object is missing.
        return confStatus != null && confStatus.isMyself(uid);
    }

    @Override
    public MobileRTCSDKError raiseMyHand() {
        MobileRTCSDKError result;
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (confStatus == null || myself == null) {
            result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else if (!confStatus.isAllowRaiseHand()) {
            result = MobileRTCSDKError.SDKERR_NO_PERMISSION;
        } else {
            if (myself.getRaiseHandState()) {
                result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else {
                // Command 35 is sent with the caller's own node ID. 35 is also the raise-hand code
                // that sinkUserStatusChanged reports to listeners.
                boolean suc = ConfMgr.getInstance().handleUserCmd(35, myself.getNodeId());
                if (suc)
                    result = MobileRTCSDKError.SDKERR_SUCCESS;
                else
                    result = MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        }
        return result;
    }

    @Override
    public MobileRTCSDKError lowerHand(long uid) {
        MobileRTCSDKError result;
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else {
            CmmUser target = ConfMgr.getInstance().getUserById(uid);
            if (target == null) {
                result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else if (!target.getRaiseHandState()) {
                result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else if (confStatus.isMyself(uid)) {
                boolean suc = ConfMgr.getInstance().handleUserCmd(36, uid);
                if (suc)
                    result = MobileRTCSDKError.SDKERR_SUCCESS;
                else
                    result = MobileRTCSDKError.SDKERR_OTHER_ERROR;
            } else {
                CmmUser myself = ConfMgr.getInstance().getMyself();
                if (myself == null) {
                    result = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
                } else if (!myself.isHost() && !myself.isCoHost()) {
                    result = MobileRTCSDKError.SDKERR_NO_PERMISSION;
                } else {
                    boolean suc = ConfMgr.getInstance().handleUserCmd(36, uid);
                    if (suc)
                        result = MobileRTCSDKError.SDKERR_SUCCESS;
                    else
                        result = MobileRTCSDKError.SDKERR_OTHER_ERROR;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isMeetingHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost();
    }

    @Override
    public void leaveCurrentMeeting(boolean bEnd) {
        ConfMgr ccm = ConfMgr.getInstance();
        CmmConfStatus confStatus = ccm.getConfStatusObj();
        // The leave reason is reported before ending or leaving, so ConfMgr has it when the
        // conference goes down.
        ccm.notifyConfLeaveReason(String.valueOf(1), true);
        // The meeting is ended for everyone only when bEnd is true and the caller is host at that
        // moment. A co-host, or a host with no status object, simply leaves even with bEnd true.
        if (confStatus != null && bEnd && confStatus.isHost()) {
            ccm.endConference();
        } else {
            ccm.leaveConference();
        }
    }

    @Override
    public String getCurrentMeetingID() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            return confContext.getMeetingId();
        }
        // With no conference context, the meeting ID is an empty string and the meeting number is
        // 0. The topic, URL and invite getters below return null instead.
        return "";
    }

    @Override
    public long getCurrentMeetingNumber() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            return confContext.getConfNumber();
        }
        // 0 with no context.
        return 0l;
    }

    @Override
    public String getCurrentMeetingTopic() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfo meetingInfo = confContext.getMeetingItem();
            if (meetingInfo != null) {
                return meetingInfo.getTopic();
            }
        }
        // Null when either the context or its meeting item is missing. The URL and invite email
        // getters follow the same rule.
        return null;
    }
    @Override
    public String getCurrentMeetingUrl() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfo meetingInfo = confContext.getMeetingItem();
            if (meetingInfo != null) {
                return meetingInfo.getJoinMeetingUrl();
            }
        }

        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailSubject() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfo meetingInfo = confContext.getMeetingItem();
            if (meetingInfo != null) {
                return meetingInfo.getInviteEmailSubject();
            }
        }

        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailContent() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfo meetingInfo = confContext.getMeetingItem();
            if (meetingInfo != null) {
                return meetingInfo.getInviteEmailContent();
            }
        }

        return null;
    }

    @Override
    public byte[] getE2EMeetingSecureKey() {
        // Passed straight through, with no meeting or role check.
        return ConfMgr.getInstance().getE2EMeetingSecureKey();
    }

    @Override
    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> params, boolean needLeave)
    {
        Map<String, E2EMeetingExternalSessionKey> newParams = new HashMap<>();
        // params must not be null, because size() is called on it. An empty map is forwarded as an
        // empty string-keyed map, so ConfMgr still receives the needLeave flag.
        if (params.size() <= 0) {
            return ConfMgr.getInstance().handleE2EMeetingExternalSessionKeyReady(newParams, needLeave);
        }

        // Each enum key becomes its numeric string before forwarding. Example:
        // {EnumComponentType_AUDIO -> k} becomes {"3" -> k}.
        for (Map.Entry<EnumComponentType, E2EMeetingExternalSessionKey> entry : params.entrySet())
        {
            String key = EnumComponentTypeToString(entry.getKey());
            newParams.put(key, entry.getValue());
        }
        return ConfMgr.getInstance().handleE2EMeetingExternalSessionKeyReady(newParams, needLeave);
    }

    /**
     * Maps the six listed constants to "0" through "5", and any other constant to an empty string.
     * A null type throws at the switch, as with any enum switch.
     */
    private String EnumComponentTypeToString(EnumComponentType type) {
        String ret = "";
        switch (type)
        {
            case EnumComponentType_Def:
                ret = String.valueOf(0);
                break;
            case EnumComponentType_Chat:
                ret = String.valueOf(1);
                break;
            case EnumComponentType_FT:
                ret = String.valueOf(2);
                break;
            case EnumComponentType_AUDIO:
                ret = String.valueOf(3);
                break;
            case EnumComponentType_VIDEO:
                ret = String.valueOf(4);
                break;
            case EnumComponentType_AS:
                ret = String.valueOf(5);
                break;
            default:
                return ret;
        }
        return ret;
    }

    /**
     * The int twin of EnumComponentTypeToString, with the same numbering, and -1 for unlisted
     * constants. querySessionNetworkStatus passes the result on unchanged.
     */
    private int EnumComponentTypeToInt(EnumComponentType type) {
        int ret = -1;
        switch (type)
        {
            case EnumComponentType_Def:
                ret = 0;
                break;
            case EnumComponentType_Chat:
                ret = 1;
                break;
            case EnumComponentType_FT:
                ret = 2;
                break;
            case EnumComponentType_AUDIO:
                ret = 3;
                break;
            case EnumComponentType_VIDEO:
                ret = 4;
                break;
            case EnumComponentType_AS:
                ret = 5;
                break;
            default:
                return ret;
        }
        return ret;
    }

    @Override
    public boolean isExternalMeeting() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.isExternalMeeting();
    }

    @Override
    public boolean isInternalMeeting() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.isInternalMeeting();
    }

    @Override
    public boolean isFailoverMeeting() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // True only for launch reason 5 or 6. getLaunchReason is queried separately for each
        // comparison.
        return confContext != null && (confContext.getLaunchReason() == 5 || confContext.getLaunchReason() == 6);
    }

    @Override
    public int querySessionNetworkStatus(EnumComponentType component, boolean bDirection) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            SDKConfContext sdkConfContext = confContext.getSDKConfContext();
            if (sdkConfContext != null) {
                // The component is converted to its int code first. Whatever the SDK context
                // returns is passed back as is.
                return sdkConfContext.querySessionNetworkStatus(EnumComponentTypeToInt(component), bDirection);
            }
        }
        // -1 when the conference context or its SDK context is missing.
        return -1;
    }

    /**
     * Time of the last call that got past the throttle in claimHostWithHostKey. 0 means no call
     * has been made yet.
     */
    private long latestCallTime = 0;

    @Override
    public boolean claimHostWithHostKey(String hostKey) {
        // calls within 500 ms of the previous accepted call are rejected
        long nowTime = System.currentTimeMillis();
        // Example: an accepted call at time T stores T. A call at T+300 returns false and leaves T
        // stored, and a call at T+600 is let through. The timestamp is stored before the host
        // check, so a call refused because a host is present still starts a new 500 ms window.
        if (latestCallTime != 0 && nowTime - latestCallTime < 500) {
            return false;
        }
        latestCallTime = nowTime;
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // When the meeting already has a host, the key is not sent for verification at all.
        if (confStatus != null && confStatus.hasHostinMeeting()) {
            return false;
        }
        return ConfMgr.getInstance().verifyHostKey(hostKey);
    }


    @Override
    public boolean isWebinarMeeting() {
        // Also gates the QA component fallbacks in getMyUserID, getMyUserInfo and getUserInfoById,
        // and the QA screen.
        return SDKMeetingInterfaceHelper.isWebinar();
    }

    @Override
    public void showZoomParticipantsUI(Activity activity, int requestCode) {
        // Each guard returns silently: outside a meeting, for webinar attendees, or with no
        // activity. Callers get no signal that nothing was shown.
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PListActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing participants activity forward instead
        // of stacking a second one. The result comes back to the caller's onActivityResult with
        // requestCode.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
    }

    @Override
    public void showZoomQAUI(Activity activity, int requestCode) {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Only webinars get the QA screen. Outside a webinar the call returns without any signal.
        if (!isWebinarMeeting()) {
            return;
        }

        Bundle args = new Bundle();
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class);
        // View-only meetings open the attendee QA viewer and all others the panelist viewer. The
        // fragment is named by class name under "fragmentClass", with an empty Bundle under
        // "fragmentArguments".
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            intent.putExtra("fragmentClass", ZMQAAttendeeViewerFragment.class.getName());
        } else {
            intent.putExtra("fragmentClass", ZMQAPanelistViewerFragment.class.getName());
        }
        intent.putExtra("fragmentArguments", args);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
    }

    /**
     * Extends IListener, so implementations can be kept in a ListenerList. The two callbacks are
     * meant to bracket a camera switch.
     */
    public interface ISwitchCameraListener extends IListener {
        void beforeSwitchCamera();
        void afterSwitchCamera();
    }

    /**
     * Every callback copies its arguments into a Runnable, posts it to SDKMainHandler and returns
     * at once. The boolean callbacks return true before the sink has run, so the sinks' own return
     * values never reach the bridge.
     */
    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener(){
        @Override
        public boolean onConfStatusChanged(final int cmd) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkConfStatusChanged(cmd);
                }
            });
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(final int cmd, final long info) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkConfStatusChanged2(cmd, info);
                }
            });
            return true;
        }

        @Override
        public boolean onUserStatusChanged(final int cmd, final long userid, int userAction) {
            // userAction is not forwarded. The sink sees only the command code and the user ID.
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkUserStatusChanged(cmd, userid);
                }
            });
            return true;
        }

        @Override
        public boolean onUserEvent(final int type, final long userid, int userAction) {
            // userAction is dropped here as well. The sink decides, by type alone, whether
            // listeners hear about the event.
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkUserUpdate(type, userid);
                }
            });
            return true;
        }

        @Override
        public boolean onUserJoinEvent(List<Long> lstUserIds) {
            // Joins are sent to sinkBatchUserUpdate with type 0 and departures with type 1. The
            // list object is handed to the posted runnable without copying.
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkBatchUserUpdate(0, lstUserIds);
                }
            });
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> lstUserIds) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkBatchUserUpdate(1, lstUserIds);
                }
            });
            return true;
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(final boolean success, final boolean hasPassword, final boolean hasScreenName) {
            // The three join-confirmation callbacks and onWebinarNeedRegister return nothing to
            // the bridge. They only schedule the matching sink.
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkJoinConfConfirmMeetingInfo(success, hasPassword, hasScreenName);
                }
            });
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(final boolean valid, final boolean needWait) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkJoinConfConfirmPasswordValidateResult(valid, needWait);
                }
            });
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(final boolean valid, final boolean hasScreenName) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkJoinConfConfirmMeetingStatus(valid, hasScreenName);
                }
            });
        }

        @Override
        public void onWebinarNeedRegister(final boolean isWebinarNeedRegister) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkWebinarNeedRegister(isWebinarNeedRegister);
                }
            });
        }

        @Override
        public boolean onChatMessageReceived(final String msgID, final long senderId, final String senderDisplayName,
                                             final long receiverId, final String receiverDisplayName, final String content, final long timeStamp) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkChatMessageReceived(msgID, senderId, senderDisplayName, receiverId, receiverDisplayName, content, timeStamp);
                }
            });
            return true;
        }

        @Override
        public void onDeviceStatusChanged(final int type, final int status) {
            // The raw type and status codes are passed on. The sink decides which of them become
            // microphone errors.
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkDeviceStatusChanged(type, status);
                }
            });
        }

        @Override
        public void onAudioSourceTypeChanged(final int type) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkAudioSourceTypeChanged(type);
                }
            });
        }
    };

    // only user event type 2 is handled; other types return false
    private boolean sinkUserUpdate(int type, long userId) {
        // Any other type returns false, and no listener is called.
        if (type != 2) {
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // In global silent mode, or when the updated user is in silent mode, the event counts as
        // handled without telling anyone.
        if (SDKMeetingInterfaceHelper.isInSlientMode() || (user != null && user.inSilentMode())) {
            return true;
        }
        // A webinar attendee is notified only about their own user. Updates for other users are
        // swallowed but still reported as handled.
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            if (confStatusObj != null && !confStatusObj.isMyself(userId)) {
                return true;
            }
        }
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                l.onMeetingUserUpdated(userId);
            }
        }
        return true;
    }

    /**
     * Type 0 calls onMeetingUserJoin, type 1 calls onMeetingUserLeave, and any other type calls
     * nothing. The result is true in every case.
     */
    private boolean sinkBatchUserUpdate(int type, List<Long> lstUserIds) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                switch (type) {
                    case 0:
                        l.onMeetingUserJoin(lstUserIds);
                        break;
                    case 1:
                        l.onMeetingUserLeave(lstUserIds);
                        break;
                }
            }
        }
        return true;
    }

    private boolean sinkUserStatusChanged(int type, long userId) {
        boolean handle = true;
        // In silent mode nothing is dispatched, but true is still returned.
        if (!SDKMeetingInterfaceHelper.isInSlientMode()) {
            // As in sinkUserUpdate, attendees receive only status changes about themselves.
            if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
                CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
                if (confStatusObj != null) {
                    if (!confStatusObj.isMyself(userId)) {
                        return handle;
                    }
                }
            }
            // Listeners are given the node ID resolved from the user, not the raw userId. A user
            // who cannot be found resolves to -1.
            long nodeID = getNodeIdByUserId(userId);
            // An unknown user is reported as not handled, unless the type is 51.
            if (nodeID != -1 || type == 51) {
                IListener[] listeners = mListenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        InMeetingServiceListener l = (InMeetingServiceListener) listener;
                        // Codes without a case here reach no listener, yet the method still
                        // returns true for them.
                        switch (type) {
                            // switch host,
                            case 1:
                                l.onMeetingHostChanged(nodeID);
                                break;

                            // handle user mute audio change.
                            case 9:
                                l.onUserAudioStatusChanged(nodeID);
                                break;

                            // handle user mute video change.
                            case 4:
                                l.onUserVideoStatusChanged(nodeID);
                                break;

                            // Audio Type change.
                            case 21:
                                l.onUserAudioTypeChanged(nodeID);
                                break;

                            // Raise Hand change.
                            case 35:
                                l.onLowOrRaiseHandStatusChanged(nodeID, true);
                                break;

                            // Lower Hand change.
                            case 36:
                                l.onLowOrRaiseHandStatusChanged(nodeID, false);
                                break;
                            case 43:
                                l.onMeetingCoHostChanged(nodeID);
                                break;
                        }
                    }
                }
            } else {
                handle = false;
            }
        }
        return handle;
    }

    /**
     * Only event 11 reaches listeners. Every other event is ignored, but true is still returned.
     */
    private boolean sinkConfStatusChanged(int event) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                switch (event) {
                    case 11:
                        // The secure key is fetched from ConfMgr again for each listener, inside
                        // the loop, rather than once per event.
                        l.onMeetingSecureKeyNotification(ConfMgr.getInstance().getE2EMeetingSecureKey());
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Event 69 asks the listener to close another meeting and passes the handler. Event 1 reports
     * leave completion with the raw result. Event 2 goes through the failure mapping. Event 21
     * reports spotlight as on exactly when result equals 1.
     */
    private boolean sinkConfStatusChanged2(int event, long result) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                switch (event) {
                    case 69:
                        l.onMeetingNeedColseOtherMeeting(mInMeetingEventHandler);
                        break;
                    case 1:
                        l.onMeetingLeaveComplete(result);
                        break;
                    case 2:
                        handleConfFail(result, l);
                        break;

                    case 21:
                        l.onSpotlightVideoChanged(result == 1);
                        break;
                }
            }
        }
        return true;
    }

    // maps the leave reason of the error code to the SDK meeting error code
    private void handleConfFail(long result, InMeetingServiceListener l) {
        // The cast keeps only the low 32 bits of result, and the same truncated value is passed on
        // as the second argument. For example, if the leave reason for result is 5, listeners get
        // onMeetingFail(MeetingError.MEETING_ERROR_WEB_SERVICE_FAILED, result).
        int type = ConfLocalHelper.errorCodeToLeaveReason((int) result);
        // Leave reason 1 produces no callback at all. Any reason without its own case, for example
        // 7, is reported as MEETING_ERROR_UNKNOWN.
        switch (type) {
            case 1:
                break;
            case 4:
                l.onMeetingFail(MeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE, (int) result);
                break;
            case 5:
                l.onMeetingFail(MeetingError.MEETING_ERROR_WEB_SERVICE_FAILED, (int) result);
                break;
            case 8:
                l.onMeetingFail(MeetingError.MEETING_ERROR_EXIT_WHEN_WAITING_HOST_START, (int) result);
                break;
            case 10:
                l.onMeetingFail(MeetingError.MEETING_ERROR_USER_FULL, (int) result);
                break;
            case 11:
                l.onMeetingFail(MeetingError.MEETING_ERROR_NETWORK_ERROR, (int) result);
                break;
            case 12:
                l.onMeetingFail(MeetingError.MEETING_ERROR_MMR_ERROR, (int) result);
                break;
            case 13:
                l.onMeetingFail(MeetingError.MEETING_ERROR_NO_MMR, (int) result);
                break;
            case 14:
                l.onMeetingFail(MeetingError.MEETING_ERROR_MEETING_OVER, (int) result);
                break;
            case 15:
                l.onMeetingFail(MeetingError.MEETING_ERROR_MEETING_NOT_EXIST, (int) result);
                break;
            case 17:
                l.onMeetingFail(MeetingError.MEETING_ERROR_RESTRICTED, (int) result);
                break;
            case 18:
                l.onMeetingFail(MeetingError.MEETING_ERROR_RESTRICTED_JBH, (int) result);
                break;
            case 19:
                l.onMeetingFail(MeetingError.MEETING_ERROR_SESSION_ERROR, (int) result);
                break;
            case 20:
                l.onMeetingFail(MeetingError.MEETING_ERROR_LOCKED, (int) result);
                break;
            case 21:
                l.onMeetingFail(MeetingError.MEETING_ERROR_REGISTER_WEBINAR_FULL, (int) result);
                break;
            case 22:
                l.onMeetingFail(MeetingError.MEETING_ERROR_DISALLOW_HOST_RESGISTER_WEBINAR, (int) result);
                break;
            case 23:
                l.onMeetingFail(MeetingError.MEETING_ERROR_DISALLOW_PANELIST_REGISTER_WEBINAR, (int) result);
                break;
            case 24:
                l.onMeetingFail(MeetingError.MEETING_ERROR_HOST_DENY_EMAIL_REGISTER_WEBINAR, (int) result);
                break;
            case 26:
                l.onMeetingFail(MeetingError.MEETING_ERROR_WEBINAR_ENFORCE_LOGIN, (int) result);
                break;
            default:
                l.onMeetingFail(MeetingError.MEETING_ERROR_UNKNOWN, (int) result);
                break;
        }
    }

    /**
     * Nothing happens when success is false. With a password and a screen name, listeners get
     * (true, false). With a password and no screen name, they get (true, true). With no password
     * and no screen name, they get (false, true). With no password and a screen name, no prompt is
     * sent.
     */
    private void sinkJoinConfConfirmMeetingInfo(final boolean success, final boolean hasPassword, final boolean hasScreenName) {

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                if (success) {
                    if (hasPassword) {
                        if (hasScreenName) {
                            l.onMeetingNeedPasswordOrDisplayName(true, false, mInMeetingEventHandler);
                        } else {
                            l.onMeetingNeedPasswordOrDisplayName(true, true, mInMeetingEventHandler);
                        }
                    } else if (!hasScreenName) {
                        l.onMeetingNeedPasswordOrDisplayName(false, true, mInMeetingEventHandler);
                    }
                }
            }
        }
    }

    private void sinkJoinConfConfirmPasswordValidateResult(final boolean valid, final boolean needWait) {

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                // Only a rejected password prompts again, asking for the password alone. A valid
                // password produces no callback, whatever needWait is.
                if (!valid) {
                    l.onMeetingNeedPasswordOrDisplayName(true, false, mInMeetingEventHandler);
                }
            }
        }
    }

    private void sinkJoinConfConfirmMeetingStatus(final boolean valid, final boolean hasScreenName) {

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                // A prompt for the display name only is sent when the meeting is valid and no
                // screen name is known.
                if (valid && !hasScreenName) {
                    l.onMeetingNeedPasswordOrDisplayName(false, true, mInMeetingEventHandler);
                }
            }
        }
    }

    private void sinkWebinarNeedRegister(final boolean isWebinarNeedRegister) {

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                // When registration is needed, listeners are told to register. Otherwise they are
                // asked for a name and email, and they answer through the shared handler.
                if (isWebinarNeedRegister) {
                    l.onWebinarNeedRegister();
                } else {
                    l.onJoinWebinarNeedUserNameAndEmail(mInMeetingEventHandler);
                }
            }
        }
    }

    private void sinkDeviceStatusChanged(final int type, final int status) {
        IListener[] listeners = mListenerList.getAll();
        if(listeners != null)
        {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                // type 1 is the audio device
                if (type == 1)
                {
                    if(status == 10)
                        l.onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected);
                    else if(status == 2)
                        l.onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicUnavailable);
                    else if(status == 9)
                        l.onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicMuted);
                }
            }
        }
    }

    private boolean sinkChatMessageReceived(String msgID, long senderId, String senderDisplayName,
                                            long receiverId, String receiverDisplayName, String content, long timeStamp) {
        // Silent mode drops chat messages but still returns true.
        if (!SDKMeetingInterfaceHelper.isInSlientMode()) {
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (IListener listener : listeners) {
                    InMeetingServiceListener l = (InMeetingServiceListener) listener;
                    // A new InMeetingChatMessage is built for each listener, so no two listeners
                    // share a message object.
                    InMeetingChatMessage msg = new InMeetingChatMessage();
                    msg.setMsgId(msgID);
                    msg.setSenderUserId(senderId);
                    msg.setSenderDisplayName(senderDisplayName);
                    msg.setReceiverUserId(receiverId);
                    msg.setReceiverDisplayName(receiverDisplayName);
                    msg.setContent(content);
                    msg.setTime(timeStamp);
                    l.onChatMessageReceived(msg);
                }
            }
        }
        return true;
    }

    private void sinkAudioSourceTypeChanged(final int type) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingServiceListener l = (InMeetingServiceListener) listener;
                // The raw source type code from the bridge is passed on without mapping.
                l.onMyAudioSourceTypeChanged(type);
            }
        }
    }

    private long getNodeIdByUserId(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // -1 means the user is not known to ConfMgr. sinkUserStatusChanged uses that value to
        // decide whether to dispatch.
        return (user != null) ? user.getNodeId() : -1;
    }
}
