// Stand-in for the meeting client core: PT (client app) profile and account settings of the signed-in user.
package com.zipow.videobox.ptapp;

public class PTUserProfile {
    private final String userName;
    private final String email;
    private final String userID;
    private boolean disablePSTN;
    private boolean selfTelephony;
    private String myTelephoneInfo;
    private boolean telephonyAsDefaultAudio;
    private boolean bothAsDefaultAudio;
    private boolean thirdPartyAsDefaultAudio;
    private boolean enableLocalRecording;
    private boolean enableCloudRecording;
    private boolean defaultEnableRecording;
    private boolean defaultEnableCloudRecording;
    private String restrictJoinUserDomains;
    private boolean hostVideoOnByDefault;
    private boolean attendeeVideoOnByDefault;
    private boolean joinBeforeHostByDefault;
    private boolean signedInUserMeetingOn;
    private boolean cnMeetingOn;
    private boolean specifiedDomainsMeetingOn;

    /** Host side: a user account as the web server knows it; sign it in with PTApp.hostSignIn. */
    public PTUserProfile(String userName, String email, String userID) {
        this.userName = userName;
        this.email = email;
        this.userID = userID;
    }

    public String getUserName() { return userName; }
    public String getUserID() { return userID; }
    public String getEmail() { return email; }
    public boolean isDisablePSTN() { return disablePSTN; }
    public boolean hasSelfTelephony() { return selfTelephony; }
    public String getMyTelephoneInfo() { return myTelephoneInfo; }
    public boolean alwaysUseTelephonyAsDefaultAudio() { return telephonyAsDefaultAudio; }
    public boolean alwaysUseBothAsDefaultAudio() { return bothAsDefaultAudio; }
    public boolean alwaysUse3rdPartyAsDefaultAudio() { return thirdPartyAsDefaultAudio; }
    public boolean isEnableLocalRecording() { return enableLocalRecording; }
    public boolean isEnableCloudRecording() { return enableCloudRecording; }
    public boolean isDefaultEnableRecording() { return defaultEnableRecording; }
    public boolean isDefaultEnableCloudRecording() { return defaultEnableCloudRecording; }
    public String getRestrictJoinUserDomains() { return restrictJoinUserDomains; }
    public boolean alwaysTurnOnHostVideoByDefault() { return hostVideoOnByDefault; }
    public boolean alwaysTurnOnAttendeeVideoByDefault() { return attendeeVideoOnByDefault; }
    public boolean alwaysEnableJoinBeforeHostByDefault() { return joinBeforeHostByDefault; }

    boolean isSignedInUserMeetingOn() { return signedInUserMeetingOn; }
    boolean isCNMeetingON() { return cnMeetingOn; }
    boolean isSpecifiedDomainsMeetingOn() { return specifiedDomainsMeetingOn; }

    /** Host side: the account has phone (PSTN) audio disabled. */
    public PTUserProfile setDisablePSTN(boolean v) { disablePSTN = v; return this; }
    /** Host side: the account has its own (third-party) telephony, described by info. */
    public PTUserProfile setSelfTelephony(boolean v, String info) { selfTelephony = v; myTelephoneInfo = info; return this; }
    /** Host side: default audio type: 0 none set, 1 telephony, 2 both, 3 third-party. */
    public PTUserProfile setDefaultAudio(int type) {
        telephonyAsDefaultAudio = type == 1;
        bothAsDefaultAudio = type == 2;
        thirdPartyAsDefaultAudio = type == 3;
        return this;
    }
    /** Host side: recording rights (local, cloud) and the default auto-recording (on, to cloud). */
    public PTUserProfile setRecording(boolean local, boolean cloud, boolean defaultOn, boolean defaultCloud) {
        enableLocalRecording = local;
        enableCloudRecording = cloud;
        defaultEnableRecording = defaultOn;
        defaultEnableCloudRecording = defaultCloud;
        return this;
    }
    /** Host side: the ';'-joined domains the account lets join by default. */
    public PTUserProfile setRestrictJoinUserDomains(String domains) { restrictJoinUserDomains = domains; return this; }
    /** Host side: meeting defaults: host video on, attendee video on, join before host. */
    public PTUserProfile setMeetingDefaults(boolean hostVideoOn, boolean attendeeVideoOn, boolean joinBeforeHost) {
        hostVideoOnByDefault = hostVideoOn;
        attendeeVideoOnByDefault = attendeeVideoOn;
        joinBeforeHostByDefault = joinBeforeHost;
        return this;
    }
    /** Host side: account features: only-signed-in-users meetings, host in China, specified-domains meetings. */
    public PTUserProfile setFeatures(boolean signedInUserMeeting, boolean cnMeeting, boolean specifiedDomainsMeeting) {
        signedInUserMeetingOn = signedInUserMeeting;
        cnMeetingOn = cnMeeting;
        specifiedDomainsMeetingOn = specifiedDomainsMeeting;
        return this;
    }
}
