// Stand-in for the meeting client core: PT (client app) meeting record as the meeting server keeps it.
package com.zipow.videobox.ptapp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds one meeting's settings as plain fields with getters and setters, which MeetingHelper fills
 * with numbers, id, host and invitation when it stores the meeting. getInviteEmailContentWithTime
 * reads startTime as seconds since the epoch and formats it in the meeting's time zone, or in the
 * default zone when none is set; a startTime of 0 prints as 1970-01-01 00:00 in that zone.
 * applyEdit copies only the settings an edit may change, so the meeting number, original number,
 * id, host, join link, invitation text, vanity id, time zone, extend type, call-out, H.323 and
 * webinar fields stay as they were.
 */
public class MeetingInfo {

    public enum MeetingType { SCHEDULE, REPEAT, INSTANT }

    private String topic;
    private long startTime;
    private int duration;
    private MeetingType type = MeetingType.SCHEDULE;
    private int repeatType;
    private long repeatEndTime;
    private long meetingNumber;
    private long originalMeetingNumber;
    private String id;
    private String password;
    private boolean canJoinBeforeHost;
    private boolean hostVideoOff;
    private boolean attendeeVideoOff;
    private boolean voipOff;
    private boolean telephonyOff;
    private boolean selfTelephonyOn;
    private String otherTeleConfInfo;
    private boolean usePmiAsMeetingID;
    private boolean onlySignJoin;
    private String specialDomains;
    private boolean autoRecordingMtgLevelFirst;
    private boolean autoRecordingLocal;
    private boolean autoRecordingCloud;
    private boolean cnMeeting;
    private int extendMeetingType;
    private String timeZoneId;
    private String meetingHostID;
    private String joinMeetingUrl;
    private String inviteEmailSubject;
    private String inviteEmailContent;
    private String vanityId;
    private int supportCallOutType;
    private boolean h323Enabled;
    private boolean webinarNeedRegister;
    String scheduledBy;

    public MeetingInfo() {
    }

    public String getTopic() { return topic; }
    public void setTopic(String v) { topic = v; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long seconds) { startTime = seconds; }
    public int getDuration() { return duration; }
    public void setDuration(int minutes) { duration = minutes; }
    public MeetingType getType() { return type; }
    public void setType(MeetingType v) { type = v; }
    public int getRepeatType() { return repeatType; }
    public void setRepeatType(int v) { repeatType = v; }
    public long getRepeatEndTime() { return repeatEndTime; }
    public void setRepeatEndTime(long seconds) { repeatEndTime = seconds; }
    public long getMeetingNumber() { return meetingNumber; }
    public void setMeetingNumber(long v) { meetingNumber = v; }
    public long getOriginalMeetingNumber() { return originalMeetingNumber; }
    public void setOriginalMeetingNumber(long v) { originalMeetingNumber = v; }
    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getPassword() { return password; }
    public void setPassword(String v) { password = v; }
    public boolean getCanJoinBeforeHost() { return canJoinBeforeHost; }
    public void setCanJoinBeforeHost(boolean v) { canJoinBeforeHost = v; }
    public boolean getHostVideoOff() { return hostVideoOff; }
    public void setHostVideoOff(boolean v) { hostVideoOff = v; }
    public boolean getAttendeeVideoOff() { return attendeeVideoOff; }
    public void setAttendeeVideoOff(boolean v) { attendeeVideoOff = v; }
    public boolean getVoipOff() { return voipOff; }
    public void setVoipOff(boolean v) { voipOff = v; }
    public boolean getTelephonyOff() { return telephonyOff; }
    public void setTelephonyOff(boolean v) { telephonyOff = v; }
    public boolean getIsSelfTelephonyOn() { return selfTelephonyOn; }
    public void setIsSelfTelephonyOn(boolean v) { selfTelephonyOn = v; }
    public String getOtherTeleConfInfo() { return otherTeleConfInfo; }
    public void setOtherTeleConfInfo(String v) { otherTeleConfInfo = v; }
    public boolean getUsePmiAsMeetingID() { return usePmiAsMeetingID; }
    public void setUsePmiAsMeetingID(boolean v) { usePmiAsMeetingID = v; }
    public boolean getIsOnlySignJoin() { return onlySignJoin; }
    public void setIsOnlySignJoin(boolean v) { onlySignJoin = v; }
    public String getSpecialDomains() { return specialDomains; }
    public void setSpecialDomains(String v) { specialDomains = v; }
    public void setEnableAutoRecordingMtgLevelFirst(boolean v) { autoRecordingMtgLevelFirst = v; }
    public boolean isEnableAutoRecordingLocal() { return autoRecordingLocal; }
    public void setEnableAutoRecordingLocal(boolean v) { autoRecordingLocal = v; }
    public boolean isEnableAutoRecordingCloud() { return autoRecordingCloud; }
    public void setEnableAutoRecordingCloud(boolean v) { autoRecordingCloud = v; }
    public boolean getIsCnMeeting() { return cnMeeting; }
    public void setIsCnMeeting(boolean v) { cnMeeting = v; }
    public int getExtendMeetingType() { return extendMeetingType; }
    public String getTimeZoneId() { return timeZoneId; }
    public String getMeetingHostID() { return meetingHostID; }
    public String getJoinMeetingUrl() { return joinMeetingUrl; }
    public int getSupportCallOutType() { return supportCallOutType; }
    public boolean getIsH323Enabled() { return h323Enabled; }
    public String getInviteEmailSubject() { return inviteEmailSubject; }
    public String getInviteEmailContent() { return inviteEmailContent; }

