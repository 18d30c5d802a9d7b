/*
 * Controls cloud recording through the RecordMgr held by the ConfMgr singleton. The four control
 * calls share one sequence: meeting check, role check through canHandleCloudRecordApi, RecordMgr
 * lookup, an optional capability check, and then the RecordMgr call. A false return from that call
 * becomes other error. The queries return false whenever no RecordMgr exists.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.RecordMgr;

class InMeetingCloudRecordControllerImpl implements InMeetingCloudRecordController {
    InMeetingCloudRecordControllerImpl() {
    }

    @Override
    public boolean isCloudRecordEnabled() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.canStartCMR();
    }

    @Override
    public MobileRTCSDKError startCloudRecord() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // The role check comes before the RecordMgr lookup, so a participant without rights gets
        // no permission even when recording is unavailable.
        if (!canHandleCloudRecordApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            // A missing RecordMgr is reported as wrong usage, not as no permission.
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Starting is gated by canStartCMR, while pause and resume are gated by canControlCMR.
        if (!recordMgr.canStartCMR()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!recordMgr.startCMR()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError stopCloudRecord() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!canHandleCloudRecordApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Stop has no capability check; it passes the in-progress state, read just before the
        // call, straight to stopRecord.
        if (!recordMgr.stopRecord(recordMgr.isCMRInProgress())) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError pauseCloudRecord() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!canHandleCloudRecordApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!recordMgr.canControlCMR()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!recordMgr.pauseCMR()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError resumeCloudRecord() {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!canHandleCloudRecordApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!recordMgr.canControlCMR()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!recordMgr.resumeCMR()) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public boolean isCloudRecordInProgress() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.isCMRInProgress();
    }

    @Override
    public boolean isCloudRecordPaused() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.isCMRPaused();
    }

    @Override
    public boolean isMeetingBeingRecording() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.theMeetingisBeingRecording();
    }

    @Override
    public boolean isRecordingMeetingOnCloud() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.recordingMeetingOnCloud();
    }

    /**
     * Returns true only for a host or co-host who is not also a breakout moderator. For example, a
     * co-host acting as breakout moderator gets false, so every control call returns no
     * permission.
     */
    private boolean canHandleCloudRecordApi() {
        CmmUser user = ConfMgr.getInstance().getMyself();
        return !(user == null || (!user.isHost() && !user.isCoHost()) || user.isBOModerator());
    }
}
