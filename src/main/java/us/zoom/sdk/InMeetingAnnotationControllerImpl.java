package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ShareSessionMgr;

/**
 * Hands annotation of the shared screen to the conference's ShareSessionMgr. Every command checks,
 * in this order: in meeting (else wrong usage), not a webinar attendee (else no permission), the
 * argument, a share session whose share is mine or whose sender supports annotation (else wrong
 * usage), then the annotation state.
 */
class InMeetingAnnotationControllerImpl implements InMeetingAnnotationController {

    InMeetingAnnotationControllerImpl() {
    }

    /**
     * True while I am sharing out (share status 2) and the active share user is me.
     */
    @Override
    public boolean isPresenter() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        // No share session, or any other share status, means not presenting, whatever the active
        // user id is.
        if (shareMgr == null || shareMgr.getShareStatus() != 2) {
            return false;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }
        long activeUserId = shareMgr.getActiveUserID();
        // A direct node id match needs no user lookup.
        if (activeUserId == myself.getNodeId()) {
            return true;
        }
        // The active user id may be a user id rather than a node id: compare through its user.
        CmmUser activeUser = ConfMgr.getInstance().getUserById(activeUserId);
        return activeUser != null && activeUser.getNodeId() == myself.getNodeId();
    }

    @Override
    public MobileRTCSDKError startAnnotation() {
        MobileRTCSDKError error = checkPresenter();
        if (error != null) {
            return error;
        }
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        // Starting twice is wrong usage, not a quiet success.
        if (shareMgr.isAnnotationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return toError(shareMgr.startAnnotation());
    }

    @Override
    public MobileRTCSDKError stopAnnotation() {
        // Stopping when annotation is not started is wrong usage.
        MobileRTCSDKError error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().stopAnnotation());
    }

    @Override
    public MobileRTCSDKError setToolType(AnnotationToolType tooltype) {
        MobileRTCSDKError error = checkMeeting();
        if (error != null) {
            return error;
        }
        // Checked after the meeting checks and before the share checks: a null tool in a meeting
        // gives INVALID_PARAMETER even with no share session.
        if (tooltype == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        error = checkAnnotating();
        if (error != null) {
            return error;
        }
        // Passed as the ordinal, so reordering AnnotationToolType changes the tool the share
        // session gets.
        return toError(ConfMgr.getInstance().getShareObj().setAnnotationTool(tooltype.ordinal()));
    }

    @Override
    public MobileRTCSDKError setToolWidth(int width) {
        MobileRTCSDKError error = checkMeeting();
        if (error != null) {
            return error;
        }
        // Zero and negative widths are rejected; no upper bound is applied here.
        if (width <= 0) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().setAnnotationToolWidth(width));
    }

    /**
     * Any int is a colour (ARGB), so there is nothing to reject.
     */
    @Override
    public MobileRTCSDKError setToolColor(int color) {
        MobileRTCSDKError error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().setAnnotationToolColor(color));
    }

    /**
     * Nothing to undo gives SDKERR_OTHER_ERROR, as the share session did nothing; likewise redo
     * and clear.
     */
    @Override
    public MobileRTCSDKError undo() {
        MobileRTCSDKError error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().annotationUndo());
    }

    @Override
    public MobileRTCSDKError redo() {
        MobileRTCSDKError error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().annotationRedo());
    }

    @Override
    public MobileRTCSDKError clear() {
        MobileRTCSDKError error = checkAnnotating();
        if (error != null) {
            return error;
        }
        return toError(ConfMgr.getInstance().getShareObj().annotationClear());
    }

    /**
     * Null when in a meeting and not a webinar attendee.
     */
    private MobileRTCSDKError checkMeeting() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Checked after the in-meeting check, so outside a meeting the result is always wrong
        // usage.
        if (SDKMeetingInterfaceHelper.isWebinarAttendee()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return null;
    }

    /**
     * Null when checkMeeting passes and a share session holds my share, or another user's share
     * whose sender supports annotation.
     */
    private MobileRTCSDKError checkPresenter() {
        MobileRTCSDKError error = checkMeeting();
        if (error != null) {
            return error;
        }
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null || !isPresenter() && !shareMgr.senderSupportAnnotation(shareMgr.getActiveUserID())) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return null;
    }

    /**
     * Null when checkPresenter passes and annotation is started.
     */
    private MobileRTCSDKError checkAnnotating() {
        MobileRTCSDKError error = checkPresenter();
        if (error != null) {
            return error;
        }
        if (!ConfMgr.getInstance().getShareObj().isAnnotationStarted()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return null;
    }

    private static MobileRTCSDKError toError(boolean isOk) {
        // Any false from the share session becomes SDKERR_OTHER_ERROR; no finer reason is
        // available.
        return isOk ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }
}
