/*
 * Exercises dial-out from the meeting service. A helper starts a server meeting with chosen
 * call-out settings and registers a listener that appends every reported status code to a list
 * kept per test instance. Each test then dials, drives answers through the conference or PTApp
 * host hooks, and compares that list and the in-progress flag. The listener is unregistered after
 * each test.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;

import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialOutTest {
    /**
     * Status codes are kept as raw ints in arrival order, so assertions compare whole sequences
     * rather than only the last status.
     */
    private final List<Integer> heard = new ArrayList<Integer>();
    private final DialOutStatusListener listener = new DialOutStatusListener() {
        @Override
        public void onDialOutStatusChanged(int status) {
            heard.add(status);
        }
    };

    @After
    public void tearDown() {
        // Unregisters the listener added in inMeeting, so this instance's list is not fed by later
        // meetings.
        ZoomSDK.getInstance().getMeetingService().removeDialOutListener(listener);
    }

    /**
     * Adds the listener before the start so that codes from the first dial-out are captured. The
     * call-out type and telephony switch are set on the meeting info before the meeting starts.
     * The final assertion stops a test early if the meeting never reaches in-meeting.
     */
    private MeetingService inMeeting(int callOutType, boolean telephonyOff) {
        MeetingService ms = MeetingHost.sdk().getMeetingService();
        ms.addDialOutListener(listener);
        MeetingHost.signIn();
        MeetingInfo info = MeetingHost.serverMeeting("Calls", "", true);
        info.setSupportCallOutType(callOutType);
        info.setTelephonyOff(telephonyOff);
        ms.startMeeting(RuntimeEnvironment.getApplication(), String.valueOf(info.getMeetingNumber()));
        MeetingHost.idle();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        return ms;
    }

    private static CmmConfStatus conf() {
        return ConfMgr.getInstance().getConfStatusObj();
    }

    @Test
    public void callMeThroughTheConference() {
        MeetingService ms = inMeeting(1, false);
        assertTrue(ms.isDialoutSupported());
        assertTrue(ms.dialOutUser("+1 555 0100", "Hana", true));
        // With the third argument true, the number is stored as the conference's call-me number;
        // the invite path in the next test leaves it null.
        assertEquals("+1 555 0100", conf().getCallMeNumber());
        assertTrue(ms.isDialOutInProgress());
        conf().hostAnswerCallMe(DialOutStatus.DIALOUT_STATUS_RINGING);
        conf().hostAnswerCallMe(DialOutStatus.DIALOUT_STATUS_ACCEPTED);
        // The dial plus RINGING and ACCEPTED produce four codes, after which no dial-out is in
        // progress.
        assertEquals(Arrays.asList(1, 2, 3, 8), heard);
        assertFalse(ms.isDialOutInProgress());
    }

    @Test
    public void inviteByPhoneThroughPTApp() {
        MeetingService ms = inMeeting(1, false);
        assertTrue(ms.dialOutUser("+1 555 0199", "Bob", false));
        assertTrue(ms.isDialOutInProgress());
        assertNull(conf().getCallMeNumber());
        PTApp.getInstance().hostAnswerCallOut(DialOutStatus.DIALOUT_STATUS_BUSY);
        assertEquals(Arrays.asList(1, 2, 4), heard);
        assertFalse(ms.isDialOutInProgress());
        assertTrue(ms.dialOutUser("+1 555 0199", "Bob", false));
        // UNKNOWN adds no code after 1 and 2, yet the next dialOutUser succeeds. This answer
        // therefore still ends the dial-out, since one in progress would refuse a new call, as the
        // next test shows.
        PTApp.getInstance().hostAnswerCallOut(DialOutStatus.DIALOUT_STATUS_UNKNOWN);
        assertEquals(Arrays.asList(1, 2, 4, 1, 2), heard);
        assertTrue(ms.dialOutUser("+1 555 0199", "Bob", false));
        PTApp.getInstance().hostAnswerCallOut(DialOutStatus.DIALOUT_STATUS_ACCEPTED);
        assertEquals(Arrays.asList(1, 2, 4, 1, 2, 1, 2, 3, 8), heard);
        // The accepted phone invite adds a second meeting user next to the host.
        assertEquals(2, ZoomSDK.getInstance().getInMeetingService().getInMeetingUserCount());
    }

    @Test
    public void oneDialOutAtATimeAndCancel() {
        MeetingService ms = inMeeting(1, false);
        assertFalse(ms.cancelDialOut(true));
        assertTrue(ms.dialOutUser("+1 555 0100", "Hana", true));
        // While any dial-out is in progress, a second one is refused, whether it is call-me or
        // invite and whatever the number.
        assertFalse(ms.dialOutUser("+1 555 0199", "Bob", false));
        assertFalse(ms.dialOutUser("+1 555 0101", "Hana", true));
        assertTrue(ms.cancelDialOut(true));
        assertFalse(ms.isDialOutInProgress());
        assertTrue(ms.dialOutUser("+1 555 0199", "Bob", false));
        assertFalse(ms.dialOutUser("+1 555 0100", "Hana", true));
        assertTrue(ms.cancelDialOut(false));
        assertFalse(ms.isDialOutInProgress());
        assertFalse(ms.cancelDialOut(false));
        // The call-me dial and its cancel give 1 and 11; the invite gives 1 and 2, and its cancel
        // 10 and 11; refused calls add nothing.
        assertEquals(Arrays.asList(1, 11, 1, 2, 10, 11), heard);
    }

    @Test
    public void supportFollowsTheMeetingAndNothingOutsideOne() {
        MeetingService ms = inMeeting(0, false);
        assertFalse(ms.isDialoutSupported());
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        ms = inMeeting(1, true);
        // Call-out type 1 is not enough when telephony is off.
        assertFalse(ms.isDialoutSupported());
        assertFalse(ms.dialOutUser("+1 555 0199", "Bob", false) || ms.dialOutUser("+1 555 0100", "Hana", true));
        ms.leaveCurrentMeeting(true);
        MeetingHost.idle();
        // Cleared after leaving, so the final check covers only calls made outside a meeting,
        // which all fail without events.
        heard.clear();
        assertFalse(ms.isDialOutInProgress());
        assertFalse(ms.cancelDialOut(false));
        assertFalse(ms.dialOutUser("+1 555 0100", "Hana", true));
        assertFalse(ms.dialOutUser("+1 555 0199", "Bob", false));
        assertFalse(ms.isDialoutSupported());
        assertTrue(heard.isEmpty());
    }
}
