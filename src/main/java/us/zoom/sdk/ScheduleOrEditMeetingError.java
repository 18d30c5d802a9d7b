package us.zoom.sdk;

/**
 * Result of {@link PreMeetingService#scheduleMeeting(MeetingItem)} and
 * {@link PreMeetingService#editMeeting(MeetingItem)}; every value but SUCCESS means nothing was sent
 * to the server.
 */
public enum ScheduleOrEditMeetingError {
	/**
	 * The request was sent; the result comes to {@link PreMeetingServiceListener}.
	 */
	SUCCESS,
	/**
	 * No item, or an item that cannot be edited.
	 */
	INVALID_PARAMETER,
	/**
	 * Nobody is signed in.
	 */
	WRONG_USAGE_ERROR,
	/**
	 * The server refused the request.
	 */
	OTHER_ERROR,
	/**
	 * The schedule-for e-mail is neither the user's own nor an alternative host's.
	 */
	INVAILD_SCHEDULE_FOR_HOST_EMAIL,
	/**
	 * The topic is empty.
	 */
	INVAILD_MEETING_TOPIC,
	/**
	 * The time zone is empty.
	 */
	INVAILD_MEETING_TIMEZONE,
	/**
	 * The account does not allow the audio type.
	 */
	INVAILD_MEETING_AUDIO_TYPE,
	/**
	 * Third-party audio without its information.
	 */
	INVAILD_THIRD_PARTY_AUDIO_INFO,
	/**
	 * The account does not allow meetings only signed-in users can join.
	 */
	ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT,
	/**
	 * The account does not allow meetings only given domains can join.
	 */
	SPECIFIED_DOMAINS_CAN_JOIN_NOT_SUPPORT,
	/**
	 * A domain is not a valid domain name.
	 */
	INVAILD_SPECIFIED_DOMAINS,
	/**
	 * The account does not allow the auto record type.
	 */
	INVAILD_MEETING_AUTO_RECORD_TYPE,
	/**
	 * The account does not allow hosting the meeting in China.
	 */
	HOST_MEETING_IN_CHINA_NOT_SUPPORT
}
