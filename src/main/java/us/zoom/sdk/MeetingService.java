package us.zoom.sdk;

import android.content.Context;

/**
 * Starts, joins and leaves meetings. The int results of start and join are 0 when the request
 * went out, 99 for invalid parameters, 100 when the link cannot be built and 101 when a meeting
 * is already running (or, with params, the sign-in state does not fit); what happens next reaches
 * {@link MeetingServiceListener}.
 */
public interface MeetingService {

	/**
	 * add meeting status listener.
	 * @param listener
	 */
	void addListener(MeetingServiceListener listener);

	/**
	 * remove specified listener.
	 * @param listener
	 */
	void removeListener(MeetingServiceListener listener);

	/**
	 * add dial out status listener.
	 * @param listener
	 */
	void addDialOutListener(DialOutStatusListener listener);

	/**
	 * remove specified listener.
	 * @param listener
	 */
	void removeDialOutListener(DialOutStatusListener listener);

	/**
	 * Starts a meeting as the signed-in user; no meeting number starts an instant meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 */
	int startMeeting(Context context, String meetingNo);

	/**
	 * Starts a meeting as the signed-in user; no meeting number starts an instant meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 * @param opts a MeetingOptions or StartMeetingOptions, or InstantMeetingOptions without meeting number.
	 */
	int startMeeting(Context context, String meetingNo, MeetingOptions opts);

