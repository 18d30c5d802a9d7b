// Stand-in for the meeting client core: PT (client app): sign-in, account, active meeting, SDK flags, phone call-out.
package com.zipow.videobox.ptapp;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Call-out status numbers are those of us.zoom.sdk.DialOutStatus: 1 calling, 2 ringing, 3 accepted,
 * 4 busy, 5 not available, 6 user hung up, 7 other failure, 9 timeout, 10 cancel started,
 * 11 canceled, 13 no answer.
 */
public class PTApp {
    public static final int CALLOUT_CALLING = 1;
    public static final int CALLOUT_RINGING = 2;
    public static final int CALLOUT_ACCEPTED = 3;
    public static final int CALLOUT_JOINED = 8;
    public static final int CALLOUT_START_CANCEL = 10;
    public static final int CALLOUT_CANCELED = 11;

    private static PTApp instance;

    private final MeetingHelper meetingHelper = new MeetingHelper();
    private final List<AlterHost> altHosts = new ArrayList<>();
    private PTUserProfile profile;
    private String webDomain;
    private PTAppAPI4SDKSinkUI sdkSink;
    private String h323Gateway;
    private String h323Password;
    private int dscpAudio;
    private int dscpVideo;

    private CmmConfContext callOutConf;
    private boolean callOutInProgress;
    private int callOutStatus;
    private String callOutNumber;
    private String callOutName;

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    // ---- sign-in and account ----

    /** Host side: signs this user in (replacing whoever was signed in). */
    public void hostSignIn(PTUserProfile userProfile) {
        profile = userProfile;
        altHosts.clear();
    }

    /** Host side: signs the user out; the account's alternative hosts go with it. */
    public void hostSignOut() {
        profile = null;
        altHosts.clear();
    }

    /** Host side: the signed-in user may schedule for this alternative host (ignored when nobody is signed in). */
    public void hostAddAltHost(AlterHost host) {
        if (profile != null && host != null) {
            altHosts.add(host);
        }
    }

    public boolean isWebSignedOn() {
        return profile != null;
    }

    public PTUserProfile getCurrentUserProfile() {
        return profile;
    }

    public boolean isSignedInUserMeetingOn() {
        return profile != null && profile.isSignedInUserMeetingOn();
    }

    public boolean isCNMeetingON() {
        return profile != null && profile.isCNMeetingON();
    }

    public boolean isSpecifiedDomainsMeetingOn() {
        return profile != null && profile.isSpecifiedDomainsMeetingOn();
    }

    public int getAltHostCount() {
        return altHosts.size();
    }

    public AlterHost getAltHostAt(int index) {
        return index >= 0 && index < altHosts.size() ? altHosts.get(index) : null;
    }

    /** The web domain the client's server runs at (join URLs of its meetings are there). */
    public void setWebDomain(String domain) {
        webDomain = domain;
    }

    String getWebDomain() {
        return webDomain;
    }

    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    // ---- active meeting ----

    public MeetingInfo getActiveMeetingItem() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null ? ctx.getMeetingItem() : null;
    }

    public long getActiveMeetingNo() {
        MeetingInfo item = getActiveMeetingItem();
        return item != null ? item.getMeetingNumber() : 0;
    }

    public String getActiveCallId() {
        MeetingInfo item = getActiveMeetingItem();
        return item != null && item.getId() != null ? item.getId() : "";
    }

    // ---- H.323 ----

    /** Host side: the account's H.323 gateway addresses, ';'-joined. */
    public void hostSetH323Gateway(String gateway) {
        h323Gateway = gateway;
    }

    /** Host side: the H.323 meeting password. */
    public void hostSetH323Password(String password) {
        h323Password = password;
    }

    public String getH323Gateway() {
        return h323Gateway;
    }

    public String getH323Password() {
        return h323Password;
    }

    // ---- SDK settings ----

    public void setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI sink) {
        sdkSink = sink;
    }

    /** The stand-in's SDK account never allows a customized meeting UI. */
    public boolean isSdkEnableCustomizedUI() {
        return false;
    }

    /** The stand-in's SDK account never asks for the water mark. */
    public boolean isSdkNeedWaterMark() {
        return false;
    }

    /** Sets the DSCP marks for audio and video; reset puts both back to 0 (unmarked). */
    public void configSdkDSCP(int audio, int video, boolean reset) {
        dscpAudio = reset ? 0 : audio;
        dscpVideo = reset ? 0 : video;
    }

    // ---- phone call-out (invite by phone) ----

    private boolean callOutAlive() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return callOutInProgress && ctx != null && ctx == callOutConf;
    }

    /** Calls a phone into the current meeting (one that supports call-out): status calling, then ringing until the host side answers. */
    public boolean inviteCallOutUser(String number, String userName) {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        if (ctx == null || number == null || !number.matches("\\+?[0-9][0-9 ()-]*") || callOutAlive()
                || !ctx.isCallOutSupported()) {
            return false;
        }
        callOutConf = ctx;
        callOutInProgress = true;
        callOutNumber = number;
        callOutName = userName;
        setCallOutStatus(CALLOUT_CALLING);
        setCallOutStatus(CALLOUT_RINGING);
        return true;
    }

    public boolean cancelCallOut() {
        if (!callOutAlive()) {
            return false;
        }
        setCallOutStatus(CALLOUT_START_CANCEL);
        callOutInProgress = false;
        setCallOutStatus(CALLOUT_CANCELED);
        return true;
    }

    public boolean isCallOutInProgress(String number) {
        return callOutAlive() && (number == null || number.equals(callOutNumber));
    }

    public int getCallOutStatus() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx == callOutConf ? callOutStatus : 0;
    }

    /**
     * Host side: the called phone answers with a final DialOutStatus number, e.g. 3 accepted
     * (the phone user joins the meeting, then 8 joined), 4 busy, 13 no answer. False when no call-out is ringing.
     */
    public boolean hostAnswerCallOut(int status) {
        if (!callOutAlive()) {
            return false;
        }
        callOutInProgress = false;
        setCallOutStatus(status);
        if (status == CALLOUT_ACCEPTED) {
            ConfMgr.getInstance().hostUserJoin(callOutName, ConfMgr.ROLE_PHONE);
            setCallOutStatus(CALLOUT_JOINED);
        }
        return true;
    }

    private void setCallOutStatus(int status) {
        callOutStatus = status;
        PTUI.getInstance().onCallOutStatusChanged(status);
    }
}
