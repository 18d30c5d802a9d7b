/*
 * Exercises the webinar controller from both sides: as the host who starts a webinar and acts on
 * simulated participants, and as an attendee on the receiving end of host actions. Host-side
 * helpers on ConfMgr add users with given roles and fire host actions, and MeetingHost.idle()
 * delivers the resulting callbacks. Webinar callbacks are flattened into short strings in heard,
 * so a test can compare the whole ordered sequence at its end. Chat messages reach ChatTest.got
 * through ChatTest's shared listener; tearDown removes both listeners and clears that list, since
 * it outlives a single test.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.InMeetingChatController.MobileRTCChatGroup.*;
import static us.zoom.sdk.MobileRTCSDKError.*;
import static us.zoom.sdk.InMeetingUserInfo.InMeetingUserRole.*;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKMeetingEventSinkUI;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.ptapp.MeetingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebinarTest {
    /**
     * One entry per webinar callback, in arrival order.
     */
    final List<String> heard = new ArrayList<String>();
    /**
     * Drops a leading on and a trailing Notification or Result and appends the arguments, so a
     * call onXResult with argument 5 is recorded as X[5], and one with a null argument array as
     * plain X.
     */
    final InMeetingWebinarController.InMeetingWebinarListener listener = ChatTest.listen(
            InMeetingWebinarController.InMeetingWebinarListener.class,
            (n, a) -> heard.add(n.replaceAll("^on|Notification$|Result$", "") + (a == null ? "" : Arrays.toString(a))));

    @After
    public void tearDown() {
        ZoomSDK.getInstance().getInMeetingService().getInMeetingWebinarController().removeListener(listener);
        ZoomSDK.getInstance().getInMeetingService().removeListener(ChatTest.LISTENER);
        ChatTest.got.clear();
    }

    static ConfMgr cm() {
        return ConfMgr.getInstance();
    }

    /**
     * Attaches the recording listener before returning, so only later callbacks are heard.
     */
    private InMeetingWebinarController webinar() {
        InMeetingWebinarController w = ZoomSDK.getInstance().getInMeetingService().getInMeetingWebinarController();
        w.addListener(listener);
        return w;
    }

    /**
     * Signs in, prepares a server meeting with extend type 2, starts it by number and idles until
     * it runs.
     */
    private InMeetingWebinarController hostWebinar() {
        MeetingHost.sdk();
        MeetingHost.signIn();
        MeetingInfo info = MeetingHost.serverMeeting("Webinar", "", true);
        info.setExtendMeetingType(2);
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(), String.valueOf(info.getMeetingNumber()));
        MeetingHost.idle();
        return webinar();
    }

    /**
     * Runs all eight host actions and expects each to return the same error; the user id is used
     * only by the four per-user actions.
     */
    private void assertAll(MobileRTCSDKError want, InMeetingWebinarController w, long user) {
        assertEquals(want, w.promptAttendee2Panelist(user));
        assertEquals(want, w.depromptPanelist2Attendee(user));
        assertEquals(want, w.allowAttendeeTalk(user));
        assertEquals(want, w.disAllowAttendeeTalk(user));
        assertEquals(want, w.disallowAttendeeChat());
        assertEquals(want, w.disallowPanelistStartVideo());
        assertEquals(want, w.allowAttendeeChat());
        assertEquals(want, w.allowPanelistStartVideo());
    }

    @Test
    public void hostRunsTheWebinar() {
        InMeetingWebinarController w = hostWebinar();
        InMeetingService s = ZoomSDK.getInstance().getInMeetingService();
        // Ann joins as a webinar attendee and Pat as a panelist, so the promote and demote below
        // swap their roles.
        long ann = cm().hostUserJoin("Ann", ConfMgr.ROLE_WEBINAR_ATTENDEE), pat = cm().hostUserJoin("Pat", ConfMgr.ROLE_PANELIST);
        assertTrue(w.isSupportAttendeeTalk());
        assertEquals(SDKERR_SUCCESS, w.promptAttendee2Panelist(ann));
        assertEquals(SDKERR_SUCCESS, w.depromptPanelist2Attendee(pat));
        assertEquals(USERROLE_PANELIST, s.getUserInfoById(ann).getInMeetingUserRole());
        assertEquals(USERROLE_ATTENDEE, s.getUserInfoById(pat).getInMeetingUserRole());
        // Pat is an attendee after the demotion; each talk change is heard as AttendeeAudioStatus
        // with Pat's id and two flags.
        assertEquals(SDKERR_SUCCESS, w.allowAttendeeTalk(pat));
        assertEquals(SDKERR_SUCCESS, w.disAllowAttendeeTalk(pat));
        assertEquals(SDKERR_SUCCESS, w.disallowAttendeeChat());
        // The new setting reads back at once, before idle delivers the callback.
        assertFalse(w.isAllowAttendeeChat());
        MeetingHost.idle();
        assertEquals(SDKERR_SUCCESS, w.allowAttendeeChat());
        assertTrue(w.isAllowAttendeeChat());
        assertEquals(SDKERR_SUCCESS, w.disallowPanelistStartVideo());
        assertFalse(w.isAllowPanellistStartVideo());
        assertEquals(SDKERR_SUCCESS, w.allowPanelistStartVideo());
        assertTrue(w.isAllowPanellistStartVideo());
        MeetingHost.idle();
        assertEquals(Arrays.asList("PromptAttendee2Panelist[" + ann + "]", "DepromptPanelist2Attendee[" + pat + "]",
                "AttendeeAudioStatus[" + pat + ", false, true]", "AttendeeAudioStatus[" + pat + ", true, false]",
                "DisallowAttendeeChat", "AllowAttendeeChat", "DisallowPanelistStartVideo", "AllowPanelistStartVideo"), heard);
    }

    @Test
    public void remoteHostPromotesMeAndLetsMeTalk() {
        // Joined as an attendee; the ConfMgr calls below stand for the remote host's actions.
        ChatTest.joinAsAttendee(2);
        InMeetingService s = ZoomSDK.getInstance().getInMeetingService();
        webinar();
        List<String> status = new ArrayList<String>();
        // Records each meeting status name minus its first 15 characters.
        MeetingServiceListener ml = (st, e, i) -> status.add(st.name().substring(15));
        ZoomSDK.getInstance().getMeetingService().addListener(ml);
        // Talk changes reach the webinar listener as SelfAllowTalk and SelfDisallowTalk, while
        // promotion and demotion show only as meeting statuses.
        cm().hostAllowMeToTalk(true);
        cm().hostAllowMeToTalk(false);
        cm().hostPromoteMe(true);
        cm().hostAllowPanelistVideo(false);
        cm().hostAllowPanelistVideo(true);
        MeetingHost.idle();
        assertEquals(USERROLE_PANELIST, s.getMyUserInfo().getInMeetingUserRole());
        cm().hostPromoteMe(false);
        MeetingHost.idle();
        ZoomSDK.getInstance().getMeetingService().removeListener(ml);
        assertEquals(USERROLE_ATTENDEE, s.getMyUserInfo().getInMeetingUserRole());
        assertEquals(Arrays.asList("SelfAllowTalk", "SelfDisallowTalk", "DisallowPanelistStartVideo", "AllowPanelistStartVideo"), heard);
        // Each role change passes through its own status before INMEETING.
        assertEquals(Arrays.asList("WEBINAR_PROMOTE", "INMEETING", "WEBINAR_DEPROMOTE", "INMEETING"), status);
    }

    @Test
    public void refusesWhatCannotBeDone() {
        InMeetingWebinarController w = hostWebinar();
        long ann = cm().hostUserJoin("Ann", ConfMgr.ROLE_WEBINAR_ATTENDEE), pat = cm().hostUserJoin("Pat", ConfMgr.ROLE_PANELIST);
        long phil = cm().hostUserJoin("Phil", ConfMgr.ROLE_PHONE), me = ZoomSDK.getInstance().getInMeetingService().getMyUserID();
        // An id 100 past Ann's is rejected as an invalid parameter.
        assertEquals(SDKERR_INVALID_PARAMETER, w.promptAttendee2Panelist(ann + 100));
        assertEquals(SDKERR_INVALID_PARAMETER, w.depromptPanelist2Attendee(ann + 100));
        assertEquals(SDKERR_INVALID_PARAMETER, w.allowAttendeeTalk(ann + 100));
        // Phone users and the caller themself cannot be promoted or demoted.
        assertEquals(SDKERR_WRONG_USEAGE, w.promptAttendee2Panelist(phil));
        assertEquals(SDKERR_WRONG_USEAGE, w.depromptPanelist2Attendee(me));
        assertEquals(SDKERR_WRONG_USEAGE, w.promptAttendee2Panelist(me));
        // Promoting a panelist or demoting an attendee fails with SDKERR_OTHER_ERROR rather than
        // wrong usage.
        assertEquals(SDKERR_OTHER_ERROR, w.promptAttendee2Panelist(pat));
        assertEquals(SDKERR_OTHER_ERROR, w.depromptPanelist2Attendee(ann));
        // Talk can be disallowed only once allowed, and allowing twice fails the second time.
        assertEquals(SDKERR_WRONG_USEAGE, w.disAllowAttendeeTalk(ann));
        assertEquals(SDKERR_SUCCESS, w.allowAttendeeTalk(ann));
        assertEquals(SDKERR_WRONG_USEAGE, w.allowAttendeeTalk(ann));
        // Attendee chat and panelist video start out allowed, so allowing them again is wrong
        // usage, as is disallowing chat twice.
        assertEquals(SDKERR_WRONG_USEAGE, w.allowAttendeeChat());
        w.disallowAttendeeChat();
        assertEquals(SDKERR_WRONG_USEAGE, w.disallowAttendeeChat());
        assertEquals(SDKERR_WRONG_USEAGE, w.allowPanelistStartVideo());
    }

    @Test
    public void onlyTheHostOfAWebinar() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Plain");
        InMeetingWebinarController w = webinar();
        long bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        assertFalse(w.isSupportAttendeeTalk());
        // In a plain meeting the eight actions are wrong usage, and still are after leaving.
        assertAll(SDKERR_WRONG_USEAGE, w, bob);
        ZoomSDK.getInstance().getInMeetingService().leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertAll(SDKERR_WRONG_USEAGE, w, bob);
        long host = ChatTest.joinAsAttendee(2);
        w = webinar();
        // As a webinar attendee they are refused for lack of permission, and none of the refusals
        // so far produced a callback.
        assertAll(SDKERR_NO_PERMISSION, w, host);
        assertTrue(heard.isEmpty());
        // Four events are fed straight to the UI bridges; after idle only SelfAllowTalk is heard.
        SdkConfUIBridge.getInstance().onConfStatusChanged2(28, 0);
        SDKMeetingEventSinkUI.getInstance().onAllowDisallowStartVideoNotification(true);
        SDKMeetingEventSinkUI.getInstance().onAttendeeCanTalkStatusChanged(host, true, true);
        SdkConfUIBridge.getInstance().onUserStatusChanged(27, ZoomSDK.getInstance().getInMeetingService().getMyUserID(), 0);
        MeetingHost.idle();
        assertEquals(Arrays.asList("SelfAllowTalk"), heard);
    }

    @Test
    public void chatTakesTheWebinarPaths() {
        hostWebinar();
        InMeetingService s = ZoomSDK.getInstance().getInMeetingService();
        s.addListener(ChatTest.LISTENER);
        InMeetingChatController chat = s.getInMeetingChatController();
        long ann = cm().hostUserJoin("Ann", ConfMgr.ROLE_WEBINAR_ATTENDEE), pat = cm().hostUserJoin("Pat", ConfMgr.ROLE_PANELIST);
        // As host, private chat to an attendee or panelist and chat to the panelist group all
        // succeed.
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(ann, "a"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(pat, "p"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_Panelists, "q"));
        long host = ChatTest.joinAsAttendee(2);
        long p2 = cm().hostUserJoin("Pat", ConfMgr.ROLE_PANELIST);
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_Panelists, "q"));
        // As an attendee, the panelist group is reachable but private chat to panelist p2 is not.
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToUser(p2, "p"));
        // At privilege 2 chat to everyone is refused while panelists stay reachable; at 3
        // panelists are refused too.
        cm().hostSetAttendeeChatPriviledge(2);
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToGroup(MobileRTCChatGroup_All, "a"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_Panelists, "q2"));
        cm().hostSetAttendeeChatPriviledge(3);
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToGroup(MobileRTCChatGroup_Panelists, "q3"));
        cm().hostSetAttendeeChatPriviledge(1);
        cm().hostSetPrivateChatOff(true);
        // With private chat off, privilege 1 still refuses the panelist group and private chat to
        // the host.
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToGroup(MobileRTCChatGroup_Panelists, "q4"));
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToUser(host, "h"));
        MeetingHost.idle();
        List<String> texts = new ArrayList<String>();
        for (InMeetingChatMessage m : ChatTest.got) {
            texts.add(m.getReceiverUserId() + ":" + m.getContent());
        }
        // Only the five successful sends are recorded, in order; group messages carry receiver id
        // 0.
        assertEquals(Arrays.asList(ann + ":a", pat + ":p", "0:q", "0:q", "0:q2"), texts);
    }
}
