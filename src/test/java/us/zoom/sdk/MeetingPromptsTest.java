/*
 * Drives the SDK's in-meeting prompts (password or display name, webinar registration, closing
 * another meeting) through a proxy listener that records each prompt as a string and keeps the
 * handler the SDK passes with it. Each test resets the SDK through MeetingHost and sets up a
 * meeting on the simulated server. It then joins or starts the meeting, answers through the stored
 * handler and checks the next prompt, the meeting status and the user info. next() must follow
 * every action, because prompts only arrive once the main looper and the started activities have
 * run.
 */
package us.zoom.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static us.zoom.sdk.MeetingStatus.*;

import android.app.Application;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetingPromptsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final List<String> asked = new ArrayList<String>();
    /**
     * One-element array so the proxy's lambda can replace the handler carried by the latest
     * prompt; it stays null until a prompt arrives.
     */
    private final InMeetingEventHandler[] handler = new InMeetingEventHandler[1];
    /**
     * Built with no fail list, so onMeetingFail calls are ignored in this class.
     */
    private final InMeetingServiceListener listener = recorder(asked, handler, null);

    /** Records the prompts (name and flags) with the handler they give, and the onMeetingFail codes. */
    static InMeetingServiceListener recorder(List<String> asked, InMeetingEventHandler[] handler, List<Integer> fails) {
        // A dynamic proxy answers every listener method, so no stub is needed for each callback;
        // any method not matched below just returns null.
        return (InMeetingServiceListener) Proxy.newProxyInstance(InMeetingServiceListener.class.getClassLoader(),
                new Class<?>[] {InMeetingServiceListener.class}, (p, m, a) -> {
                    String name = m.getName();
                    // equals and hashCode go by identity, so the SDK's addListener and
                    // removeListener can find this same proxy.
                    if (name.equals("equals")) {
                        return p == a[0];
                    } else if (name.equals("hashCode")) {
                        return System.identityHashCode(p);
                    } else if (name.equals("onMeetingFail") && fails != null) {
                        fails.add((Integer) a[0]);
                    } else if (name.contains("Need") && asked != null) {
                        StringBuilder s = new StringBuilder(name);
                        // The argument array is null for a callback without parameters, so an
                        // empty array is used instead.
                        for (Object o : a != null ? a : new Object[0]) {
                            if (o instanceof InMeetingEventHandler) {
                                handler[0] = (InMeetingEventHandler) o;
                            } else {
                                s.append(' ').append(o);
                            }
                        }
                        asked.add(s.toString());
                    }
                    return null;
                });
    }

    @After
    public void tearDown() {
        // The SDK is one instance shared by all tests, so the listener must come off, or it would
        // record prompts from later tests.
        ZoomSDK.getInstance().getInMeetingService().removeListener(listener);
    }

    private MeetingService ms() {
        // Resets first and adds the listener after, so events fired while the previous meeting is
        // left are not recorded.
        ZoomSDK sdk = MeetingHost.sdk();
        sdk.getInMeetingService().addListener(listener);
        return sdk.getMeetingService();
    }

    private String join(MeetingService ms, MeetingInfo m, String password) {
        // A zero return only means the request was accepted; the prompt shows up in the returned
        // value once next() has run the looper.
        assertEquals(0, ms.joinMeeting(ctx, String.valueOf(m.getMeetingNumber()), "Alice", password));
        return next();
    }

    private String next() {
        MeetingHost.idle();
        // Returns only the latest prompt and clears the list, so each call sees just what the last
        // action caused; null means no prompt was asked.
        String last = asked.isEmpty() ? null : asked.get(asked.size() - 1);
        asked.clear();
        return last;
    }

    /**
     * Expected when the password is missing but the name is known; the instant start below gets
     * the two flags reversed when the signed-in user has an empty name.
     */
    private static final String NEED_PASSWORD = "onMeetingNeedPasswordOrDisplayName true false";

    @Test
    public void passwordAskedAndAnswered() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.serverMeeting("Locked", "s3cret", true);
        assertEquals(NEED_PASSWORD, join(ms, m, null));
        // An empty name in the answer keeps the display name that was given to joinMeeting.
        handler[0].setMeetingNamePassword("s3cret", "");
        assertNull(next());
        assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        assertEquals("Alice", ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getUserName());
        ms.leaveCurrentMeeting(true);
        // A profile with an empty name makes the instant start ask for a name only.
        PTApp.getInstance().hostSignIn(new PTUserProfile("", "x@example.test", "user-x"));
        ms.startInstantMeeting(ctx);
        assertEquals("onMeetingNeedPasswordOrDisplayName false true", next());
        handler[0].setMeetingNamePassword(null, "Xi");
        assertNull(next());
        assertEquals("Xi", ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getUserName());
    }

    @Test
    public void wrongOrMissingPasswordAsksAgain() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.serverMeeting("Locked", "s3cret", true);
        // A wrong password passed to joinMeeting prompts the same way a missing one does.
        assertEquals(NEED_PASSWORD, join(ms, m, "guess"));
        handler[0].setMeetingNamePassword("wrong", "Al");
        assertEquals(NEED_PASSWORD, next());
        handler[0].setMeetingNamePassword("", "Al");
        assertEquals(NEED_PASSWORD, next());
        // While the prompt is unanswered, the meeting stays connecting and there is no user list
        // yet.
        assertEquals(MEETING_STATUS_CONNECTING, ms.getMeetingStatus());
        assertNull(ZoomSDK.getInstance().getInMeetingService().getInMeetingUserList());
        // A null name here keeps the name from the earlier, rejected answer.
        handler[0].setMeetingNamePassword("s3cret", null);
        next();
        assertEquals("Al", ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getUserName());
        ms.leaveCurrentMeeting(false);
        // With the right password given up front, no prompt is asked, so next() returns null.
        assertNull(join(ms, m, "s3cret"));
        assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        ms.leaveCurrentMeeting(false);
        // Leaving while the password prompt is still open must bring the status back to idle.
        join(ms, m, null);
        ms.leaveCurrentMeeting(false);
        MeetingHost.idle();
        assertEquals(MEETING_STATUS_IDLE, ms.getMeetingStatus());
    }

    @Test
    public void webinarRegistration() {
        MeetingService ms = ms();
        MeetingInfo m = MeetingHost.serverMeeting("Webinar", "", true);
        // Extended type 2 with registration required leads to the webinar prompts below instead of
        // the password prompt.
        m.setExtendMeetingType(2);
        m.setWebinarNeedRegister(true);
        assertEquals("onJoinWebinarNeedUserNameAndEmail", join(ms, m, null));
        // The first argument is the email; an empty one is not enough, and the SDK then asks for
        // registration instead of joining.
        handler[0].setRegisterWebinarInfo("", "Wes", false);
        assertEquals("onWebinarNeedRegister", next());
        assertEquals(MEETING_STATUS_CONNECTING, ms.getMeetingStatus());
        handler[0].setRegisterWebinarInfo("wes@example.test", "Wes", false);
        assertNull(next());
        assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        assertEquals("Wes", ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getUserName());
        assertEquals("wes@example.test", ZoomSDK.getInstance().getInMeetingService().getMyUserInfo().getEmail());
        ms.leaveCurrentMeeting(false);
        assertEquals("onJoinWebinarNeedUserNameAndEmail", join(ms, m, null));
        // Answering with no email or name and true as the third argument ends the join, and the
        // status goes back to idle.
        handler[0].setRegisterWebinarInfo(null, null, true);
        next();
        assertEquals(MEETING_STATUS_IDLE, ms.getMeetingStatus());
    }

    @Test
    public void closeOtherMeetingFirst() {
        MeetingService ms = ms();
        MeetingHost.signIn();
        MeetingInfo m = MeetingHost.serverMeeting("Second", "", true);
        // The simulated server reports another meeting still running, so the start must first ask
        // to close it.
        ConfMgr.getInstance().hostSetOtherMeetingRunning(true);
        ms.startMeeting(ctx, String.valueOf(m.getMeetingNumber()));
        assertEquals("onMeetingNeedColseOtherMeeting", next());
        assertEquals(MEETING_STATUS_CONNECTING, ms.getMeetingStatus());
        // The first call ends the other meeting and lets the start go on to in-meeting.
        assertTrue(handler[0].endOtherMeeting());
        next();
        assertEquals(MEETING_STATUS_INMEETING, ms.getMeetingStatus());
        // Once the meeting is under way, a second call on the same handler returns false and
        // raises no further prompt.
        assertFalse(handler[0].endOtherMeeting());
        assertEquals(asList(), asked);
    }
}
