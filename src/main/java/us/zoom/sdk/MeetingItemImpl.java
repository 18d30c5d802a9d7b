/*
 * Keeps every MeetingItem property in its own private field and does no checking, copying or
 * deriving: each getter returns its field and each setter overwrites it. A new item starts with
 * zero, false or null everywhere except the audio type. The values the interface only lets callers
 * read get their own package-private setters, so same-package code can fill them while callers
 * holding a MeetingItem cannot change them.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Plain holder behind {@link MeetingItem}. The setters of what only the server sets are
 * package-private; PreMeetingServiceImpl fills them from the server's meeting.
 */
class MeetingItemImpl implements MeetingItem {
	/**
	 * Starts false, so an item counts as created by the user only after setCreateByUser(true).
	 */
	private boolean mCreateByUser = false;
	private boolean mPersonalMeeting = false;
	private boolean mWebinarMeeting = false;
	private String mMeetingTopic = null;
	/**
	 * 0 until set, which as milliseconds since the epoch is the epoch itself, not the current
	 * time.
	 */
	private long mStartTime = 0;
	private int mDurationInMinutes = 0;
	/**
	 * Kept apart from mRepeatType and written only by setAsRecurringMeeting: after
	 * setRepeatType(1), isRecurringMeeting still returns false until that setter runs.
	 */
	private boolean mRecurringMeeting = false;
	private int mRepeatType = 0;
	private long mRepeatEndTime = 0;
	/**
	 * The number, unique id and meeting id stay 0, 0 and null on an item nobody has filled in, so
	 * a freshly created item cannot be told apart by its unique id.
	 */
	private long mMeetingNumber = 0;
	private long mMeetingUniqueId = 0;
	private String mMeetingId = null;
	private String mPassword = null;
	private boolean mCanJoinBeforeHost = false;
	private boolean mHostVideoOff = false;
	private boolean mAttendeeVideoOff = false;
	// the same fallback as AccountService.getDefaultAudioOption()
	private AudioType mAudioType = AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
	/**
	 * setAudioType neither checks nor clears this, so AUDIO_TYPE_THIRD_PARTY_AUDIO with null info,
	 * or leftover info under another audio type, is stored as given.
	 */
	private String mThirdPartyAudioInfo = null;
	private boolean mUsePmiAsMeetingID = false;
	private String mTimeZoneId = null;
	private String mInvitationEmailContentWithTime = null;
	private boolean mOnlySignUserCanJoin = false;
	/**
	 * Holds whatever list reference was passed in; null, not an empty list, is the starting value.
	 */
	private List<String> mSpecifiedDomains = null;
	private String mScheduleForHostEmail = null;
	/**
	 * Null rather than AutoRecordType_Disabled, so an unset value and an explicit "no recording"
	 * stay different.
	 */
	private AutoRecordType mAutoRecordType = null;
	private boolean mHostInChinaEnabled = false;

	/**
	 * True for an item from createScheduleMeetingItem, which is scheduled and not edited.
	 */
	boolean isCreateByUser() {
		return mCreateByUser;
	}

	void setCreateByUser(boolean createByUser) {
		mCreateByUser = createByUser;
	}

	void setPersonalMeeting(boolean personalMeeting) {
		mPersonalMeeting = personalMeeting;
	}

	void setWebinarMeeting(boolean webinarMeeting) {
		mWebinarMeeting = webinarMeeting;
	}

	/**
	 * The only place that writes mRecurringMeeting.
	 */
	void setAsRecurringMeeting(boolean recurringMeeting) {
		mRecurringMeeting = recurringMeeting;
	}

	void setMeetingNumber(long meetingNumber) {
		mMeetingNumber = meetingNumber;
	}

	void setMeetingUniqueId(long meetingUniqueId) {
		mMeetingUniqueId = meetingUniqueId;
	}

	void setMeetingId(String meetingId) {
		mMeetingId = meetingId;
	}

	void setInvitationEmailContentWithTime(String content) {
		mInvitationEmailContentWithTime = content;
	}

	@Override
	public String getMeetingTopic() {
		return mMeetingTopic;
	}

	@Override
	public void setMeetingTopic(String topic) {
		mMeetingTopic = topic;
	}

	@Override
	public long getStartTime() {
		return mStartTime;
	}

	@Override
	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	@Override
	public int getDurationInMinutes() {
		return mDurationInMinutes;
	}

	@Override
	public void setDurationInMinutes(int minutes) {
		mDurationInMinutes = minutes;
	}

