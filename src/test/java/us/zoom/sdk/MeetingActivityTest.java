/*
 * Drives MeetingActivity and a subclass through Robolectric while MeetingHost and the ConfMgr host
 * hooks shape the meeting. Each test first builds a meeting state, then opens the screen with open
 * and checks that the screen's methods read and change the same state the SDK services report.
 * Dialogs are answered through the latest ShadowAlertDialog and pick, and activities the screen
 * starts are read from its shadow through started. Outside a meeting the same methods find nothing
 * to act on.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import com.zipow.nydus.NydusUtil;
import com.zipow.videobox.IntegrationActivity;
import com.zipow.videobox.JoinByURLActivity;
import com.zipow.videobox.PListActivity;
import com.zipow.videobox.SimpleInMeetingActivity;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.fragment.ConfChatFragment;
import com.zipow.videobox.fragment.meeting.qa.ZMQAPanelistViewerFragment;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.androidlib.widget.ZMIgnoreKeyboardLayout;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {
    /**
     * Overrides isAlwaysFullScreen to false; the first test shows this screen lacks
     * FLAG_FULLSCREEN while the base activity has it.
     */
    public static class AppMeetingActivity extends MeetingActivity {
        protected boolean isAlwaysFullScreen() {
            return false;
        }
    }

    private static <T extends MeetingActivity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Signs in only to create the server meeting, then signs out so the join enters as an
     * attendee. MeetingHost.idle returns the started intent, which must name MeetingActivity.
     */
    private static MeetingActivity joinAsAttendee() {
        MeetingHost.signIn();
        MeetingInfo m = MeetingHost.serverMeeting("Sync", "", true);
        PTApp.getInstance().hostSignOut();
        ZoomSDK.getInstance().getMeetingService().joinMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(m.getMeetingNumber()), "Ann");
        assertEquals(MeetingActivity.class.getName(), MeetingHost.idle().getComponent().getClassName());
        return open(MeetingActivity.class);
    }

    /** Picks a button of the dialog the screen shows. */
    private static void pick(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click queued before the caller asserts.
        MeetingHost.idle();
    }

    private static boolean fullScreen(MeetingActivity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static String started(MeetingActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Each call consumes one started intent; null means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appScreenOpensOnTheMeetingLayoutAndActsInTheMeeting() {
        ZoomSDK sdk = MeetingHost.sdk();
        MeetingHost.startAsHost("Standup");
        AppMeetingActivity a = open(AppMeetingActivity.class);
        // The base activity is opened here only to compare its fullscreen flag with the subclass.
        assertTrue(!fullScreen(a) && fullScreen(open(MeetingActivity.class)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
        View content = a.findViewById(R.id.confViewContentLayout);
        assertTrue(content instanceof ZMIgnoreKeyboardLayout);
        assertFalse(a.isImmersedModeEnabled());
        // Measuring first at 800 px and then at 500 px imitates a shrinking window; the content
        // must take the new 500 px height rather than keep the first one.
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        content.measure(width, MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        content.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        assertEquals(500, content.getMeasuredHeight());
        assertTrue(a.isMeetingConnected());
        a.raiseHand();
        assertTrue(a.isRaisedHand());
        assertTrue(sdk.getInMeetingService().getMyUserInfo().isRaisedHand());
        a.lowerHand();
        assertFalse(a.isRaisedHand());
        a.showMoreOptions();
        // The third item of the more-options list raises the hand again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(a.isRaisedHand());
        a.showShareOptions();
        // dismissAllTips closes the share options dialog opened just before.
        a.dismissAllTips();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        a.showParticipants();
        assertEquals(PListActivity.class.getName(), started(a));
        // Bob joins so that leaving can be seen to affect other users too.
        CmmUser bob = ConfMgr.getInstance().getUserById(ConfMgr.getInstance().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE));
        a.showLeaveDialog();
        // For the host the neutral button ends the meeting: Bob leaves, the screen finishes and
        // the status returns to idle.
        pick(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(a.isMeetingConnected() || bob.isInMeeting());
        assertTrue(a.isFinishing());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, sdk.getMeetingService().getMeetingStatus());
    }

    @Test
    public void outsideAMeetingTheActionsFindNothing() {
        MeetingHost.sdk();
        MeetingActivity a = open(MeetingActivity.class);
        a.raiseHand();
        a.startCloudRecord();
        // With no meeting every query answers false, even setting a custom meeting ID; raiseHand
        // and startCloudRecord above leave nothing changed.
        assertFalse(a.isRaisedHand() || a.isMeetingConnected() || a.isAudioConnected() || a.connectVoIP()
                || a.isAllowToChat() || a.isCMREnabled() || a.isCMRInProgress() || a.isInSilentMode()
                || a.canSwitchCamera() || a.setCustomizedMeetingId("room-7"));
        // Video counts as muted when there is no meeting, and the audio source is NONE.
        assertTrue(a.isVideoMuted());
        assertEquals(AudioSourceType.AUDIO_SOURCE_NONE, a.getCurrentAudioSourceType());
        for (Class<?> c : new Class<?>[] {MeetingActivity.class, JoinByURLActivity.class, IntegrationActivity.class,
                PListActivity.class, SimpleInMeetingActivity.class}) {
            // The SDK's screens resolve through the package manager, while the test subclass is
            // not registered and resolves to null.
            assertNotNull(c.getName(), a.getPackageManager().resolveActivity(new Intent(a, c), 0));
        }
        assertEquals(null, a.getPackageManager().resolveActivity(new Intent(a, AppMeetingActivity.class), 0));
    }

    @Test
    public void audioVideoAndCamerasFollowMyState() {
        ZoomSDK sdk = MeetingHost.sdk();
        MeetingHost.signIn();
        MeetingInfo m = MeetingHost.serverMeeting("Sync", "", true);
        StartMeetingOptions opts = new StartMeetingOptions();
        // no_audio starts the meeting without audio, so VoIP is connected by hand below.
        opts.no_audio = true;
        sdk.getMeetingService().startMeeting(RuntimeEnvironment.getApplication(), String.valueOf(m.getMeetingNumber()), opts);
        MeetingHost.idle();
        MeetingActivity a = open(MeetingActivity.class);
        assertFalse(a.isAudioConnected());
        assertEquals(AudioSourceType.AUDIO_SOURCE_NONE, a.getCurrentAudioSourceType());
        assertTrue(a.connectVoIP());
        // A second connectVoIP returns false once audio is connected.
        assertFalse(a.connectVoIP());
        assertTrue(a.isAudioConnected());
        assertFalse(a.isAudioMuted());
        assertEquals(AudioSourceType.AUDIO_SOURCE_SPEAKER_PHONE, a.getCurrentAudioSourceType());
        // Switching from speaker phone moves to ear phone.
        a.switchAudioSource();
        assertEquals(AudioSourceType.AUDIO_SOURCE_EAR_PHONE, a.getCurrentAudioSourceType());
        a.muteAudio(true);
        assertTrue(a.isAudioMuted());
        // doAudioAction unmutes a muted connection.
        a.doAudioAction();
        assertFalse(a.isAudioMuted());
        a.disconnectAudio();
        assertFalse(a.isAudioConnected());

        InMeetingVideoController video = sdk.getInMeetingService().getInMeetingVideoController();
        assertTrue(a.isVideoMuted());
        // Video unmuted through the controller is seen by the screen, and muteVideo on the screen
        // mutes it back.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.muteMyVideo(false));
        assertFalse(a.isVideoMuted());
        a.muteVideo(true);
        assertTrue(a.isVideoMuted());

        // The default camera set has more than one camera, so switching changes the selected ID.
        assertTrue(a.canSwitchCamera());
        String first = video.getSelectedCameraId();
        a.switchToNextCamera();
        assertFalse(first.equals(video.getSelectedCameraId()));
        // With a single camera left, canSwitchCamera is false, yet switchToNextCamera selects that
        // camera.
        NydusUtil.clearCameras();
        NydusUtil.addCamera("9", 0, 90, false);
        assertFalse(a.canSwitchCamera());
        a.switchToNextCamera();
        assertEquals("9", video.getSelectedCameraId());
    }

    @Test
    public void cloudRecordingNeedsTheAccountRightAndHostRole() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Standup");
        MeetingActivity a = open(MeetingActivity.class);
        // Without cloud recording allowed for the account, startCloudRecord does nothing.
        assertFalse(a.isCMREnabled());
        a.startCloudRecord();
        assertFalse(a.isCMRInProgress());
        ConfMgr.getInstance().hostSetCloudRecordingAllowed(true);
        assertTrue(a.isCMREnabled());
        a.startCloudRecord();
        assertTrue(a.isCMRInProgress());
        a.stopCloudRecord();
        assertFalse(a.isCMRInProgress());

        MeetingHost.sdk();
        ConfMgr.getInstance().hostSetCloudRecordingAllowed(true);
        MeetingActivity j = joinAsAttendee();
        // Even with the recording right set, an attendee sees cloud recording disabled.
        assertFalse(j.isCMREnabled());
        j.showLeaveDialog();
        // For an attendee the neutral button is hidden, and the positive button leaves the meeting
        // and finishes the screen.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        pick(AlertDialog.BUTTON_POSITIVE);
        assertFalse(j.isMeetingConnected());
        assertTrue(j.isFinishing());
    }

    @Test
    public void qaScreenHoldsItsFragment() {
        MeetingHost.sdk();
        MeetingHost.signIn();
        MeetingInfo m = MeetingHost.serverMeeting("Web", "", true);
        m.setExtendMeetingType(2);
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(), String.valueOf(m.getMeetingNumber()));
        MeetingHost.idle();
        MeetingActivity a = open(MeetingActivity.class);
        ZoomSDK.getInstance().getInMeetingService().showZoomQAUI(a, 1);
        // Q&A starts an activity; building it from that intent lets the test find the fragment it
        // holds, tagged with its class name.
        SimpleInMeetingActivity qa = Robolectric.buildActivity(SimpleInMeetingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        qa.getSupportFragmentManager().findFragmentByTag(ZMQAPanelistViewerFragment.class.getName()).getView()
                .findViewsWithText(shown, "Q&A", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the fragment shows the Q&A text.
        assertEquals(1, shown.size());
    }

    @Test
    public void attendeeChatWaitingRoomShareAndParams() {
        MeetingHost.sdk();
        // The waiting room is enabled before the join, so the attendee stays in silent mode until
        // the host admits its node.
        ConfMgr.getInstance().hostSetWaitingRoom(true, true);
        MeetingActivity a = joinAsAttendee();
        assertTrue(a.isInSilentMode());
        ConfMgr.getInstance().hostAdmit(ConfMgr.getInstance().getMyself().getNodeId());
        assertFalse(a.isInSilentMode());
        assertTrue(a.isAllowToChat());
        ConfMgr.getInstance().hostSetChatOff(true);
        assertFalse(a.isAllowToChat());

        // A null custom meeting ID is refused; a string is stored under custom_meeting_id in the
        // app context params.
        assertFalse(a.setCustomizedMeetingId(null));
        assertTrue(a.setCustomizedMeetingId("room-7"));
        assertEquals("room-7", ConfMgr.getInstance().getConfContext().getAppContextParams().getString("custom_meeting_id"));

        a.showChatsView();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleInMeetingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ConfChatFragment.class.getName(), chat.getStringExtra("fragmentClass"));
        // Under the sw600dp qualifier the next screen shows chat as a fragment in place and starts
        // no activity, whereas the earlier screen started SimpleInMeetingActivity with
        // ConfChatFragment.
        RuntimeEnvironment.setQualifiers("sw600dp");
        MeetingActivity large = open(MeetingActivity.class);
        large.showChatsView();
        large.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(large.getSupportFragmentManager().findFragmentByTag(ConfChatFragment.class.getName()));
        assertEquals(null, started(large));

        InMeetingShareController share = ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController();
        // A view share started through the controller is seen by the screen, and stopShare ends
        // it.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share.startShareViewSession());
        assertTrue(a.isSharingOut());
        a.stopShare();
        assertFalse(share.isSharingOut());
        ConfMgr.getInstance().hostAdmit(ConfMgr.getInstance().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE));
        List<Long> users = ZoomSDK.getInstance().getInMeetingService().getInMeetingUserList();
        // Bob is admitted and taken as the last ID in the user list.
        long bob = users.get(users.size() - 1);
        ConfMgr.getInstance().getShareObj().hostStartShare(bob, 640, 480);
        // stopShare does not end another user's share, so Bob stays the active sharer.
        a.stopShare();
        assertEquals(bob, ConfMgr.getInstance().getShareObj().getActiveUserID());
    }
}
