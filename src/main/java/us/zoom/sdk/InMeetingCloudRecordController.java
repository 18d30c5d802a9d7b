/*
 * Declares cloud recording queries that return plain booleans, and start, stop, pause and resume
 * calls that return a MobileRTCSDKError instead of throwing.
 */
package us.zoom.sdk;

public interface InMeetingCloudRecordController {
    boolean isCloudRecordEnabled();

    boolean isCloudRecordInProgress();

    boolean isCloudRecordPaused();

    boolean isMeetingBeingRecording();

    boolean isRecordingMeetingOnCloud();

    MobileRTCSDKError pauseCloudRecord();

    MobileRTCSDKError resumeCloudRecord();

    MobileRTCSDKError startCloudRecord();

    MobileRTCSDKError stopCloudRecord();
}
