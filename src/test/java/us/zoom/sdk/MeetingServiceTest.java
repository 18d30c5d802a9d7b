/*
 * Checks the meeting service end to end against the simulated client and server: the links it
 * starts, the return codes for bad parameters, and the order of status events. A lambda listener
 * turns each status change into a short string, so a whole sequence can be compared as one list;
 * onMeetingFail codes from the in-meeting service are collected beside it. Every test begins with
 * ms(), which resets the shared SDK. Most actions are followed by MeetingHost.idle(), because
 * status events and launched activities only happen once the main looper runs.
 */
package us.zoom.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static us.zoom.sdk.MeetingStatus.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zipow.videobox.IntegrationActivity;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ConfUI;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetingServiceTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    private final List<Integer> inFails = new ArrayList<Integer>();
    /**
     * The status name without its 15-character "MEETING_STATUS_" prefix, plus the error code when
     * that is not zero; a failure with error 8 is heard as "FAILED8", a plain change as
     * "INMEETING".
     */
    private final MeetingServiceListener listener = (s, e, i) -> heard.add(s.name().substring(15) + (e != 0 ? e : ""));

    @After
    public void tearDown() {
        // Removed after each test, because the SDK instance outlives the test.
        ZoomSDK.getInstance().getMeetingService().removeListener(listener);
    }

    private MeetingService ms() {
        MeetingService ms = MeetingHost.sdk().getMeetingService();
        ms.addListener(listener);
        return ms;
    }

    private static String no(MeetingInfo m) {
        return String.valueOf(m.getMeetingNumber());
    }

    private Uri link() {
        // Peeks without consuming the intent, so a later idle() still launches the started
        // activity.
        return shadowOf(ctx).peekNextStartedActivity().getData();
    }

    private static ConfMgr cm() {
        return ConfMgr.getInstance();
    }

    @Test
    public void startTheSdk() throws Exception {
        MeetingService ms = ms();
        // A ZoomSDK built through its private constructor is never initialized, yet its meeting
        // service must still report idle status and an empty meeting id.
        Constructor<ZoomSDK> c = ZoomSDK.class.getDeclaredConstructor();
        c.setAccessible(true);
        MeetingService uninitialized = c.newInstance().getMeetingService();
        ZoomSDK sdk = ZoomSDK.getInstance();
        assertTrue(sdk.isInitialized());
        MeetingHost.signIn();
        MeetingInfo m = MeetingHost.serverMeeting("Up", "", true);
        assertEquals(0, ms.startMeeting(ctx, no(m)));
        // Starting builds a zoomus link with the configured domain, the start path and the meeting
        // number as confno.
        assertEquals("zoomus://" + MeetingHost.DOMAIN + "/start?confno=" + no(m), link().toString());
        MeetingHost.idle();
        assertEquals(m.getId(), ms.getCurrentRtcMeetingID());
        assertEquals(MEETING_STATUS_IDLE, uninitialized.getMeetingStatus());
        assertEquals("", uninitialized.getCurrentRtcMeetingID());
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertEquals(0, ms.joinMeeting(ctx, no(m), "Al"));
        // Joining uses the same domain with the join path.
        assertEquals(MeetingHost.DOMAIN + "/join", link().getHost() + link().getPath());
    }

    @Test
    public void joinByNumber() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.serverMeeting("Team", "pw1", true);
        assertEquals(0, ms.joinMeeting(ctx, no(m), "Alice", "pw1"));
        MeetingHost.idle();
        // The error is zero for both events, so no code is appended to either.
        assertEquals(asList("CONNECTING", "INMEETING"), heard);
        InMeetingService in = ZoomSDK.getInstance().getInMeetingService();
        assertEquals(m.getMeetingNumber(), in.getCurrentMeetingNumber());
        assertEquals("Alice", in.getMyUserInfo().getUserName());
    }

    @Test
    public void joinByVanityIdWithOptionsAndErrors() {
        MeetingService ms = ms();
        // A second meeting with another vanity id is added first, so a match on the wrong meeting
        // would show in the number checked below.
        MeetingHost.serverMeeting("Other", "", true).setVanityId("other.room");
        MeetingInfo m = MeetingHost.serverMeeting("Room", "", true);
        m.setVanityId("team.room");
        // An empty display name is refused with code 99 before anything starts.
        assertEquals(99, ms.joinMeeting(ctx, no(m), ""));
        JoinMeetingParams p = new JoinMeetingParams();
        p.displayName = "Bo";
        p.vanityID = "team.room";
        p.meetingNo = no(m);
        // Giving both a vanity id and a number is refused the same way; the join below passes the
        // vanity id only.
        assertEquals(99, ms.joinMeetingWithParams(ctx, p));
        p.meetingNo = null;
        JoinMeetingOptions o = new JoinMeetingOptions();
        o.no_audio = o.no_video = true;
        o.no_bottom_toolbar = o.no_disconnect_audio = true;
        assertEquals(0, ms.joinMeetingWithParams(ctx, p, o));
        // The chosen options travel as query parameters of the join link, and keep_voip appears
        // exactly once.
        assertEquals("24", link().getQueryParameter("zc"));
        assertEquals(asList("1"), link().getQueryParameters("keep_voip"));
        MeetingHost.idle();
        // The vanity id lookup found the meeting that has m's number.
        assertEquals(m.getMeetingNumber(), ms.getCurrentRtcMeetingNumber());
        assertFalse(ms.tryRetrieveMicrophone());
        // A second join while already in a meeting returns 101.
        assertEquals(101, ms.joinMeeting(ctx, no(m), "Bo"));
        ms.leaveCurrentMeeting(false);
        MeetingHost.idle();
        heard.clear();
        // An unknown number is accepted at once; the failure only arrives as a status event after
        // the looper runs, followed by idle.
        assertEquals(0, ms.joinMeeting(ctx, "987654321", "Bo"));
        MeetingHost.idle();
        assertEquals(asList("FAILED" + MeetingError.MEETING_ERROR_MEETING_NOT_EXIST, "IDLE"), heard);
    }

    @Test
    public void startAsSignedInUser() {
        MeetingService ms = ms();
        MeetingHost.signIn();
        // Join before host is off, yet the signed-in host goes straight into the meeting.
        MeetingInfo m = MeetingHost.serverMeeting("Mine", "pw", false);
        assertEquals(0, ms.startMeeting(ctx, no(m)));
        MeetingHost.idle();
        assertEquals(asList("CONNECTING", "INMEETING"), heard);
        assertTrue(ms.isCurrentMeetingHost());
    }

    /**
     * Common check after a start: accepted, in the meeting with the given number and as host, then
     * left and settled, so the next start begins from idle.
     */
    private void startsAsHost(MeetingService ms, int ret, long number) {
        assertEquals(0, ret);
        MeetingHost.idle();
        assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        assertEquals(number, ms.getCurrentRtcMeetingNumber());
        assertTrue(ms.isCurrentMeetingHost());
        ms.leaveCurrentMeeting(false);
        MeetingHost.idle();
    }

    @Test
    public void startWithParamsApiUserAndInstant() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.serverMeeting("Theirs", "pw", false);
        // The meeting belongs to another user id, and no user is signed in at this point.
        m.setMeetingHostID("api-1");
        StartMeetingParams4NormalUser normal = new StartMeetingParams4NormalUser();
        normal.meetingNo = no(m);
        // Normal-user parameters with nobody signed in give 101.
        assertEquals(101, ms.startMeetingWithParams(ctx, normal));
        // With user type 5 the start without login is refused with 99; type 99 is accepted further
        // down.
        assertEquals(99, ms.startMeeting(ctx, "api-1", "tok", 5, no(m), "Api"));
        StartMeetingParamsWithoutLogin wl = new StartMeetingParamsWithoutLogin();
        wl.userId = "api-1";
        wl.zoomToken = "tok";
        wl.zoomAccessToken = "zak";
        wl.userType = 99;
        wl.displayName = "Api";
        wl.meetingNo = no(m);
        // A vanity id together with a meeting number is refused, and so is the number "0" below.
        wl.vanityID = "v";
        assertEquals(99, ms.startMeetingWithParams(ctx, wl));
        wl.vanityID = null;
        wl.meetingNo = "0";
        assertEquals(99, ms.startMeetingWithParams(ctx, wl));
        wl.meetingNo = no(m);
        int ret = ms.startMeetingWithParams(ctx, wl);
        // The access token is put into the start link as the zak parameter.
        assertEquals("zak", link().getQueryParameter("zak"));
        startsAsHost(ms, ret, m.getMeetingNumber());
        startsAsHost(ms, ms.startMeeting(ctx, "api-1", "tok", 99, no(m), "Api"), m.getMeetingNumber());
        // An instant meeting cannot be started with the without-login arguments; it returns 99.
        assertEquals(99, ms.startInstantMeeting(ctx, "api-1", "tok", 99, "Api"));
        MeetingHost.signIn();
        // Once a user is signed in, the without-login parameters give 101.
        assertEquals(101, ms.startMeetingWithParams(ctx, wl));
        heard.clear();
        // Starting another user's meeting as the signed-in user is accepted at first and fails
        // later with the web service error.
        ms.startMeetingWithParams(ctx, normal);
        MeetingHost.idle();
        assertEquals(asList("FAILED" + MeetingError.MEETING_ERROR_WEB_SERVICE_FAILED, "IDLE"), heard);
        m = MeetingHost.serverMeeting("Mine", "", false);
        normal.meetingNo = no(m);
        startsAsHost(ms, ms.startMeetingWithParams(ctx, normal), m.getMeetingNumber());
        assertEquals(0, ms.startInstantMeeting(ctx));
        MeetingHost.idle();
        long instant = ms.getCurrentRtcMeetingNumber();
        // The instant meeting gets a fresh non-zero number and is hosted by the signed-in user's
        // id.
        assertTrue(instant != 0 && instant != m.getMeetingNumber());
        assertEquals("user-hana", PTApp.getInstance().getActiveMeetingItem().getMeetingHostID());
        startsAsHost(ms, 0, instant);
    }

    @Test
    public void waitingForHostAndConfFailTable() {
        MeetingService ms = ms();
        // Only the fail list is given, so prompts are ignored and just the onMeetingFail codes are
        // kept.
        InMeetingServiceListener in = MeetingPromptsTest.recorder(null, null, inFails);
        ZoomSDK.getInstance().getInMeetingService().addListener(in);
        try {
            MeetingInfo m = MeetingHost.serverMeeting("Later", "", false);
            ms.joinMeeting(ctx, no(m), "Bo");
            MeetingHost.idle();
            // With join before host off and no host present, the join stops in the waiting state.
            assertEquals(asList("CONNECTING", "WAITINGFORHOST"), heard);
            ms.leaveCurrentMeeting(false);
            MeetingHost.idle();
            assertEquals(MEETING_STATUS_IDLE, ms.getMeetingStatus());
            ms.joinMeeting(ctx, no(m), "Bo");
            MeetingHost.idle();
            // A host joining on the server side moves the waiting attendee into the meeting.
            cm().hostUserJoin("Hana", ConfMgr.ROLE_HOST);
            MeetingHost.idle();
            assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
            ms.leaveCurrentMeeting(false);
            m.setCanJoinBeforeHost(true);
            // table[i] is the error expected when the simulated conference fails with code i;
            // index 0 maps to no error.
            int[] table = {0, 4, 15, 21, 10, 5, 6, 11, 8, 9, 13, 14, 7, 12, 16, 17, 18, 19, 20, 100};
            for (int code = 0; code < table.length; code++) {
                ms.joinMeeting(ctx, no(m), "Bo");
                MeetingHost.idle();
                // The lists are cleared after the join settles, so only the events caused by the
                // failure are compared.
                heard.clear();
                inFails.clear();
                assertTrue(cm().hostFailConference(code));
                MeetingHost.idle();
                // Code 0 only ends the meeting, giving idle and no onMeetingFail; every other
                // index gives FAILED with its table value, then idle, and the same value once
                // through onMeetingFail.
                assertEquals(code == 0 ? asList("IDLE") : asList("FAILED" + table[code], "IDLE"), heard);
                assertEquals(code == 0 ? asList() : asList(table[code]), inFails);
            }
            heard.clear();
            // Signed out, the start request is accepted but fails with the web service error once
            // the looper runs.
            PTApp.getInstance().hostSignOut();
            ms.startMeeting(ctx, no(m));
            MeetingHost.idle();
            assertEquals(asList("FAILED" + MeetingError.MEETING_ERROR_WEB_SERVICE_FAILED, "IDLE"), heard);
        } finally {
            ZoomSDK.getInstance().getInMeetingService().removeListener(in);
        }
    }

    @Test
    public void leaveAndEnd() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.startAsHost("Bye");
        // hostUserJoin returns the new user's id, which is used to look up the user object.
        CmmUser bob = cm().getUserById(cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE));
        heard.clear();
        cm().hostSetE2EMeetingSecureKey(new byte[] {1});
        // The host leaves without ending: disconnecting, then idle, while the attendee stays in
        // the meeting.
        ms.leaveCurrentMeeting(false);
        MeetingHost.idle();
        assertEquals(asList("DISCONNECTING", "IDLE"), heard);
        assertTrue(bob.isInMeeting());
        assertEquals(0, ms.startMeeting(ctx, no(m)));
        MeetingHost.idle();
        bob = cm().getUserById(cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE));
        // With true the host ends the meeting: the attendee is out and the conference context is
        // gone.
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertFalse(bob.isInMeeting());
        assertNull(cm().getConfContext());
        assertEquals(MEETING_STATUS_IDLE, ms.getMeetingStatus());
        // The host is on the server before this join, so the join goes in without waiting.
        long hana = cm().hostUserJoin("Hana", ConfMgr.ROLE_HOST);
        assertEquals(0, ms.joinMeeting(ctx, no(m), "Bo"));
        MeetingHost.idle();
        CmmUser host = cm().getUserById(hana);
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        // leaveCurrentMeeting(true) from a non-host only leaves; the host is still host and still
        // in the meeting.
        assertTrue(host.isHost() && host.isInMeeting());
        assertEquals(MEETING_STATUS_IDLE, ms.getMeetingStatus());
    }

    @Test
    public void reconnectAndTheRemoteHostEndsOrRemovesMe() {
        MeetingService ms = ms();
        // Adds a marker for onMeetingLeaveComplete with its first argument, so the leave reason
        // sits between the status events in one list.
        InMeetingServiceListener in = ChatTest.listen(InMeetingServiceListener.class, (n, a) -> {
            if (n.equals("onMeetingLeaveComplete")) heard.add("LEFT" + a[0]);
        });
        ZoomSDK.getInstance().getInMeetingService().addListener(in);
        MeetingInfo m = MeetingHost.serverMeeting("Theirs", "", true);
        cm().hostUserJoin("Hana", ConfMgr.ROLE_HOST);
        ms.joinMeeting(ctx, no(m), "Bo");
        MeetingHost.idle();
        heard.clear();
        // A reconnect and then the server ending the meeting give leave reason 2; the removal
        // further down gives reason 1.
        cm().hostReconnect();
        cm().hostEndMeeting();
        MeetingHost.idle();
        // The host is added again before rejoining.
        cm().hostUserJoin("Hana", ConfMgr.ROLE_HOST);
        ms.joinMeeting(ctx, no(m), "Bo");
        MeetingHost.idle();
        cm().hostRemoveMe();
        MeetingHost.idle();
        assertEquals(asList("RECONNECTING", "INMEETING", "DISCONNECTING", "LEFT2", "IDLE",
                "CONNECTING", "INMEETING", "DISCONNECTING", "LEFT1", "IDLE"), heard);
        ZoomSDK.getInstance().getInMeetingService().removeListener(in);
    }

    @Test
    public void pauseResumeAndReturnToMeeting() {
        MeetingService ms = ms();
        ms.returnToMeeting(ctx);
        // With no meeting, returnToMeeting starts no activity.
        assertNull(shadowOf(ctx).getNextStartedActivity());
        MeetingHost.startAsHost("Audio");
        ms.pauseCurrentMeeting();
        assertTrue(ConfUI.getInstance().isAudioPaused());
        ms.resumeCurrentMeeting();
        assertFalse(ConfUI.getInstance().isAudioPaused());
        ms.returnToMeeting(ctx);
        Intent i = shadowOf(ctx).getNextStartedActivity();
        assertEquals(IntegrationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(IntegrationActivity.ACTION_RETURN_TO_CONF, i.getAction());
        // Created with this intent, the integration activity finishes at once and brings the
        // meeting activity to the front.
        assertTrue(Robolectric.buildActivity(IntegrationActivity.class, i).create().get().isFinishing());
        Intent back = shadowOf(ctx).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), back.getComponent().getClassName());
        // The flags equal reorder-to-front exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        ms.leaveCurrentMeeting(false);
        MeetingHost.idle();
        // After the meeting is left, the same intent still finishes the activity but starts
        // nothing.
        assertTrue(Robolectric.buildActivity(IntegrationActivity.class, i).create().get().isFinishing()
                && shadowOf(ctx).getNextStartedActivity() == null);
    }
}
