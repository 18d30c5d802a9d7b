/*
 * Connects the public pre-meeting API to the native meeting helper and forwards that helper's
 * callbacks to registered listeners. Schedule and edit run the same pipeline: null and profile
 * checks, then checkMeetingItem, then meetingItemToMeetingInfo, then a helper call whose boolean
 * becomes SUCCESS or OTHER_ERROR. Per-request outcomes come back later through the on...Result
 * callbacks, and meetingInfoToMeetingItem turns helper records back into items for callers. The
 * only state held here is the listener list. Wherever a unique ID is produced, it is the original
 * meeting number when that is positive, otherwise the meeting number.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.zipow.videobox.ptapp.AlterHost;
import com.zipow.videobox.ptapp.MeetingHelper;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUI;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

/**
 * Acts both as the service callers use and as the meeting-manager listener, so the results of
 * requests it issues come back to the same object.
 */
class PreMeetingServiceImpl implements  PreMeetingService,PTUI.IMeetingMgrListener{
	
	
	/**
	 * Holds PreMeetingServiceListener instances only, because every callback below casts each
	 * entry back to that type before calling it.
	 */
	private ListenerList mListenerList = new ListenerList();
	
	
	/**
	 * Registering with the PTUI singleton here is what makes the on...Result methods fire; without
	 * it, listeners added later would never hear back.
	 */
	public PreMeetingServiceImpl(ZoomSDK zoomSDK) {
		PTUI.getInstance().addMeetingMgrListener(this);
	}
	@Override
    public void addListener(PreMeetingServiceListener listener) {
        mListenerList.add(listener);
    }
	
	@Override
    public void removeListener(PreMeetingServiceListener listener) {
        mListenerList.remove(listener);
    }
	
	/**
	 * Returns null when no account service exists. The item is marked as created by the user,
	 * which editMeeting rejects, so a fresh item can be scheduled but not edited.
	 */
	@Override
	public MeetingItem createScheduleMeetingItem() {
		AccountService accountService = ZoomSDK.getInstance().getAccountService();
		if (accountService == null) {
			return null;
		}
		
		MeetingItemImpl meetingItem = new MeetingItemImpl();
		meetingItem.setCreateByUser(true);
		// The account reports whether video is turned on, while the item stores whether it is off,
		// so each flag is negated; host video on by default gives hostVideoOff false.
		meetingItem.setHostVideoOff(!accountService.isTurnOnHostVideoByDefault());
		meetingItem.setAttendeeVideoOff(!accountService.isTurnOnAttendeeVideoByDefault());
		meetingItem.setCanJoinBeforeHost(accountService.isEnableJoinBeforeHostByDefault());
		meetingItem.setAudioType(accountService.getDefaultAudioOption());
		
		return meetingItem;
	}
	

