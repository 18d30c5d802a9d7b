package us.zoom.sdk;

/**
 * Status of the current meeting as MeetingService reports it to {@link MeetingServiceListener}.
 */
public enum MeetingStatus {
	/**
	 * No meeting; start and join are allowed.
	 */
	MEETING_STATUS_IDLE,
	/**
	 * Connecting to the meeting server.
	 */
	MEETING_STATUS_CONNECTING,
	/**
	 * Waiting for the host to start the meeting.
	 */
	MEETING_STATUS_WAITINGFORHOST,
	/**
	 * In the meeting.
	 */
	MEETING_STATUS_INMEETING,
	/**
	 * Leaving or ending the meeting.
	 */
	MEETING_STATUS_DISCONNECTING,
	/**
	 * Reconnecting to the meeting server.
	 */
	MEETING_STATUS_RECONNECTING,
	/**
	 * The meeting failed; the error code comes with the status change.
	 */
	MEETING_STATUS_FAILED,
	/**
	 * In the waiting room.
	 */
	MEETING_STATUS_IN_WAITING_ROOM,
	/**
	 * A webinar attendee is being promoted to panelist.
	 */
	MEETING_STATUS_WEBINAR_PROMOTE,
	/**
	 * A webinar panelist is being demoted to attendee.
	 */
	MEETING_STATUS_WEBINAR_DEPROMOTE
}
