/*
 * Static helpers read the conference manager singleton afresh on each call, so every answer
 * reflects the state at call time. They report whether the meeting app exists, is connected and is
 * out of silent mode, and whether the meeting is a webinar. They convert conference users and Q&A
 * buddies into InMeetingUserInfo values. isValidCall asks the SDK conference context whether the
 * calling method may run.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.CmmVideoStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKConfContext;
import com.zipow.videobox.confapp.bo.BOMgr;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.mainboard.Mainboard;
import us.zoom.sdk.InMeetingUserInfo.InMeetingUserRole;

class SDKMeetingInterfaceHelper {

    /**
     * Position in Thread.getStackTrace() of the frame whose class and method isValidCall reports.
     * Putting another wrapper method between isValidCall and its users shifts which frame lands
     * here.
     */
    private final static int stackIndex = 3;

    public static boolean isConfAppCreated() {
        boolean confAppCreated = false;
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard != null) {
            confAppCreated = mainboard.isSDKConfAppCreated();
        }
        return confAppCreated;
    }

    public static boolean isInSlientMode() {
        boolean inSilentMode = false;
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        if (ctx != null) {
            inSilentMode = ctx.inSilentMode();
        }
        return inSilentMode;
    }

    /**
     * Short-circuits in order: app created, then connected, then not silent. A missing conference
     * context counts as not silent, so it does not block a true result.
     */
    public static boolean isInMeeting() {
        boolean inMeeting = isConfAppCreated();
        inMeeting = inMeeting && ConfMgr.getInstance().isConfConnected();
        inMeeting = inMeeting && !isInSlientMode();
        return inMeeting;
    }

    public static boolean isWebinar() {
        CmmConfContext sessionContext = ConfMgr.getInstance().getConfContext();
        return sessionContext != null ? sessionContext.isWebinar() : false;
    }

    public static boolean isHostOrCoHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null ? me.isHost() || me.isCoHost() : false;
    }

    public static boolean isWebinarAttendee() {
        return isWebinar() && ConfMgr.getInstance().isViewOnlyMeeting();
    }

    /**
     * u must be non-null. Role precedence is host, then co-host, then webinar panelist. A panelist
     * is a user who is neither view-only nor view-only-but-can-talk. Everyone else is an attendee.
     */
    public static InMeetingUserInfo CmmUserToInMeetingUserInfo(CmmUser u) {
        InMeetingUserInfo user = new InMeetingUserInfo();
        user.setUserId(u.getNodeId());
        user.setUserName(u.getScreenName());
        user.setEmail(u.getEmail());
        user.setInWaitingRoom(u.inSilentMode());
        user.setRaisedHandState(u.getRaiseHandState());
        user.setAvatarPath(u.getSmallPicPath());

        InMeetingUserRole role = InMeetingUserRole.USERROLE_ATTENDEE;
        if (u.isHost()) {
            role = InMeetingUserRole.USERROLE_HOST;
        } else if (u.isCoHost()) {
            role = InMeetingUserRole.USERROLE_COHOST;
        } else if (isWebinar()) {
            if (!u.isViewOnlyUser() && !u.isViewOnlyUserCanTalk()) {
                role = InMeetingUserRole.USERROLE_PANELIST;
            }
        }

        // Checked after the other roles, so in a breakout meeting a moderator is reported as
        // moderator even if also host.
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        if (boMgr != null && boMgr.isInBOMeeting()) {
            if (u.isBOModerator()) {
                role = InMeetingUserRole.USERROLE_BREAKOUTROOM_MODERATOR;
            }
        }

        user.setInMeetingUserRole(role);

        // Statuses are copied only when present; otherwise the defaults of InMeetingUserInfo's
        // status objects remain.
        CmmVideoStatus videoStatus = u.getVideoStatusObj();
        if (videoStatus != null) {
            user.getVideoStatus().setSending(videoStatus.getIsSending());
            user.getVideoStatus().setReceiving(videoStatus.getIsReceving());
            user.getVideoStatus().setSource(videoStatus.getIsSource());
        }
        CmmAudioStatus audioStatus = u.getAudioStatusObj();
        if (audioStatus != null) {
            user.getAudioStatus().setMuted(audioStatus.getIsMuted());
            user.getAudioStatus().setTalking(audioStatus.getIsTalking());
            user.getAudioStatus().setAudioType(audioStatus.getAudiotype());
        }

        // allowTalk is set only for view-only users, and is true exactly for those allowed to
        // talk.
        if (u.isViewOnlyUser() || u.isViewOnlyUserCanTalk()) {
            user.getWebinarAttendeeStatus().setAllowTalk(u.isViewOnlyUserCanTalk());
        }

        return user;
    }

    /**
     * Maps Q&A roles 0, 1 and 2 to attendee, panelist and host, and any other value to none.
     * Unlike the CmmUser conversion, allowTalk is always set here.
     */
    public static InMeetingUserInfo ZoomQABuddyToInMeetingUserInfo(ZoomQABuddy u) {
        InMeetingUserInfo user = new InMeetingUserInfo();
        user.setUserId(u.getNodeID());
        user.setUserName(u.getName());
        user.setEmail(u.getEmail());
        user.setRaisedHandState(u.getRaiseHandStatus());

        InMeetingUserRole role;
        switch (u.getRole()) {
            case 0: {
                role = InMeetingUserRole.USERROLE_ATTENDEE;
                break;
            }
            case 1: {
                role = InMeetingUserRole.USERROLE_PANELIST;
                break;
            }
            case 2: {
                role = InMeetingUserRole.USERROLE_HOST;
                break;
            }
            default: {
                role = InMeetingUserRole.USERROLE_NONE;
            }
        }
        user.setInMeetingUserRole(role);

        user.getWebinarAttendeeStatus().setAllowTalk(u.isAttendeeCanTalk());

        return user;
    }

    /**
     * Returns true unless both contexts exist. In that case it builds "Class.method" from the
     * selected frame and lets isVaildCallForSDK decide, passing 500.
     */
    public static synchronized boolean isValidCall() {
        boolean isValid = true;
        StackTraceElement stackTraceElem = Thread.currentThread().getStackTrace()[stackIndex];
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if(stackTraceElem != null && context != null) {
            SDKConfContext sdkConfContext = context.getSDKConfContext();
            if(sdkConfContext != null) {
                String caller = stackTraceElem.getClassName() + "." + stackTraceElem.getMethodName();
                isValid = sdkConfContext.isVaildCallForSDK(caller, 500);
            }
        }

        return isValid;
    }
}
