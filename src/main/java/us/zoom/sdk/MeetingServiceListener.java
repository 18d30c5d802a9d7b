package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Receives the meeting status on the main thread, each change once.
 */
public interface MeetingServiceListener extends IListener {

	/**
	 * Called when the meeting status changes.
	 * @param meetingStatus the new status.
	 * @param errorCode a {@link MeetingError} code, set with {@link MeetingStatus#MEETING_STATUS_FAILED}.
	 * @param internalErrorCode the client's code.
	 */
	void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
