/*
 * Robolectric tests drive the SDK's cloud-recording, waiting-room and live-stream controllers
 * through host and attendee meetings, checking return codes, state queries and listener callbacks.
 * Each test starts with MeetingHost.sdk(), then shapes meeting state through ConfMgr's host* calls
 * before or after MeetingHost.startAsHost or ShareAnnotationTest.joinAsAttendee. Where callbacks
 * must have arrived, MeetingHost.idle() runs before the assertions. Controllers come from
 * service(), and any listener a test adds is removed in a finally block or right after use. The
 * error checks expect SDKERR_WRONG_USEAGE before a meeting exists or in the wrong state, and
 * SDKERR_NO_PERMISSION when the user lacks the rights.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_NO_PERMISSION;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_SUCCESS;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_WRONG_USEAGE;

import com.zipow.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.sdk.InMeetingLiveStreamController.InMeetingLiveStreamListener;
import us.zoom.sdk.InMeetingLiveStreamController.LiveStreamChannel;
import us.zoom.sdk.InMeetingLiveStreamController.MobileRTCLiveStreamStatus;
import us.zoom.sdk.InMeetingWaitingRoomController.InMeetingWaitingRoomListener;

@RunWith(RobolectricTestRunner.class)
public class RecordWaitingRoomLiveStreamTest {
    /**
     * Fetched on every call rather than kept in a field, so each test reads the in-meeting service
     * as it stands after its own setup.
     */
    private static InMeetingService service() {
        return ZoomSDK.getInstance().getInMeetingService();
    }

    @Test
    public void recordsToTheCloudAsHost() {
        MeetingHost.sdk();
        // Recording rights are granted before the meeting starts. cloudRecordRights shows that a
        // host meeting started without them reports isCloudRecordEnabled false and
        // SDKERR_NO_PERMISSION.
        ConfMgr.getInstance().hostSetCloudRecordingAllowed(true);
        MeetingHost.startAsHost("Record");
        InMeetingCloudRecordController rec = service().getInMeetingCloudRecordController();
        assertTrue(rec.isCloudRecordEnabled());
        assertEquals(SDKERR_SUCCESS, rec.startCloudRecord());
        assertTrue(rec.isCloudRecordInProgress() && rec.isMeetingBeingRecording());
        // Pause and resume only toggle isCloudRecordPaused; the progress and being-recorded flags
        // are checked again only after the stop.
        assertEquals(SDKERR_SUCCESS, rec.pauseCloudRecord());
        assertTrue(rec.isCloudRecordPaused());
        assertEquals(SDKERR_SUCCESS, rec.resumeCloudRecord());
        assertFalse(rec.isCloudRecordPaused());
        assertEquals(SDKERR_SUCCESS, rec.stopCloudRecord());
        assertFalse(rec.isCloudRecordInProgress() || rec.isMeetingBeingRecording());
    }

    @Test
    public void cloudRecordRights() {
        MeetingHost.sdk();
        InMeetingCloudRecordController rec = service().getInMeetingCloudRecordController();
        // With no meeting yet, start and stop return SDKERR_WRONG_USEAGE rather than
        // SDKERR_NO_PERMISSION.
        assertEquals(SDKERR_WRONG_USEAGE, rec.startCloudRecord());
        assertEquals(SDKERR_WRONG_USEAGE, rec.stopCloudRecord());
        MeetingHost.startAsHost("Not allowed");
        assertFalse(rec.isCloudRecordEnabled());
        assertEquals(SDKERR_NO_PERMISSION, rec.startCloudRecord());
        assertEquals(SDKERR_NO_PERMISSION, rec.pauseCloudRecord());
        assertEquals(SDKERR_NO_PERMISSION, rec.resumeCloudRecord());
        // sdk() is called again and recording is allowed this time, so the NO_PERMISSION results
        // below come from the attendee role and not from the missing setting.
        MeetingHost.sdk();
        ConfMgr.getInstance().hostSetCloudRecordingAllowed(true);
        ShareAnnotationTest.joinAsAttendee(1);
        assertFalse(rec.isCloudRecordEnabled());
        assertEquals(SDKERR_NO_PERMISSION, rec.startCloudRecord());
        assertEquals(SDKERR_NO_PERMISSION, rec.stopCloudRecord());
        assertEquals(SDKERR_NO_PERMISSION, rec.resumeCloudRecord());
        assertFalse(rec.isCloudRecordInProgress());
        // The first flag feeds isMeetingBeingRecording and the second isRecordingMeetingOnCloud,
        // so (true, false) yields the string "true false" and (false, true) turns cloud recording
        // on.
        ConfMgr.getInstance().getRecordMgr().hostSetOthersRecording(true, false);
        assertEquals("true false", rec.isMeetingBeingRecording() + " " + rec.isRecordingMeetingOnCloud());
        ConfMgr.getInstance().getRecordMgr().hostSetOthersRecording(false, true);
        assertTrue(rec.isRecordingMeetingOnCloud());
    }

    @Test
    public void waitingRoomAsHost() {
        MeetingHost.sdk();
        // The flags are waiting-room support and the on-entry flag. With (true, false), support is
        // on and isWaitingRoomOnEntryFlagOn starts false; waitingRoomNeedsHostRights covers (true,
        // true) and (false, false).
        ConfMgr.getInstance().hostSetWaitingRoom(true, false);
        MeetingHost.startAsHost("Lobby");
        InMeetingWaitingRoomController wr = service().getInMeetingWaitingRoomController();
        final List<String> heard = new ArrayList<String>();
        // Each callback is recorded as "join <id>" or "left <id>", so event order and ids can be
        // compared as plain strings.
        InMeetingWaitingRoomListener l = new InMeetingWaitingRoomListener() {
            public void onWatingRoomUserJoin(long userId) {
                heard.add("join " + userId);
            }

            public void onWatingRoomUserLeft(long userId) {
                heard.add("left " + userId);
            }
        };
        wr.addListener(l);
        try {
            assertTrue(wr.isSupportWaitingRoom());
            assertFalse(wr.isWaitingRoomOnEntryFlagOn());
            assertEquals(SDKERR_SUCCESS, wr.enableWaitingRoomOnEntry(true));
            assertTrue(wr.isWaitingRoomOnEntryFlagOn());
            // Bob joins after the on-entry flag is turned on, so he is expected in the waiting
            // room. The listener and list checks follow MeetingHost.idle(), by which point the
            // join event must have been delivered.
            long bob = ConfMgr.getInstance().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
            MeetingHost.idle();
            assertEquals(Arrays.asList("join " + bob), heard);
            assertEquals(Arrays.asList(bob), wr.getWaitingRoomUserLst());
            InMeetingUserInfo info = wr.getWaitingRoomUserInfoByID(bob);
            assertEquals("Bob", info.getUserName());
            assertTrue(info.isInWaitingRoom());
            // A user who is still waiting is absent from the in-meeting user list.
            assertFalse(service().getInMeetingUserList().contains(bob));

            // Admitting fires a "left" event for the waiting room, empties its list and puts Bob
            // last in the in-meeting list, where he is found by name.
            assertEquals(SDKERR_SUCCESS, wr.admitToMeeting(bob));
            MeetingHost.idle();
            assertEquals("left " + bob, heard.get(heard.size() - 1));
            assertTrue(wr.getWaitingRoomUserLst().isEmpty());
            List<Long> users = service().getInMeetingUserList();
            assertEquals("Bob", service().getUserInfoById(users.get(users.size() - 1)).getUserName());
            // Bob's id is re-read from the in-meeting list and used from here on, so the remaining
            // calls do not depend on the waiting-room id carrying over.
            bob = users.get(users.size() - 1);
            // Admitting someone already in the meeting returns SDKERR_WRONG_USEAGE, as does
            // putting someone who is already waiting back into the waiting room further down.
            assertEquals(SDKERR_WRONG_USEAGE, wr.admitToMeeting(bob));

            assertEquals(SDKERR_SUCCESS, wr.putInWaitingRoom(bob));
            MeetingHost.idle();
            assertEquals("join " + bob, heard.get(heard.size() - 1));
            assertEquals(Arrays.asList(bob), wr.getWaitingRoomUserLst());
            assertEquals(SDKERR_WRONG_USEAGE, wr.putInWaitingRoom(bob));
            // When a waiting user leaves the meeting, the listener hears "left", and
            // getUserInfoById still returns info for him with isInWaitingRoom false.
            ConfMgr.getInstance().hostUserLeave(bob);
            MeetingHost.idle();
            assertEquals("left " + bob, heard.get(heard.size() - 1));
            assertFalse(service().getUserInfoById(bob).isInWaitingRoom());
        } finally {
            wr.removeListener(l);
        }
    }

    @Test
    public void waitingRoomNeedsHostRights() {
        MeetingHost.sdk();
        // Both support and on-entry are on, so the attendee's own node id is admitted through
        // hostAdmit before the controller calls are made from inside the meeting.
        ConfMgr.getInstance().hostSetWaitingRoom(true, true);
        ShareAnnotationTest.joinAsAttendee(1);
        ConfMgr.getInstance().hostAdmit(ConfMgr.getInstance().getMyself().getNodeId());
        InMeetingWaitingRoomController wr = service().getInMeetingWaitingRoomController();
        final List<String> heard = new ArrayList<String>();
        // Whatever ChatTest.listen passes as n lands in heard. The test expects nothing to arrive
        // while the user is only an attendee, even when Bob joins.
        InMeetingWaitingRoomListener l = ChatTest.listen(InMeetingWaitingRoomListener.class, (n, a) -> heard.add(n));
        wr.addListener(l);
        long bob = ConfMgr.getInstance().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        MeetingHost.idle();
        wr.removeListener(l);
        assertTrue(heard.isEmpty());
        // Without host rights the change is refused and the flag stays on. The list and user-info
        // queries below return null, not an empty list.
        assertEquals(SDKERR_NO_PERMISSION, wr.enableWaitingRoomOnEntry(false));
        assertTrue(wr.isWaitingRoomOnEntryFlagOn());
        assertEquals(SDKERR_NO_PERMISSION, wr.putInWaitingRoom(bob));
        assertEquals(SDKERR_NO_PERMISSION, wr.admitToMeeting(bob));
        assertNull(wr.getWaitingRoomUserLst());
        assertNull(wr.getWaitingRoomUserInfoByID(bob));
        // Turning support off clears both support queries, and an attendee can read them.
        ConfMgr.getInstance().hostSetWaitingRoom(false, false);
        assertFalse(wr.isSupportWaitingRoom() || wr.isSupportWaitingRoomUponEntryFeature());
    }

    @Test
    public void liveStreamsAsHost() {
        MeetingHost.sdk();
        // Only "yt" has a URL. The test expects "fb", whose URL is empty, to be left out of
        // getLiveStreamChannels, so exactly one channel is listed.
        ConfMgr.getInstance().hostAddLiveChannel("yt", "https://live.example.test/yt");
        ConfMgr.getInstance().hostAddLiveChannel("fb", "");
        MeetingHost.startAsHost("Live");
        InMeetingLiveStreamController live = service().getInMeetingLiveStreamController();
        final List<MobileRTCLiveStreamStatus> heard = new ArrayList<MobileRTCLiveStreamStatus>();
        InMeetingLiveStreamListener l = new InMeetingLiveStreamListener() {
            public void onLiveStreamStatusChange(MobileRTCLiveStreamStatus status) {
                heard.add(status);
            }
        };
        live.addListener(l);
        try {
            List<LiveStreamChannel> channels = live.getLiveStreamChannels();
            assertEquals(1, channels.size());
            assertEquals("yt", channels.get(0).getChannelkey());
            assertEquals("https://live.example.test/yt", channels.get(0).getLiveStreamUrl());
            assertEquals(SDKERR_SUCCESS, live.startLiveStreamWithStreamingURL("rtmp://push.test/app", "k1", "https://watch.test/1"));
            assertEquals(Arrays.asList(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed), heard);
            assertEquals("rtmp://push.test/app/k1", ConfMgr.getInstance().getConfContext().getLiveStreamingUrl());
            assertEquals("https://watch.test/1", ConfMgr.getInstance().getConfContext().getLiveBroadcastUrl());
            assertEquals(SDKERR_SUCCESS, live.stopLiveStream());
            // hostSetLiveStreamAnswer shapes how later starts end. With 1 and 2, start still
            // returns SDKERR_SUCCESS, and the outcome shows only through the listener. After the
            // first success, the stop and these two starts are expected to add two
            // StartFailedOrEnded and one StartTimeout.
            ConfMgr.getInstance().hostSetLiveStreamAnswer(1);
            assertEquals(SDKERR_SUCCESS, live.startLiveStreamWithStreamingURL("rtmp://push.test/app", "k3", "https://watch.test/3"));
            ConfMgr.getInstance().hostSetLiveStreamAnswer(2);
            assertEquals(SDKERR_SUCCESS, live.startLiveStreamWithStreamingURL("rtmp://push.test/app", "k4", "https://watch.test/4"));
            // Answer 0 is restored so the k2 start below succeeds. The stop right after fails with
            // SDKERR_WRONG_USEAGE because no stream is live after the failed starts.
            ConfMgr.getInstance().hostSetLiveStreamAnswer(0);
            assertEquals(Arrays.asList(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed,
                    MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded,
                    MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded,
                    MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout), heard);
            assertEquals(SDKERR_WRONG_USEAGE, live.stopLiveStream());
            assertEquals(SDKERR_SUCCESS, live.startLiveStreamWithStreamingURL("rtmp://push.test/app/", "k2", "https://watch.test/2"));
            assertEquals("rtmp://push.test/app/k2", ConfMgr.getInstance().getConfContext().getLiveStreamingUrl());
            // An empty stream key is rejected with SDKERR_INVALID_PARAMETER.
            assertEquals(SDKERR_INVALID_PARAMETER, live.startLiveStreamWithStreamingURL("rtmp://x", "", "https://w"));
        } finally {
            live.removeListener(l);
        }
    }

    @Test
    public void liveStreamErrors() {
        MeetingHost.sdk();
        InMeetingLiveStreamController live = service().getInMeetingLiveStreamController();
        // Outside a meeting the channel list is null. In a host meeting with no channels it is an
        // empty list, and starting then gives SDKERR_NO_PERMISSION.
        assertNull(live.getLiveStreamChannels());
        assertEquals(SDKERR_WRONG_USEAGE, live.startLiveStreamWithStreamingURL("rtmp://x", "k", "https://w"));
        assertEquals(SDKERR_WRONG_USEAGE, live.stopLiveStream());
        MeetingHost.startAsHost("No channels");
        assertTrue(live.getLiveStreamChannels().isEmpty());
        assertEquals(SDKERR_NO_PERMISSION, live.startLiveStreamWithStreamingURL("rtmp://x", "k", "https://w"));
        MeetingHost.sdk();
        ConfMgr.getInstance().hostAddLiveChannel("yt", "https://live.example.test/yt");
        // An attendee is refused even with a channel configured, and a refused start leaves the
        // live-streaming URL null.
        ShareAnnotationTest.joinAsAttendee(1);
        assertEquals(SDKERR_NO_PERMISSION, live.startLiveStreamWithStreamingURL("rtmp://x", "k", "https://w"));
        assertEquals(SDKERR_NO_PERMISSION, live.stopLiveStream());
        assertNull(ConfMgr.getInstance().getConfContext().getLiveStreamingUrl());
    }
}
