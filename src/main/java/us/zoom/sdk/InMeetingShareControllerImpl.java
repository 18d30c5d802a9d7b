/*
 * Exposes in-meeting sharing to SDK callers. Each request checks the meeting state and the
 * caller's role, then hands off to the conference share session from ConfMgr, and, for device
 * screen capture, to the SDKScreenShareMgr singleton. Screen sharing runs in order:
 * startShareScreenSession opens the share session and passes the permission Intent to the capture
 * manager, startShareScreenContent binds the capture object and starts capture, and
 * stopShareScreen tears both down. View sharing holds at most one MobileRTCShareView in mShareView
 * between startShareViewContent and stopShareView. User status events from the conference bridge
 * are turned into node ids and fanned out to the registered InMeetingShareListener objects.
 */
package us.zoom.sdk;

import android.content.Intent;

import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.ShareSessionMgr;
import com.zipow.videobox.sdk.SDKScreenShareMgr;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

class InMeetingShareControllerImpl implements InMeetingShareController {
    private ListenerList mListenerList = new ListenerList();
    private MobileRTCShareView mShareView;
    /**
     * Receives user status events from the conference UI bridge; the response argument is dropped
     * and only the action and user id are forwarded.
     */
    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int action, long userId, int response) {
            return InMeetingShareControllerImpl.this.sinkUserStatusChanged(action, userId);
        }
    };

    public InMeetingShareControllerImpl() {
        // Registration happens at construction, so events reach sinkUserStatusChanged as soon as
        // the controller exists, even before any share listener has been added.
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }

    @Override
    public void addListener(InMeetingShareListener inMeetingShareListener) {
        mListenerList.add(inMeetingShareListener);
    }

    @Override
    public void removeListener(InMeetingShareListener inMeetingShareListener) {
        mListenerList.remove(inMeetingShareListener);
    }

    @Override
    public MobileRTCSDKError startShareScreenSession(Intent permissionData) {
        // The checks run in a fixed order, so a webinar attendee outside a meeting gets
        // SDKERR_WRONG_USEAGE rather than SDKERR_NO_PERMISSION, and a null Intent is reported only
        // once both of those checks pass.
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (permissionData == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // Any failure of the nested share start, whatever its own code, is reported as
        // SDKERR_OTHER_ERROR, and in that case the capture manager is not prepared with the
        // Intent.
        if (startShareViewSession() != MobileRTCSDKError.SDKERR_SUCCESS) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        SDKScreenShareMgr.getInstance().prepare(permissionData);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError startShareScreenContent() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The capture object is bound before capture starts, and capture starts only when the
        // screen share manager reports sharing, which follows a prior prepare; the returned code
        // reflects only the capture binding.
        boolean isOk = setShareCaptureObject();
        if (SDKScreenShareMgr.getInstance().isSharing()) {
        	SDKScreenShareMgr.getInstance().startShare();
        }
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError stopShareScreen() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The session is stopped first and capture only if still active; the returned code depends
        // on the session stop alone.
        boolean isOk = stopShareSession();
        if (SDKScreenShareMgr.getInstance().isSharing()) {
        	SDKScreenShareMgr.getInstance().stopShare();
        }
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError startShareViewSession() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // A missing share object means no share session is available, which is reported as wrong
        // usage rather than as an error.
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        if (mgr == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        return mgr.startShare() ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError startShareViewContent(MobileRTCShareView mobileRTCShareView) {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Only one view can be shared at a time; a second call fails with SDKERR_INVALID_PARAMETER
        // until stopShareView clears the field.
        if (mShareView != null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        mShareView = mobileRTCShareView;
        boolean isOk = setShareCaptureObject();
        // The view is started whether or not binding the capture object succeeded; the caller
        // learns the outcome only from the returned code.
        mobileRTCShareView.start(true);
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError stopShareView() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The view is stopped and released before the session, so a later startShareViewContent is
        // accepted even if stopping the session then fails.
        if (mShareView != null) {
            mShareView.stop();
            mShareView = null;
        }

        boolean isOk = stopShareSession();
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isShareLocked() {
        // Unlike the calls that change state, this query does no in-meeting check.
        return ConfMgr.getInstance().isShareLocked();
    }

    @Override
    public MobileRTCSDKError lockShare(boolean isLock) {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Only a host or co-host may change the lock; an ordinary participant gets
        // SDKERR_NO_PERMISSION.
        if (!user.isHost() && !user.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // 78: lock share, 79: unlock share
        boolean isOk = ConfMgr.getInstance().handleConfCmd(isLock ? 78 : 79);
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isSharingOut() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        // 2: this user is sharing
        return shareMgr != null && shareMgr.getShareStatus() == 2;
    }

    @Override
    public boolean isSharingScreen() {
        // True only when this user's share status is outgoing and device screen capture is active,
        // which tells screen sharing apart from view sharing.
        return isSharingOut() && SDKScreenShareMgr.getInstance().isSharing();
    }

    @Override
    public boolean isOtherSharing() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        // 3: receiving another user's share
        return shareMgr != null && shareMgr.getShareStatus() == 3;
    }

    @Override
    public boolean isSenderSupportAnnotation(long userId) {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }
        return shareMgr.senderSupportAnnotation(userId);
    }

    /**
     * Returns false instead of failing when no share object exists; stopShareSession follows the
     * same convention.
     */
    private boolean setShareCaptureObject() {
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        return mgr != null ? mgr.setCaptureObject() : false;
    }

    private boolean stopShareSession() {
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        return mgr != null ? mgr.stopShare() : false;
    }

    // 51: active share user changed, 52: share receiving status changed
    private boolean sinkUserStatusChanged(int action, long userId) {
        // In silent mode the event is consumed, returning true, without notifying any listener.
        if (SDKMeetingInterfaceHelper.isInSlientMode()) {
            return true;
        }
        long nodeId = getNodeIdByUserId(userId);
        // An unknown user maps to -1; for action 52 that ends handling with false, while action 51
        // still notifies listeners, passing -1 as the node id.
        if (nodeId == -1 && action != 51) {
            return false;
        }
        // Actions other than 51 and 52 pass through the loop without any callback and still return
        // true.
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingShareListener l = (InMeetingShareListener) listener;
                switch (action) {
                    case 51:
                        l.onShareActiveUser(nodeId);
                        break;
                    case 52:
                        l.onShareUserReceivingStatus(nodeId);
                        break;
                }
            }
        }
        return true;
    }

    private long getNodeIdByUserId(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // -1 marks a user id with no matching conference user.
        return user != null ? user.getNodeId() : -1;
    }
}
