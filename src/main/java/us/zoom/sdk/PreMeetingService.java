package us.zoom.sdk;

/**
 * Schedules, edits, deletes and lists the signed-in user's meetings. Results of requests that
 * went out reach {@link PreMeetingServiceListener}.
 */
public interface PreMeetingService {

	/**
	 * add pre-meeting listener.
	 * @param listener
	 */
	void addListener(PreMeetingServiceListener listener);

	/**
	 * remove specified listener.
	 * @param listener
	 */
	void removeListener(PreMeetingServiceListener listener);

	/**
	 * @return a new item filled with the account's defaults, or null when nobody is signed in.
	 */
	MeetingItem createScheduleMeetingItem();

	/**
	 * Schedules a meeting.
	 * @param item an item from {@link #createScheduleMeetingItem()}.
	 */
	ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item);

	/**
	 * Edits a meeting.
	 * @param item an item from {@link #getMeetingItemByUniqueId(long)}.
	 */
	ScheduleOrEditMeetingError editMeeting(MeetingItem item);

	/**
	 * Deletes a meeting.
	 * @param meetingUniqueId the meeting's unique id.
	 */
	MobileRTCSDKError deleteMeeting(long meetingUniqueId);

	/**
	 * Asks for the list of upcoming meetings.
	 */
	MobileRTCSDKError listMeeting();

	/**
	 * @param meetingUniqueId the meeting's unique id.
	 * @return the meeting, or null.
	 */
	MeetingItem getMeetingItemByUniqueId(long meetingUniqueId);
}
