/*
 * Robolectric tests for InviteRoomSystemHelper cover reading H.323 gateway data and room devices,
 * calling out to a room system, and sending pairing codes. Setup goes through inMeeting, which
 * registers the shared listener, signs in, starts a server meeting with H.323 on or off, and
 * checks that the meeting is live; tearDown removes the listener after each test. Server behaviour
 * is shaped through PTApp and MeetingHelper host* calls. The listener appends every call-out
 * status, and every pairing result followed by its meeting id, to heard, so whole event sequences
 * can be asserted in order.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.InviteRoomSystemHelper.CallOutRoomSystemStatus.*;
import static us.zoom.sdk.InviteRoomSystemHelper.PairingRoomSystemResult.*;

import com.zipow.videobox.ptapp.MeetingHelper;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomSystemTest {
    private final List<Object> heard = new ArrayList<Object>();
    private final InviteRoomSystemListener listener = new InviteRoomSystemListener() {
        @Override
        public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingId) {
            // Each pairing result takes two entries, the result and then its meeting id, which is
            // why the expected lists alternate between them.
            heard.add(result);
            heard.add(meetingId);
        }

        @Override
        public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
            heard.add(status);
        }
    };

    @After
    public void tearDown() {
        // Pairs with addEventListener in inMeeting, so the next test starts without this instance
        // registered.
        helper().removeEventListener(listener);
    }

    private static InviteRoomSystemHelper helper() {
        return ZoomSDK.getInstance().getMeetingService().getInviteRoomSystemHelper();
    }

    private static MeetingHelper server() {
        return PTApp.getInstance().getMeetingHelper();
    }

    private MeetingInfo inMeeting(boolean h323) {
        MeetingService ms = MeetingHost.sdk().getMeetingService();
        helper().addEventListener(listener);
        MeetingHost.signIn();
        MeetingInfo info = MeetingHost.serverMeeting("Rooms", "", true);
        // H.323 is set on the server meeting before startMeeting, so isInviteRoomSystemSupported
        // reflects it once the meeting is in progress.
        info.setIsH323Enabled(h323);
        ms.startMeeting(RuntimeEnvironment.getApplication(), String.valueOf(info.getMeetingNumber()));
        MeetingHost.idle();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        return info;
    }

    @Test
    public void inviteARoomSystem() {
        inMeeting(true);
        assertTrue(ZoomSDK.getInstance().getMeetingService().isInviteRoomSystemSupported());
        PTApp.getInstance().hostSetH323Gateway("127.0.0.1;gw.example.test");
        PTApp.getInstance().hostSetH323Password("4321");
        // The gateway string is split on ";" into one address per entry; an empty string gives
        // null, as callOutRulesAndCancel checks.
        assertArrayEquals(new String[] {"127.0.0.1", "gw.example.test"}, helper().getH323Address());
        assertEquals("4321", helper().getH323Password());
        // Devices already present are counted first, so the new ones can be found by index after
        // them.
        int known = helper().getRoomDevices().size();
        server().hostAddRoomDevice(new RoomDevice("Board room", "", "8001", 1, 2));
        // This device has no address in either field and is expected to be left out. The three
        // additions therefore grow the list by two, with Board room at index known and Lab right
        // after.
        server().hostAddRoomDevice(new RoomDevice("Broken", "", null, 1, 2));
        server().hostAddRoomDevice(new RoomDevice("Lab", "127.0.0.9", "", 2, 1));
        List<RoomSystemDevice> devices = helper().getRoomDevices();
        assertEquals(known + 2, devices.size());
        RoomSystemDevice board = devices.get(known);
        assertEquals("8001", board.getAddress());
        assertEquals("127.0.0.9", devices.get(known + 1).getAddress());
        assertTrue(helper().callOutRoomSystem(board));
        MeetingHost.idle();
        // Answer 0 completes the call, so the Ring from callOutRoomSystem is followed by Success.
        server().hostAnswerRoomCall(0);
        MeetingHost.idle();
        assertEquals(Arrays.<Object>asList(CallOutRoomSystem_Ring, CallOutRoomSystem_Success), heard);
    }

    @Test
    public void callOutRulesAndCancel() {
        inMeeting(false);
        MeetingService ms = ZoomSDK.getInstance().getMeetingService();
        // H.323 is off here, yet callOutRoomSystem below still starts a call, so the supported
        // flag does not gate it.
        assertFalse(ms.isInviteRoomSystemSupported());
        PTApp.getInstance().hostSetH323Gateway("");
        assertNull(helper().getH323Address());
        RoomSystemDevice dev = new RoomSystemDevice("Lab", "127.0.0.9", null, 1, 2);
        // Trace: cancel with nothing pending is false, and a second call while one rings is false.
        // Cancel then clears the call without adding a status. Answers 2 and 3 end the later calls
        // with Timeout and Failed, giving Ring, Ring, Timeout, Ring, Failed.
        assertFalse(helper().cancelCallOutRoomSystem());
        assertTrue(helper().callOutRoomSystem(dev));
        assertFalse(helper().callOutRoomSystem(dev));
        assertTrue(helper().cancelCallOutRoomSystem());
        assertFalse(server().isRoomCallPending());
        assertTrue(helper().callOutRoomSystem(dev));
        server().hostAnswerRoomCall(2);
        assertTrue(helper().callOutRoomSystem(dev));
        server().hostAnswerRoomCall(3);
        MeetingHost.idle();
        assertEquals(Arrays.<Object>asList(CallOutRoomSystem_Ring, CallOutRoomSystem_Ring, CallOutRoomSystem_Timeout,
                CallOutRoomSystem_Ring, CallOutRoomSystem_Failed), heard);
        assertTrue(helper().callOutRoomSystem(dev));
        // Leaving the meeting drops the pending call; after that, both the support check and
        // callOutRoomSystem return false.
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertFalse(server().isRoomCallPending());
        assertFalse(ms.isInviteRoomSystemSupported());
        assertFalse(helper().callOutRoomSystem(dev));
    }

    @Test
    public void pairingCodeInAndOutsideTheMeeting() {
        MeetingInfo current = inMeeting(false);
        MeetingInfo other = MeetingHost.serverMeeting("Other", "", true);
        long cur = current.getMeetingNumber(), oth = other.getMeetingNumber();
        server().hostAddParingCode("P-1");
        server().hostAddParingCode("P-2");
        // Sign-out comes after the codes are registered. Every send returns true, and the outcome
        // arrives only through the listener.
        PTApp.getInstance().hostSignOut();
        // Trace: while signed out, pairing the other meeting gives No_Privilege, but the current
        // one succeeds with P-1. P-1 a second time and NOPE give Paringcode_Not_Exist. Meeting
        // 424242 gives Meeting_Not_Exist without using up P-2, which then pairs oth once signed in
        // outside the meeting.
        assertTrue(helper().sendMeetingPairingCode(oth, "P-1"));
        assertTrue(helper().sendMeetingPairingCode(cur, "P-1"));
        assertTrue(helper().sendMeetingPairingCode(cur, "P-1"));
        assertTrue(helper().sendMeetingPairingCode(cur, "NOPE"));
        assertTrue(helper().sendMeetingPairingCode(424242L, "P-2"));
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        MeetingHost.idle();
        MeetingHost.signIn();
        assertTrue(helper().sendMeetingPairingCode(oth, "P-2"));
        MeetingHost.idle();
        assertEquals(Arrays.<Object>asList(PairingRoomSystem_No_Privilege, oth, PairingRoomSystem_Success, cur,
                PairingRoomSystem_Paringcode_Not_Exist, cur, PairingRoomSystem_Paringcode_Not_Exist, cur,
                PairingRoomSystem_Meeting_Not_Exist, 424242L, PairingRoomSystem_Success, oth), heard);
    }
}