	@Override
	public int getRepeatType() {
		return mRepeatType;
	}

	@Override
	public void setRepeatType(int repeatType) {
		mRepeatType = repeatType;
	}

	@Override
	public boolean isRecurringMeeting() {
		return mRecurringMeeting;
	}

	@Override
	public long getRepeatEndTime() {
		return mRepeatEndTime;
	}

	@Override
	public void setRepeatEndTime(long repeatEndTime) {
		mRepeatEndTime = repeatEndTime;
	}

	@Override
	public long getMeetingNumber() {
		return mMeetingNumber;
	}

	@Override
	public long getMeetingUniqueId() {
		return mMeetingUniqueId;
	}

	@Override
	public String getMeetingId() {
		return mMeetingId;
	}

	@Override
	public String getPassword() {
		return mPassword;
	}

	@Override
	public void setPassword(String password) {
		mPassword = password;
	}

	@Override
	public boolean getCanJoinBeforeHost() {
		return mCanJoinBeforeHost;
	}

	@Override
	public void setCanJoinBeforeHost(boolean canJoinBeforeHost) {
		mCanJoinBeforeHost = canJoinBeforeHost;
	}

	@Override
	public boolean isHostVideoOff() {
		return mHostVideoOff;
	}

	@Override
	public void setHostVideoOff(boolean hostVideoOff) {
		mHostVideoOff = hostVideoOff;
	}

	@Override
	public boolean isAttendeeVideoOff() {
		return mAttendeeVideoOff;
	}

	@Override
	public void setAttendeeVideoOff(boolean attendeeVideoOff) {
		mAttendeeVideoOff = attendeeVideoOff;
	}

	@Override
	public AudioType getAudioType() {
		return mAudioType;
	}

	/**
	 * Stores the value unchecked, so a null passed here replaces the default and getAudioType then
	 * returns null.
	 */
	@Override
	public void setAudioType(AudioType audioType) {
		mAudioType = audioType;
	}

	@Override
	public String getThirdPartyAudioInfo() {
		return mThirdPartyAudioInfo;
	}

	@Override
	public void setThirdPartyAudioInfo(String info) {
		mThirdPartyAudioInfo = info;
	}

	@Override
	public boolean isUsePmiAsMeetingID() {
		return mUsePmiAsMeetingID;
	}

	@Override
	public void setUsePmiAsMeetingID(boolean usePmi) {
		mUsePmiAsMeetingID = usePmi;
	}

	@Override
	public String getTimeZoneId() {
		return mTimeZoneId;
	}

	@Override
	public void setTimeZoneId(String timeZoneId) {
		mTimeZoneId = timeZoneId;
	}

	@Override
	public String getInvitationEmailContentWithTime() {
		return mInvitationEmailContentWithTime;
	}

	@Override
	public boolean isOnlySignUserCanJoin() {
		return mOnlySignUserCanJoin;
	}

	@Override
	public void setOnlySignUserCanJoin(boolean onlySignUserCanJoin) {
		mOnlySignUserCanJoin = onlySignUserCanJoin;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
	 * this item.
	 */
	@Override
	public List<String> getSpecifiedDomains() {
		return mSpecifiedDomains;
	}

	/**
	 * Keeps the caller's reference; later changes to that list by the caller change this item's
	 * domains too.
	 */
	@Override
	public void setSpecifiedDomains(List<String> domains) {
		mSpecifiedDomains = domains;
	}

	@Override
	public String getScheduleForHostEmail() {
		return mScheduleForHostEmail;
	}

	@Override
	public void setScheduleForHostEmail(String email) {
		mScheduleForHostEmail = email;
	}

	@Override
	public AutoRecordType getAutoRecordType() {
		return mAutoRecordType;
	}

	@Override
	public void setAutoRecordType(AutoRecordType autoRecordType) {
		mAutoRecordType = autoRecordType;
	}

	@Override
	public boolean isHostInChinaEnabled() {
		return mHostInChinaEnabled;
	}

	@Override
	public void setHostInChinaEnabled(boolean hostInChina) {
		mHostInChinaEnabled = hostInChina;
	}

	/**
	 * False unless setPersonalMeeting(true) was called; no setter reachable through MeetingItem
	 * changes it.
	 */
	@Override
	public boolean isPersonalMeeting() {
		return mPersonalMeeting;
	}

	/**
	 * False unless setWebinarMeeting(true) was called, so a newly created item is never a webinar.
	 */
	@Override
	public boolean isWebinarMeeting() {
		return mWebinarMeeting;
	}
}