	/**
	 * Returns INVALID_PARAMETER for a null item, WRONG_USAGE_ERROR when there is no profile or
	 * helper, the first rule broken in checkMeetingItem, or a host-email error, before anything is
	 * sent to the helper.
	 */
	@Override
	public ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item) {

		if (item == null) {
			return ScheduleOrEditMeetingError.INVALID_PARAMETER;
		}
		
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		
		if (userProfile == null || meetingHelper == null) {
			return ScheduleOrEditMeetingError.WRONG_USAGE_ERROR;
		}
		
		ScheduleOrEditMeetingError resultError = checkMeetingItem(item, userProfile);
		
		if (ScheduleOrEditMeetingError.SUCCESS != resultError) {
			return resultError;
		}

		String hostUserID = null;
		// Scheduling for another host applies only when an email is given and differs from the
		// signed-in user's email, compared case-sensitively. An email equal to the user's own, or
		// a profile with no email, leaves hostUserID null.
		String scheduleForHostEmail = item.getScheduleForHostEmail();
		if (!StringUtil.isEmptyOrNull(scheduleForHostEmail)) {
			PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
			if (profile != null && profile.getEmail()!=null&& !scheduleForHostEmail.equals(profile.getEmail())) {
				int altHostCount = PTApp.getInstance().getAltHostCount();
				// Stops at the first alternative host whose email equals the requested one exactly
				// and takes its host ID; if no entry matches, the method fails with the
				// schedule-for-host error.
				for (int i = 0 ; i < altHostCount; i++) {
					AlterHost host = PTApp.getInstance().getAltHostAt(i);
					if (host != null && !StringUtil.isEmptyOrNull(host.getEmail()) 
							&& host.getEmail().equals(scheduleForHostEmail)) {
						hostUserID = host.getHostID();
						break;
					}
				}
				
				if (StringUtil.isEmptyOrNull(hostUserID)) {
					return ScheduleOrEditMeetingError.INVAILD_SCHEDULE_FOR_HOST_EMAIL;
				}
			}
		}
		
		MeetingInfo meetingInfo = meetingItemToMeetingInfo(item, userProfile);
		boolean ret = false;
		// A null or empty host ID schedules the meeting under the current user; otherwise it is
		// scheduled on behalf of the matched alternative host.
		if (StringUtil.isEmptyOrNull(hostUserID)) {
			ret = meetingHelper.scheduleMeeting(meetingInfo, item.getTimeZoneId(),null);
		} else {
			ret = meetingHelper.scheduleMeeting(meetingInfo, item.getTimeZoneId(),hostUserID);
		}
		
		if (ret) {
			resultError = ScheduleOrEditMeetingError.SUCCESS;
		} else {
			resultError = ScheduleOrEditMeetingError.OTHER_ERROR;
		}
		
		return resultError;
	}

	/**
	 * Only items obtained from the helper, for example through getMeetingItemByUniqueId, get past
	 * the first check, since new items carry the created-by-user flag. The cast throws
	 * ClassCastException for any MeetingItem that is not a MeetingItemImpl. The schedule-for-host
	 * email is not looked at here.
	 */
	@Override
	public ScheduleOrEditMeetingError editMeeting(MeetingItem item) {

		if (item == null 
				|| ((MeetingItemImpl) item).isCreateByUser() || item.isWebinarMeeting()) {
			return ScheduleOrEditMeetingError.INVALID_PARAMETER;
		}
		
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		
		if (userProfile == null || meetingHelper == null) {
			return ScheduleOrEditMeetingError.WRONG_USAGE_ERROR;
		}
		
		ScheduleOrEditMeetingError resultError = checkMeetingItem(item, userProfile);
		
		if (ScheduleOrEditMeetingError.SUCCESS != resultError) {
			return resultError;
		}
		
		MeetingInfo meetingInfo = meetingItemToMeetingInfo(item, userProfile);
		boolean ret = meetingHelper.editMeeting(meetingInfo, item.getTimeZoneId());
		
		if (ret) {
			resultError = ScheduleOrEditMeetingError.SUCCESS;
		} else {
			resultError = ScheduleOrEditMeetingError.OTHER_ERROR;
		}
		
		return resultError;
		
	}

	/**
	 * Zero and negative IDs are rejected before the helper is consulted. An ID the helper does not
	 * know also yields SDKERR_INVALID_PARAMETER, the same as a personal or webinar meeting.
	 */
	@Override
	public MobileRTCSDKError deleteMeeting(long meetingUniqueId) {

		MobileRTCSDKError resultError = MobileRTCSDKError.SDKERR_SUCCESS;
		
		if (meetingUniqueId <= 0) {
			return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		if (meetingHelper == null) {
			return MobileRTCSDKError.SDKERR_SERVICE_FAILED;
		}
		
		// personal (1) and webinar (2) meetings cannot be deleted
		MeetingInfo meetingInfo = meetingHelper.getMeetingItemByNumber(meetingUniqueId);
		if (meetingInfo == null
				|| meetingInfo.getExtendMeetingType() == 1
				|| meetingInfo.getExtendMeetingType() == 2) {
			return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
		}
		
		// A true return only means the helper took the request; the final result reaches listeners
		// through onDeleteMeetingResult.
		boolean ret = meetingHelper.deleteMeeting(meetingUniqueId);
		
		if (ret) {
			resultError = MobileRTCSDKError.SDKERR_SUCCESS;
		} else {
			resultError = MobileRTCSDKError.SDKERR_SERVICE_FAILED;
		}
		
		return resultError;
		
	}

	/**
	 * Only starts fetching upcoming meetings; the IDs are delivered afterwards to listeners by
	 * onListMeetingResult.
	 */
	@Override
	public MobileRTCSDKError listMeeting() {

		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		
		if (meetingHelper == null) {
			return MobileRTCSDKError.SDKERR_SERVICE_FAILED;
		}
		
		boolean ret = meetingHelper.listMeetingUpcoming();
		
		MobileRTCSDKError resultError;
		
		if (ret) {
			resultError = MobileRTCSDKError.SDKERR_SUCCESS;
		} else {
			resultError = MobileRTCSDKError.SDKERR_SERVICE_FAILED;
		}
		
		return resultError;
	}

	/**
	 * Returns null for a negative ID, a missing helper or an unknown meeting. Zero passes this
	 * check, unlike in deleteMeeting. Each call builds a new item, so changes to it reach the
	 * helper only through editMeeting.
	 */
	@Override
	public MeetingItem getMeetingItemByUniqueId(long meetingUniqueId) {
		MeetingItem meetingItem = null;
		if (meetingUniqueId >= 0) {
			MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
			if (meetingHelper != null) {
				MeetingInfo meetingInfo = meetingHelper.getMeetingItemByNumber(meetingUniqueId);
				if (meetingInfo != null) {
					meetingItem = meetingInfoToMeetingItem(meetingInfo);
				}
			}
		}
		return meetingItem;
	}
	
	
	/**
	 * Checks run in a fixed order and the first failure is returned, so an item with both an empty
	 * topic and a bad audio type reports only the topic error. Topic and time zone are required
	 * only for non-personal meetings.
	 */
	private ScheduleOrEditMeetingError checkMeetingItem(MeetingItem item, PTUserProfile userProfile) {
		
		if (!item.isPersonalMeeting()) {
			if (StringUtil.isEmptyOrNull(item.getMeetingTopic())) {
				return ScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC;
			}
			if (StringUtil.isEmptyOrNull(item.getTimeZoneId())) {
				return ScheduleOrEditMeetingError.INVAILD_MEETING_TIMEZONE;
			}
		}
		
		
		// With PSTN disabled, telephony and the combined VoIP-plus-telephony option are both
		// refused; plain VoIP and third-party audio pass this check.
		if (userProfile.isDisablePSTN() && (item.getAudioType() == MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY || item.getAudioType() == MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY)) {
			return ScheduleOrEditMeetingError.INVAILD_MEETING_AUDIO_TYPE;
		}
		
		// Third-party audio needs self telephony enabled on the profile and a non-empty
		// description of the external conference.
		if (item.getAudioType() == MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO) {
			if (!userProfile.hasSelfTelephony()) {
				return ScheduleOrEditMeetingError.INVAILD_MEETING_AUDIO_TYPE;
			}
			if (StringUtil.isEmptyOrNull(item.getThirdPartyAudioInfo())) {
				return ScheduleOrEditMeetingError.INVAILD_THIRD_PARTY_AUDIO_INFO;
			}
		}
		
		if (!PTApp.getInstance().isSignedInUserMeetingOn() && item.isOnlySignUserCanJoin()) {
			return ScheduleOrEditMeetingError.ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT;
		}
		
		// A null or empty domain list skips these checks. A non-empty one needs the feature
		// switched on, and the first entry that fails isValidDomain ends the loop.
		List<String> domains = item.getSpecifiedDomains();
		if (domains != null && domains.size() > 0) {
			if (!PTApp.getInstance().isSpecifiedDomainsMeetingOn()) {
				return ScheduleOrEditMeetingError.SPECIFIED_DOMAINS_CAN_JOIN_NOT_SUPPORT;
			}
			for (String d:domains) {
				if (!StringUtil.isValidDomain(d)) {
					return ScheduleOrEditMeetingError.INVAILD_SPECIFIED_DOMAINS;
				}
			}
		}
		
		// Each recording choice is accepted only when the profile allows that kind; disabled or
		// other values always pass.
		if (item.getAutoRecordType() == MeetingItem.AutoRecordType.AutoRecordType_CloudRecord
				&& !userProfile.isEnableCloudRecording()) {
			 return ScheduleOrEditMeetingError.INVAILD_MEETING_AUTO_RECORD_TYPE;
		} else if (item.getAutoRecordType() == MeetingItem.AutoRecordType.AutoRecordType_LocalRecord
				&& !userProfile.isEnableLocalRecording()) {
			return ScheduleOrEditMeetingError.INVAILD_MEETING_AUTO_RECORD_TYPE;
		}
		
		if (!PTApp.getInstance().isCNMeetingON() && item.isHostInChinaEnabled()) {
			return ScheduleOrEditMeetingError.HOST_MEETING_IN_CHINA_NOT_SUPPORT;
		}
		
		return ScheduleOrEditMeetingError.SUCCESS;
	}
	
	
	/**
	 * Copies only what was set: a null topic or password leaves the MeetingInfo default in place.
	 * Millisecond times are divided by 1000 with truncation, so 90500 ms becomes 90 s.
	 */
	private MeetingInfo meetingItemToMeetingInfo(MeetingItem item,PTUserProfile userProfile) {
		MeetingInfo meetingInfo = new MeetingInfo();
		if (item.getMeetingTopic() != null) {
			meetingInfo.setTopic(item.getMeetingTopic());	
		}
		meetingInfo.setStartTime(item.getStartTime() / 1000);
		meetingInfo.setDuration(item.getDurationInMinutes());
		// Any nonzero repeat type marks the meeting as REPEAT, otherwise SCHEDULE;
		// meetingInfoToMeetingItem reverses this through setAsRecurringMeeting.
		meetingInfo.setType(item.getRepeatType() != 0 ? MeetingInfo.MeetingType.REPEAT : MeetingInfo.MeetingType.SCHEDULE);
		meetingInfo.setRepeatType(item.getRepeatType());
		meetingInfo.setRepeatEndTime(item.getRepeatEndTime() / 1000);
		meetingInfo.setMeetingNumber(item.getMeetingNumber());
		// The original number is set only when the unique ID differs from the meeting number,
		// which matches the positive-original rule used when converting back.
		if (item.getMeetingNumber() != item.getMeetingUniqueId()) {
			meetingInfo.setOriginalMeetingNumber(item.getMeetingUniqueId());
		}
		meetingInfo.setId(item.getMeetingId());
		if (item.getPassword() != null) {
			meetingInfo.setPassword(item.getPassword());
		}
		meetingInfo.setCanJoinBeforeHost(item.getCanJoinBeforeHost());
		meetingInfo.setHostVideoOff(item.isHostVideoOff());
		meetingInfo.setAttendeeVideoOff(item.isAttendeeVideoOff());		
		// The telephony cases leave the VoIP and telephony flags at their MeetingInfo defaults
		// when PSTN is disabled, and third-party audio does the same without self telephony;
		// checkMeetingItem refuses those combinations before this point.
		switch (item.getAudioType()) {
		case AUDIO_TYPE_VOIP:
			meetingInfo.setVoipOff(false);
			meetingInfo.setTelephonyOff(true);
			break;
		case AUDIO_TYPE_TELEPHONY:
			if (!userProfile.isDisablePSTN()) {
				meetingInfo.setVoipOff(true);
				meetingInfo.setTelephonyOff(false);
			}
			
			break;
		case AUDIO_TYPE_VOIP_AND_TELEPHONEY:
			if (!userProfile.isDisablePSTN()) {
				meetingInfo.setVoipOff(false);
				meetingInfo.setTelephonyOff(false);
			}
			break;
		case AUDIO_TYPE_THIRD_PARTY_AUDIO:
			if (userProfile.hasSelfTelephony()) {
				meetingInfo.setVoipOff(true);
				meetingInfo.setTelephonyOff(true);
				meetingInfo.setIsSelfTelephonyOn(true);
				meetingInfo.setOtherTeleConfInfo(item.getThirdPartyAudioInfo());
			}
			break;
		}
		
		meetingInfo.setUsePmiAsMeetingID(item.isUsePmiAsMeetingID());
		
		
		// These options are copied only while their feature is on, mirroring the rejections in
		// checkMeetingItem.
		if (PTApp.getInstance().isSignedInUserMeetingOn()) {
			meetingInfo.setIsOnlySignJoin(item.isOnlySignUserCanJoin());
		}
	
		if (PTApp.getInstance().isSpecifiedDomainsMeetingOn()) {
			List<String> domainList = item.getSpecifiedDomains();
			if (domainList != null && domainList.size() > 0) {
				// Joins entries with semicolons, so ["a.com", "b.org"] becomes "a.com;b.org", the
				// format that meetingInfoToMeetingItem splits.
				StringBuilder domainStringBuilder = new StringBuilder();
				for (int i = 0;i < domainList.size();i++) {
					domainStringBuilder.append(domainList.get(i));
					if (i != domainList.size() - 1) {
						domainStringBuilder.append(";");
					}
				}
				// A list holding one empty string joins to an empty string, which is not stored.
				if (!StringUtil.isEmptyOrNull(domainStringBuilder.toString())) {
					meetingInfo.setSpecialDomains(domainStringBuilder.toString());
				}
				
			}
		}
		
		
		// A null record type leaves every recording field untouched. Any other value sets the
		// meeting-level-first flag, even when the chosen cloud or local option is skipped because
		// the profile does not allow it.
		if (item.getAutoRecordType() != null) {
			meetingInfo.setEnableAutoRecordingMtgLevelFirst(true);
			switch (item.getAutoRecordType()) {
			case AutoRecordType_Disabled:
				meetingInfo.setEnableAutoRecordingLocal(false);
				meetingInfo.setEnableAutoRecordingCloud(false);
				break;
			case AutoRecordType_CloudRecord:
				if (userProfile.isEnableCloudRecording()) {
					meetingInfo.setEnableAutoRecordingLocal(false);
					meetingInfo.setEnableAutoRecordingCloud(true);
				}
				break;
			case AutoRecordType_LocalRecord:
				if (userProfile.isEnableLocalRecording()) {
					meetingInfo.setEnableAutoRecordingLocal(true);
					meetingInfo.setEnableAutoRecordingCloud(false);
				}
				break;
			default:
				break;
			}
		}
		
		if (PTApp.getInstance().isCNMeetingON()) {
			meetingInfo.setIsCnMeeting(item.isHostInChinaEnabled());
		}
		
		return meetingInfo;
	}
	
	/**
	 * Builds a new item from a helper record, turning seconds back into milliseconds with long
	 * arithmetic so large values do not overflow int.
	 */
	private MeetingItem meetingInfoToMeetingItem(MeetingInfo meetingInfo) {
		MeetingItemImpl meetingItem = new MeetingItemImpl();
		meetingItem.setPersonalMeeting(meetingInfo.getExtendMeetingType() == 1);
		meetingItem.setWebinarMeeting(meetingInfo.getExtendMeetingType() == 2);
		meetingItem.setMeetingTopic(meetingInfo.getTopic());
		meetingItem.setStartTime(meetingInfo.getStartTime() * 1000L);
		meetingItem.setDurationInMinutes(meetingInfo.getDuration());
		meetingItem.setAsRecurringMeeting(meetingInfo.getType() == MeetingInfo.MeetingType.REPEAT);
		meetingItem.setRepeatType(meetingInfo.getRepeatType());
		meetingItem.setRepeatEndTime(meetingInfo.getRepeatEndTime() * 1000L);
		meetingItem.setMeetingNumber(meetingInfo.getMeetingNumber());
		// For original number 0 and meeting number 123 the unique ID is 123; an original number of
		// 456 gives 456 whatever the meeting number is.
		if (meetingInfo.getOriginalMeetingNumber() > 0) {
			meetingItem.setMeetingUniqueId(meetingInfo.getOriginalMeetingNumber());
		} else {
			meetingItem.setMeetingUniqueId(meetingInfo.getMeetingNumber());
		}
		meetingItem.setPassword(meetingInfo.getPassword());
		meetingItem.setMeetingId(meetingInfo.getId());
		meetingItem.setCanJoinBeforeHost(meetingInfo.getCanJoinBeforeHost());
		meetingItem.setHostVideoOff(meetingInfo.getHostVideoOff());
		meetingItem.setAttendeeVideoOff(meetingInfo.getAttendeeVideoOff());
		// Self telephony takes priority, then both channels, then each channel alone. When both
		// channels are off and self telephony is off, the item keeps its default audio type.
		if (meetingInfo.getIsSelfTelephonyOn()) {
			meetingItem.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO);
		}else if (!meetingInfo.getVoipOff() && !meetingInfo.getTelephonyOff()) {
			meetingItem.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY);
		} else if (!meetingInfo.getVoipOff()){
			meetingItem.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_VOIP);
		} else if (!meetingInfo.getTelephonyOff()) {
			meetingItem.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY);
		}
		meetingItem.setThirdPartyAudioInfo(meetingInfo.getOtherTeleConfInfo());
		meetingItem.setUsePmiAsMeetingID(meetingInfo.getUsePmiAsMeetingID());		
		meetingItem.setTimeZoneId(meetingInfo.getTimeZoneId());
		meetingItem.setInvitationEmailContentWithTime(meetingInfo.getInviteEmailContentWithTime());		
		meetingItem.setOnlySignUserCanJoin(meetingInfo.getIsOnlySignJoin());

		String domainString = meetingInfo.getSpecialDomains();
		if (!StringUtil.isEmptyOrNull(domainString)) {
			// Empty pieces are dropped, so "a.com;;b.org" gives [a.com, b.org]; an empty or null
			// string leaves the item's domain list unset.
			String[] domains = domainString.split(";");
			ArrayList<String> specifiedDomains = new ArrayList<String>();
			for (String domain:domains) {
				if (!TextUtils.isEmpty(domain)) {
					specifiedDomains.add(domain);
				}	
			}
			meetingItem.setSpecifiedDomains(specifiedDomains);
		}
		// Resolves the host ID to an email, checking the signed-in user first and then the
		// alternative hosts. When nothing matches, null is stored as the schedule-for-host email.
		if (!StringUtil.isEmptyOrNull(meetingInfo.getMeetingHostID())) {
			String email = null;
			PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
			if (profile != null && profile.getUserID() != null 
					&& meetingInfo.getMeetingHostID().equals(profile.getUserID())) {
				email = profile.getEmail();
			} else {
				int altHostCount = PTApp.getInstance().getAltHostCount();
				for (int i = 0; i < altHostCount; i++) {
					AlterHost host = PTApp.getInstance().getAltHostAt(i);
					if (host != null && !StringUtil.isEmptyOrNull(host.getHostID()) && host.getHostID().equals(meetingInfo.getMeetingHostID())) {
						email = host.getEmail();
						break;
					}
				}
			}
			
			meetingItem.setScheduleForHostEmail(email);
			
		}
		
		// Local recording wins when the record has both the local and the cloud flag set.
		if (meetingInfo.isEnableAutoRecordingLocal()) {
			meetingItem.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_LocalRecord);
		} else if (meetingInfo.isEnableAutoRecordingCloud()) {
			meetingItem.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_CloudRecord);
		} else {
			meetingItem.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_Disabled);
		}
		
		meetingItem.setHostInChinaEnabled(meetingInfo.getIsCnMeeting());
		
		return meetingItem;
	}
		
	/**
	 * A null record reports unique ID 0; otherwise the usual original-or-meeting-number rule
	 * applies. Every listener receives the same result code.
	 */
	@Override
	public void onScheduleMeetingResult(int result,
			MeetingInfo meetingInfo, String hostKey) {
		long meetingUniqueId = 0;
		if (meetingInfo != null) {
			meetingUniqueId = meetingInfo.getMeetingNumber();
			if (meetingInfo.getOriginalMeetingNumber() > 0) {
				meetingUniqueId = meetingInfo.getOriginalMeetingNumber();
			}
		}		
		
		IListener[] listeners = mListenerList.getAll();
		if (null != listeners) {
			for (IListener listener: listeners) {
				PreMeetingServiceListener callerListener = (PreMeetingServiceListener) listener;
				callerListener.onScheduleMeeting(result, meetingUniqueId);			
			}
		}
	}

	/**
	 * Start failures are not passed to listeners.
	 */
	@Override
	public void onStartFailBeforeLaunch(int result) {
		
	}

	/**
	 * Builds the ID list only when listeners exist, reading the helper's cached meetings at the
	 * time of the callback. The same list instance is given to every listener, so one listener
	 * changing it affects the listeners after it.
	 */
	@Override
	public void onListMeetingResult(int result) {
		IListener[] listeners = mListenerList.getAll();
		if (null != listeners) {
			List<Long> meetingList = new ArrayList<Long>();
			MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
			if (meetingHelper != null) {
				int meetingCount = meetingHelper.getMeetingCount();
				for (int i = 0;i < meetingCount;i++) {
					MeetingInfo meetingInfo = meetingHelper.getMeetingItemByIndex(i);
					if (meetingInfo != null) {
						long meetingUniqueId = meetingInfo.getMeetingNumber();
						if (meetingInfo.getOriginalMeetingNumber() > 0) {
							meetingUniqueId = meetingInfo.getOriginalMeetingNumber();
						}
						meetingList.add(meetingUniqueId);
					}
				}
			}
			
			for (IListener listener: listeners) {
				PreMeetingServiceListener callerListener = (PreMeetingServiceListener) listener;
				callerListener.onListMeeting(result, meetingList);
			}
		}
	}

	@Override
	public void onListCalendarEventsResult(int result) {
		
	}

	/**
	 * Passes on only the result code; no meeting ID is available at this point.
	 */
	@Override
	public void onDeleteMeetingResult(int result) {
		IListener[] listeners = mListenerList.getAll();
		if (null != listeners) {
			for (IListener listener: listeners) {
				PreMeetingServiceListener callerListener = (PreMeetingServiceListener) listener;
				callerListener.onDeleteMeeting(result);			
			}
		}
		
	}

	/**
	 * Derives the unique ID the same way as onScheduleMeetingResult, giving 0 for a null record.
	 */
	@Override
	public void onUpdateMeetingResult(int result, MeetingInfo meetingInfo,
			String hostKey) {
		IListener[] listeners = mListenerList.getAll();
		
		long meetingUniqueId = 0;
		if (meetingInfo != null) {
			meetingUniqueId = meetingInfo.getMeetingNumber();
			if (meetingInfo.getOriginalMeetingNumber() > 0) {
				meetingUniqueId = meetingInfo.getOriginalMeetingNumber();
			}
		}

		if (null != listeners) {
			for (IListener listener: listeners) {
				PreMeetingServiceListener callerListener = (PreMeetingServiceListener) listener;
				callerListener.onUpdateMeeting(result, meetingUniqueId);			
			}
		}
		
	}
	
	/**
	 * Personal-meeting-ID events are not passed to listeners.
	 */
	@Override
	public void onPMIEvent(int type, int result, MeetingInfo meetingInfo) {
	}
	

		
	
}
