package us.zoom.sdk;

import java.util.List;

/**
 * A scheduled meeting. Fill the item from {@link PreMeetingService#createScheduleMeetingItem()}
 * with the setters, then schedule it; items from
 * {@link PreMeetingService#getMeetingItemByUniqueId(long)} can be changed and edited. Times are
 * milliseconds since the epoch.
 */
public interface MeetingItem {

	/**
	 * Audio of the meeting.
	 */
	public enum AudioType {
		/**
		 * Computer audio only.
		 */
		AUDIO_TYPE_VOIP,
		/**
		 * Telephone only.
		 */
		AUDIO_TYPE_TELEPHONY,
		/**
		 * Computer audio and telephone.
		 */
		AUDIO_TYPE_VOIP_AND_TELEPHONEY,
		/**
		 * Third-party audio, described by {@link MeetingItem#getThirdPartyAudioInfo()}.
		 */
		AUDIO_TYPE_THIRD_PARTY_AUDIO
	}

	/**
	 * Automatic recording of the meeting.
	 */
	public enum AutoRecordType {
		/**
		 * No automatic recording.
		 */
		AutoRecordType_Disabled,
		/**
		 * Record on the device.
		 */
		AutoRecordType_LocalRecord,
		/**
		 * Record in the cloud.
		 */
		AutoRecordType_CloudRecord
	}

	/** @return the topic. */
	String getMeetingTopic();

	/** @param topic the topic; needed unless it is a personal meeting. */
	void setMeetingTopic(String topic);

	/** @return the start time. */
	long getStartTime();

	/** @param startTime the start time, milliseconds. */
	void setStartTime(long startTime);

	/** @return the duration in minutes. */
	int getDurationInMinutes();

	/** @param minutes the duration in minutes. */
	void setDurationInMinutes(int minutes);

	/** @return the repeat type; 0 does not repeat. */
	int getRepeatType();

	/** @param repeatType the repeat type; 0 does not repeat, any other value makes a recurring meeting. */
	void setRepeatType(int repeatType);

	/** @return true if the meeting recurs, set by the server. */
	boolean isRecurringMeeting();

	/** @return the end time of the repeats. */
	long getRepeatEndTime();

	/** @param repeatEndTime the end time of the repeats, milliseconds. */
	void setRepeatEndTime(long repeatEndTime);

	/** @return the meeting number, set by the server. */
	long getMeetingNumber();

	/** @return the unique id of the meeting, set by the server. */
	long getMeetingUniqueId();

	/** @return the meeting id, set by the server. */
	String getMeetingId();

	/** @return the password, or null. */
	String getPassword();

	/** @param password the password, or null. */
	void setPassword(String password);

	/** @return true if attendees can join before the host. */
	boolean getCanJoinBeforeHost();

	/** @param canJoinBeforeHost true if attendees can join before the host. */
	void setCanJoinBeforeHost(boolean canJoinBeforeHost);

	/** @return true if the host's video starts off. */
	boolean isHostVideoOff();

	/** @param hostVideoOff true if the host's video starts off. */
	void setHostVideoOff(boolean hostVideoOff);

	/** @return true if the attendees' video starts off. */
	boolean isAttendeeVideoOff();

	/** @param attendeeVideoOff true if the attendees' video starts off. */
	void setAttendeeVideoOff(boolean attendeeVideoOff);

	/** @return the audio type. */
	AudioType getAudioType();

	/** @param audioType the audio type; not null. */
	void setAudioType(AudioType audioType);

	/** @return the third-party audio information. */
	String getThirdPartyAudioInfo();

	/** @param info the third-party audio information, needed with {@link AudioType#AUDIO_TYPE_THIRD_PARTY_AUDIO}. */
	void setThirdPartyAudioInfo(String info);

	/** @return true if the personal meeting id is the meeting id. */
	boolean isUsePmiAsMeetingID();

	/** @param usePmi true to use the personal meeting id as the meeting id. */
	void setUsePmiAsMeetingID(boolean usePmi);

	/** @return the time zone id. */
	String getTimeZoneId();

	/** @param timeZoneId the time zone id, for example "America/Los_Angeles"; needed unless it is a personal meeting. */
	void setTimeZoneId(String timeZoneId);

	/** @return the invitation e-mail text with the meeting's time, set by the server. */
	String getInvitationEmailContentWithTime();

	/** @return true if only signed-in users can join. */
	boolean isOnlySignUserCanJoin();

	/** @param onlySignUserCanJoin true if only signed-in users can join. */
	void setOnlySignUserCanJoin(boolean onlySignUserCanJoin);

	/** @return the domains whose users can join, or null for any. */
	List<String> getSpecifiedDomains();

	/** @param domains the domains whose users can join, or null for any. */
	void setSpecifiedDomains(List<String> domains);

	/** @return the e-mail of the user the meeting is scheduled for, or null. */
	String getScheduleForHostEmail();

	/** @param email the e-mail of an alternative host ({@link AccountService#getCanScheduleForUsersList()}), or null. */
	void setScheduleForHostEmail(String email);

	/** @return the automatic recording, or null if not set. */
	AutoRecordType getAutoRecordType();

	/** @param autoRecordType the automatic recording, or null to leave it to the account. */
	void setAutoRecordType(AutoRecordType autoRecordType);

	/** @return true if the meeting is hosted in China. */
	boolean isHostInChinaEnabled();

	/** @param hostInChina true to host the meeting in China. */
	void setHostInChinaEnabled(boolean hostInChina);

	/** @return true if it is the user's personal meeting. */
	boolean isPersonalMeeting();

	/** @return true if it is a webinar. */
	boolean isWebinarMeeting();
}