	/**
	 * Starts a meeting as an API user.
	 * @param context the context to start the meeting screen from.
	 * @param userId the user id.
	 * @param zoomToken the user's token.
	 * @param userType 99 (API user) or 100.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 */
	int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo, String displayName);

	/**
	 * Starts a meeting as an API user.
	 * @param context the context to start the meeting screen from.
	 * @param userId the user id.
	 * @param zoomToken the user's token.
	 * @param userType 99 (API user) or 100.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 * @param opts a MeetingOptions or StartMeetingOptions, or InstantMeetingOptions without meeting number.
	 */
	int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo, String displayName, MeetingOptions opts);

	/**
	 * Starts a meeting with {@link StartMeetingParams4NormalUser}, {@link StartMeetingParams4APIUser}
	 * or {@link StartMeetingParamsWithoutLogin}.
	 * @param context the context to start the meeting screen from.
	 * @param params the meeting number or vanity id and the user.
	 */
	int startMeetingWithParams(Context context, StartMeetingParams params);

	/**
	 * Starts a meeting with {@link StartMeetingParams4NormalUser}, {@link StartMeetingParams4APIUser}
	 * or {@link StartMeetingParamsWithoutLogin}.
	 * @param context the context to start the meeting screen from.
	 * @param params the meeting number or vanity id and the user.
	 * @param opts the options.
	 */
	int startMeetingWithParams(Context context, StartMeetingParams params, StartMeetingOptions opts);

	/**
	 * Starts an instant meeting as the signed-in user.
	 * @param context the context to start the meeting screen from.
	 */
	int startInstantMeeting(Context context);

	/**
	 * Starts an instant meeting as the signed-in user.
	 * @param context the context to start the meeting screen from.
	 * @param opts a MeetingOptions or InstantMeetingOptions.
	 */
	int startInstantMeeting(Context context, MeetingOptions opts);

	/**
	 * Starts an instant meeting as a user with a token.
	 * @param context the context to start the meeting screen from.
	 * @param userId the user id.
	 * @param zoomToken the user's token.
	 * @param userType 100; API users (99) cannot start instant meetings.
	 * @param displayName the display name.
	 */
	int startInstantMeeting(Context context, String userId, String zoomToken, int userType, String displayName);

	/**
	 * Starts an instant meeting as a user with a token.
	 * @param context the context to start the meeting screen from.
	 * @param userId the user id.
	 * @param zoomToken the user's token.
	 * @param userType 100; API users (99) cannot start instant meetings.
	 * @param displayName the display name.
	 * @param opts a MeetingOptions or InstantMeetingOptions.
	 */
	int startInstantMeeting(Context context, String userId, String zoomToken, int userType, String displayName, MeetingOptions opts);

	/**
	 * Joins a meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 */
	int joinMeeting(Context context, String meetingNo, String displayName);

	/**
	 * Joins a meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 * @param password the meeting password.
	 */
	int joinMeeting(Context context, String meetingNo, String displayName, String password);

	/**
	 * Joins a meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 * @param opts a MeetingOptions or JoinMeetingOptions.
	 */
	int joinMeeting(Context context, String meetingNo, String displayName, MeetingOptions opts);

	/**
	 * Joins a meeting.
	 * @param context the context to start the meeting screen from.
	 * @param meetingNo the meeting number.
	 * @param displayName the display name.
	 * @param password the meeting password.
	 * @param opts a MeetingOptions or JoinMeetingOptions.
	 */
	int joinMeeting(Context context, String meetingNo, String displayName, String password, MeetingOptions opts);

	/**
	 * Joins a meeting by number or vanity id.
	 * @param context the context to start the meeting screen from.
	 * @param params the meeting, display name and password.
	 */
	int joinMeetingWithParams(Context context, JoinMeetingParams params);

	/**
	 * Joins a meeting by number or vanity id.
	 * @param context the context to start the meeting screen from.
	 * @param params the meeting, display name and password.
	 * @param opts the options.
	 */
	int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions opts);

	/**
	 * @return the meeting status; idle before the SDK is initialized.
	 */
	MeetingStatus getMeetingStatus();

	/**
	 * Leaves the meeting.
	 * @param endIfPossible true to end it for everyone when the current user is the host.
	 */
	void leaveCurrentMeeting(boolean endIfPossible);

	/**
	 * Pauses the meeting's audio.
	 */
	void pauseCurrentMeeting();

	/**
	 * Resumes the meeting's audio.
	 */
	void resumeCurrentMeeting();

	/**
	 * Brings the meeting screen back.
	 * @param context the context to start it from, or null for the application.
	 */
	void returnToMeeting(Context context);

	/**
	 * @return the meeting id, "" before the SDK is initialized.
	 */
	String getCurrentRtcMeetingID();

	/**
	 * @return the meeting number, 0 before the SDK is initialized.
	 */
	long getCurrentRtcMeetingNumber();

	/**
	 * @return the join link of the meeting, or null.
	 */
	String getCurrentMeetingUrl();

	/**
	 * @return true if the meeting is locked.
	 */
	boolean isCurrentMeetingLocked();

	/**
	 * @return true if the current user is the host.
	 */
	boolean isCurrentMeetingHost();

	/**
	 * Calls a phone.
	 * @param number the phone number.
	 * @param userName the name shown for the callee.
	 * @param isCallMe true to call the current user's own phone.
	 * @return true if the call went out.
	 */
	boolean dialOutUser(String number, String userName, boolean isCallMe);

	/**
	 * Cancels the phone call.
	 * @param isCallMe true for the call to the current user's own phone.
	 */
	boolean cancelDialOut(boolean isCallMe);

	/**
	 * @return true if a phone call is in progress.
	 */
	boolean isDialOutInProgress();

	/**
	 * @return true if the meeting can call phones.
	 */
	boolean isDialoutSupported();

	/**
	 * @return true if the meeting can invite room systems.
	 */
	boolean isInviteRoomSystemSupported();

	/**
	 * Sets the DSCP values of audio and video packets.
	 * @param audio the audio value.
	 * @param video the video value.
	 * @param reset true to reset them.
	 */
	void configDSCP(int audio, int video, boolean reset);

	/**
	 * @return the room system helper.
	 */
	InviteRoomSystemHelper getInviteRoomSystemHelper();

	/**
	 * Takes the microphone back from another app.
	 */
	boolean tryRetrieveMicrophone();

	/**
	 * Removes the meeting notification.
	 * @param context the context.
	 */
	void removeMeetingNotification(Context context);
}