    /** The invitation text followed by the start time in the meeting's time zone; null without invitation text. */
    public String getInviteEmailContentWithTime() {
        if (inviteEmailContent == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
        if (timeZoneId != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return inviteEmailContent + "\nTime: " + format.format(new Date(startTime * 1000L));
    }

    /** Host side: 0 normal, 1 personal meeting (PMI), 2 webinar. */
    public void setExtendMeetingType(int v) { extendMeetingType = v; }
    /** Host side: the user id of the meeting's host. */
    public void setMeetingHostID(String v) { meetingHostID = v; }
    /** Host side: the meeting's join link. */
    public void setJoinMeetingUrl(String v) { joinMeetingUrl = v; }
    /** Host side: invitation e-mail subject. */
    public void setInviteEmailSubject(String v) { inviteEmailSubject = v; }
    /** Host side: invitation e-mail text. */
    public void setInviteEmailContent(String v) { inviteEmailContent = v; }
    /** Host side: the meeting's vanity (personal link) name. */
    public void setVanityId(String v) { vanityId = v; }
    /** The vanity name join links may use instead of the number (MeetingHelper finds meetings by it). */
    public String getVanityId() { return vanityId; }
    /** Host side: phone call-out support, 0 = none. */
    public void setSupportCallOutType(int v) { supportCallOutType = v; }
    /** Host side: room systems (H.323/SIP) may be invited. */
    public void setIsH323Enabled(boolean v) { h323Enabled = v; }
    /** Host side: the meeting's time zone id (scheduling sets it too). */
    public void setTimeZoneId(String v) { timeZoneId = v; }
    /** Host side: a webinar whose attendees must register. */
    public void setWebinarNeedRegister(boolean v) { webinarNeedRegister = v; }
    /** Attendees must register before they join (the join flow asks for it). */
    public boolean isWebinarNeedRegister() { return webinarNeedRegister; }

    /** Takes over what an edit request may change. */
    void applyEdit(MeetingInfo e) {
        topic = e.topic;
        startTime = e.startTime;
        duration = e.duration;
        type = e.type;
        repeatType = e.repeatType;
        repeatEndTime = e.repeatEndTime;
        password = e.password;
        canJoinBeforeHost = e.canJoinBeforeHost;
        hostVideoOff = e.hostVideoOff;
        attendeeVideoOff = e.attendeeVideoOff;
        voipOff = e.voipOff;
        telephonyOff = e.telephonyOff;
        selfTelephonyOn = e.selfTelephonyOn;
        otherTeleConfInfo = e.otherTeleConfInfo;
        usePmiAsMeetingID = e.usePmiAsMeetingID;
        onlySignJoin = e.onlySignJoin;
        specialDomains = e.specialDomains;
        autoRecordingMtgLevelFirst = e.autoRecordingMtgLevelFirst;
        autoRecordingLocal = e.autoRecordingLocal;
        autoRecordingCloud = e.autoRecordingCloud;
        cnMeeting = e.cnMeeting;
    }
}
