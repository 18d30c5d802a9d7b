/*
 * Checks the in-meeting service against a conference driven by ConfMgr host hooks. The start
 * helper registers a proxy listener that turns every callback into a string of method name and
 * arguments, then starts a server meeting as the signed-in host and remembers my user ID. Tests
 * then add users through the hooks, call the service and compare error codes, user info and
 * recorded callbacks. idleHeard runs pending work with MeetingHost.idle before searching the
 * recorded strings. Fields me, bob and cy hold the IDs the helpers create and are shared by the
 * steps of one test.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static us.zoom.sdk.MobileRTCSDKError.*;
import static us.zoom.sdk.InMeetingUserInfo.InMeetingUserRole.*;

import android.app.Activity;
import android.content.Intent;

import com.zipow.videobox.PListActivity;
import com.zipow.videobox.SimpleInMeetingActivity;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.fragment.meeting.qa.ZMQAAttendeeViewerFragment;
import com.zipow.videobox.fragment.meeting.qa.ZMQAPanelistViewerFragment;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InMeetingUsersTest {
    private final List<String> heard = new ArrayList<String>();
    /**
     * A dynamic proxy answers every listener method, so callbacks added to the interface are
     * recorded without changes here.
     */
    private final InMeetingServiceListener listener = (InMeetingServiceListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {InMeetingServiceListener.class}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    // Object methods are answered directly: equals by identity, hashCode as 1 and
                    // toString as "L". Otherwise they would be recorded and return null, and a
                    // null return for the primitive result of equals or hashCode throws
                    // NullPointerException, breaking addListener or removeListener if they compare
                    // listeners.
                    return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 1 : "L";
                }
                // Arrays.deepToString formats the argument array and nests into lists and arrays.
                // One list or array argument holding ID 5 gives "onMeetingUserJoin[[5]]", and a
                // byte array {1, 2, 3} gives "[[1, 2, 3]]". A call without arguments appends
                // "null", because the proxy passes a null array.
                heard.add(m.getName() + Arrays.deepToString(a));
                return null;
            });
    private InMeetingService ims;
    /**
     * Set by start and hostWithTwo; one test declares a local bob that hides the field.
     */
    private long me, bob, cy;

    @After
    public void tearDown() {
        ZoomSDK.getInstance().getInMeetingService().removeListener(listener);
    }

    private static ConfMgr cm() {
        return ConfMgr.getInstance();
    }

    /**
     * The kind goes to setExtendMeetingType before the start; participantsAndQAScreens shows that
     * kind 2 changes which Q&A screen opens. My ID is read after idle, so it belongs to the
     * started meeting.
     */
    private MeetingInfo start(String topic, int kind) {
        ims = MeetingHost.sdk().getInMeetingService();
        ims.addListener(listener);
        MeetingHost.signIn();
        MeetingInfo info = MeetingHost.serverMeeting(topic, "", true);
        info.setExtendMeetingType(kind);
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(info.getMeetingNumber()));
        MeetingHost.idle();
        me = ims.getMyUserID();
        return info;
    }

    private void hostWithTwo() {
        start("Roles", 0);
        bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        cy = cm().hostUserJoin("Cy", ConfMgr.ROLE_ATTENDEE);
        MeetingHost.idle();
        // Drops the callbacks caused by the setup joins, so a test sees only the events it caused.
        heard.clear();
    }

    private void idleHeard(String... events) {
        MeetingHost.idle();
        for (String e : events) {
            // Only presence is checked, so order and extra callbacks do not matter; on failure the
            // message prints the whole list.
            assertTrue(e + " in " + heard, heard.contains(e));
        }
    }

    @Test
    public void usersJoinLeaveAndHostMoves() {
        start("Roles", 0);
        long bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        cm().hostSetUserVideo(bob, true);
        idleHeard("onMeetingUserJoin[[" + bob + "]]");
        assertEquals(Arrays.asList(me, bob), ims.getInMeetingUserList());
        assertEquals(2, ims.getInMeetingUserCount());
        InMeetingUserInfo b = ims.getUserInfoById(bob);
        assertEquals("Bob", b.getUserName());
        assertEquals(USERROLE_ATTENDEE, b.getInMeetingUserRole());
        // A joined attendee with video set sends and receives video, while the host's own info
        // does not receive; audio defaults to unmuted VoIP.
        assertTrue(b.getVideoStatus().isSending() && b.getVideoStatus().isReceiving());
        assertFalse(ims.getMyUserInfo().getVideoStatus().isReceiving() || b.getAudioStatus().isMuted());
        assertEquals(InMeetingUserInfo.Audio_Type_VoIP, b.getAudioStatus().getAudioType());
        cm().hostSetTalking(bob, true);
        cm().hostMicrophoneStatus(10);
        idleHeard("onUserAudioStatusChanged[" + bob + "]", "onMicrophoneStatusError[MobileRTCMicrophoneError_FeedbackDetected]");
        assertTrue(ims.getUserInfoById(bob).getAudioStatus().isTalking());
        assertEquals(USERROLE_HOST, ims.getMyUserInfo().getInMeetingUserRole());
        // After makeHost, Bob is host and isMeetingHost turns false for me.
        assertEquals(SDKERR_SUCCESS, ims.makeHost(bob));
        idleHeard("onMeetingHostChanged[" + bob + "]");
        assertTrue(ims.isHostUser(bob));
        assertFalse(ims.isMeetingHost());
        assertTrue(cm().hostUserLeave(bob));
        idleHeard("onMeetingUserLeave[[" + bob + "]]");
        assertEquals(1, ims.getInMeetingUserCount());
    }

    @Test
    public void hostRulesForCohostMakeHostRemoveAndRename() {
        hostWithTwo();
        long phone = cm().hostUserJoin("Phone", ConfMgr.ROLE_PHONE);
        assertTrue(ims.canbeCohost(bob));
        // A phone user is not eligible as cohost, while an attendee is.
        assertFalse(ims.canbeCohost(phone));
        assertEquals(SDKERR_SUCCESS, ims.assignCohost(bob));
        idleHeard("onMeetingCoHostChanged[" + bob + "]");
        assertEquals(USERROLE_COHOST, ims.getUserInfoById(bob).getInMeetingUserRole());
        // Assigning an existing cohost or the unknown ID 1 returns SDKERR_WRONG_USEAGE, while
        // assigning the phone user returns SDKERR_NO_PERMISSION.
        assertEquals(SDKERR_WRONG_USEAGE, ims.assignCohost(bob));
        assertEquals(SDKERR_NO_PERMISSION, ims.assignCohost(phone));
        assertEquals(SDKERR_WRONG_USEAGE, ims.assignCohost(1));
        assertEquals(SDKERR_SUCCESS, ims.revokeCohost(bob));
        assertEquals(USERROLE_ATTENDEE, ims.getUserInfoById(bob).getInMeetingUserRole());
        // Revoking a user who is no longer cohost returns SDKERR_NO_PERMISSION, not
        // SDKERR_WRONG_USEAGE as for a repeated assign.
        assertEquals(SDKERR_NO_PERMISSION, ims.revokeCohost(bob));
        // The host cannot make itself host or remove itself, and the unknown ID 1 gives
        // SDKERR_WRONG_USEAGE for both makeHost and removeUser.
        assertEquals(SDKERR_NO_PERMISSION, ims.makeHost(me));
        assertEquals(SDKERR_NO_PERMISSION, ims.makeHost(phone));
        assertEquals(SDKERR_WRONG_USEAGE, ims.makeHost(1));
        assertEquals(SDKERR_WRONG_USEAGE, ims.removeUser(1));
        assertEquals(SDKERR_NO_PERMISSION, ims.removeUser(me));
        assertTrue(cm().hostRaiseHand(cy));
        // The host may lower another user's raised hand; the attendee test below shows the same
        // call refused without host or cohost role.
        assertEquals(SDKERR_SUCCESS, ims.lowerHand(cy));
        assertEquals(SDKERR_SUCCESS, ims.removeUser(cy));
        idleHeard("onMeetingUserLeave[[" + cy + "]]");
        assertFalse(ims.getInMeetingUserList().contains(cy));
        assertEquals(SDKERR_SUCCESS, ims.changeName("Bobby", bob));
        idleHeard("onMeetingUserUpdated[" + bob + "]");
        assertEquals("Bobby", ims.getUserInfoById(bob).getUserName());
    }

    @Test
    public void attendeeRulesForNamesHandsAndModeration() {
        hostWithTwo();
        assertEquals(SDKERR_SUCCESS, ims.makeHost(bob));
        assertEquals(SDKERR_SUCCESS, ims.changeName("Hana B", me));
        assertEquals("Hana B", ims.getMyUserInfo().getUserName());
        assertEquals(SDKERR_NO_PERMISSION, ims.changeName("X", cy));
        assertEquals(SDKERR_SUCCESS, ims.raiseMyHand());
        idleHeard("onLowOrRaiseHandStatusChanged[" + me + ", true]");
        assertTrue(ims.getMyUserInfo().isRaisedHand());
        // Raising a hand that is already raised, or lowering one already down, returns
        // SDKERR_WRONG_USEAGE.
        assertEquals(SDKERR_WRONG_USEAGE, ims.raiseMyHand());
        assertTrue(cm().hostRaiseHand(cy));
        assertEquals(SDKERR_NO_PERMISSION, ims.lowerHand(cy));
        assertEquals(SDKERR_SUCCESS, ims.lowerHand(me));
        idleHeard("onLowOrRaiseHandStatusChanged[" + me + ", false]");
        assertEquals(SDKERR_WRONG_USEAGE, ims.lowerHand(me));
        // Once the host disallows raised hands, raiseMyHand is refused outright.
        cm().hostSetAllowRaiseHand(false);
        assertEquals(SDKERR_NO_PERMISSION, ims.raiseMyHand());
        assertEquals(SDKERR_NO_PERMISSION, ims.lockMeeting(true));
        assertEquals(SDKERR_NO_PERMISSION, ims.setPlayChimeOnOff(true));
        assertEquals(SDKERR_NO_PERMISSION, ims.assignCohost(cy));
        assertEquals(SDKERR_NO_PERMISSION, ims.removeUser(cy));
        assertEquals(SDKERR_NO_PERMISSION, ims.makeHost(cy));
        assertFalse(ims.isMeetingLocked());
        // Becoming cohost grants each of the five actions below that were refused a moment
        // earlier: lock, chime, renaming Cy, lowering Cy's hand and removing Cy.
        assertTrue(cm().hostAssignCohost(me));
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(true));
        assertEquals(SDKERR_SUCCESS, ims.setPlayChimeOnOff(true));
        assertEquals(SDKERR_SUCCESS, ims.changeName("Cy B", cy));
        assertEquals(SDKERR_SUCCESS, ims.lowerHand(cy));
        assertEquals(SDKERR_SUCCESS, ims.removeUser(cy));
    }

    @Test
    public void lockChimeAndClaimHost() throws InterruptedException {
        hostWithTwo();
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(true));
        assertTrue(ims.isMeetingLocked());
        // The lock state is also reported by MeetingService.isCurrentMeetingLocked.
        assertTrue(ZoomSDK.getInstance().getMeetingService().isCurrentMeetingLocked());
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(false));
        assertFalse(ims.isMeetingLocked());
        assertEquals(SDKERR_SUCCESS, ims.setPlayChimeOnOff(true));
        assertTrue(ims.isPlayChimeOn());
        assertEquals(SDKERR_SUCCESS, ims.setPlayChimeOnOff(false));
        assertFalse(ims.isPlayChimeOn());
        cm().hostSetHostKey("123456");
        ims.makeHost(bob);
        // While Bob holds host, even the correct key is refused.
        assertFalse(ims.claimHostWithHostKey("123456"));
        // Spaces the claim attempts more than 500 ms apart.
        Thread.sleep(510);
        cm().hostUserLeave(bob);
        assertFalse(ims.claimHostWithHostKey("654321"));
        // Tried right after the wrong key, the correct key is refused as well.
        assertFalse(ims.claimHostWithHostKey("123456"));
        // After this pause the same correct key succeeds and moves host back to me.
        Thread.sleep(510);
        heard.clear();
        assertTrue(ims.claimHostWithHostKey("123456"));
        idleHeard("onMeetingHostChanged[" + me + "]");
        assertTrue(ims.isMeetingHost());
        CmmUser c = cm().getUserById(cy);
        // Leaving with true ends the meeting for everyone, so Cy's user object reports not in
        // meeting.
        ims.leaveCurrentMeeting(true);
        assertFalse(c.isInMeeting());
    }

    @Test
    public void meetingInfoIdentityAndOutsideTheMeeting() {
        ims = MeetingHost.sdk().getInMeetingService();
        MeetingHost.signIn();
        MeetingInfo info = MeetingHost.serverMeeting("Topic A", "", true);
        info.setJoinMeetingUrl("https://zoom.example.test/j/1");
        info.setInviteEmailSubject("Subj");
        info.setInviteEmailContent("Body");
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(info.getMeetingNumber()));
        MeetingHost.idle();
        me = ims.getMyUserID();
        bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        assertEquals(info.getId(), ims.getCurrentMeetingID());
        assertEquals(info.getMeetingNumber(), ims.getCurrentMeetingNumber());
        assertEquals("Topic A", ims.getCurrentMeetingTopic());
        assertEquals("https://zoom.example.test/j/1", ims.getCurrentMeetingUrl());
        assertEquals("https://zoom.example.test/j/1", ZoomSDK.getInstance().getMeetingService().getCurrentMeetingUrl());
        assertEquals("Subj", ims.getCurrentMeetingInviteEmailSubject());
        assertEquals("Body", ims.getCurrentMeetingInviteEmailContent());
        assertEquals("hana@example.test", ims.getMyUserInfo().getEmail());
        // isMyself and isHostUser separate me from Bob, and isSameUser compares the two IDs given.
        assertTrue(ims.isMyself(me));
        assertFalse(ims.isMyself(bob));
        assertTrue(ims.isSameUser(bob, bob));
        assertFalse(ims.isSameUser(bob, me));
        assertTrue(ims.isHostUser(me));
        assertFalse(ims.isHostUser(bob));
        CmmUser b = cm().getUserById(bob);
        ims.leaveCurrentMeeting(false);
        MeetingHost.idle();
        // Leaving with false leaves the meeting to the others: Bob stays in while my status
        // returns to idle.
        assertTrue(b.isInMeeting());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        // Outside a meeting the queries return empty values: a null user list and topic, a count
        // and number of 0, and an empty ID.
        assertNull(ims.getInMeetingUserList());
        assertEquals(0, ims.getInMeetingUserCount());
        assertEquals("", ims.getCurrentMeetingID());
        assertEquals(0, ims.getCurrentMeetingNumber());
        assertNull(ims.getCurrentMeetingTopic());
        assertFalse(ims.isMyself(me));
        // Each listed action outside a meeting returns SDKERR_WRONG_USEAGE.
        for (MobileRTCSDKError e : new MobileRTCSDKError[] {ims.lockMeeting(true), ims.changeName("X", me),
                ims.makeHost(bob), ims.removeUser(bob), ims.raiseMyHand(), ims.lowerHand(me), ims.assignCohost(bob)}) {
            assertEquals(SDKERR_WRONG_USEAGE, e);
        }
    }

    /**
     * Returns the next activity started for a result, skipping entries with request code -1, which
     * plain startActivity calls record. When nothing was started the assertion compares the code
     * with itself, so a null result means no screen opened.
     */
    private Intent opened(Activity a, int code) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && r.requestCode == -1);
        assertEquals(code, r != null ? r.requestCode : code);
        return r != null ? r.intent : null;
    }

    @Test
    public void participantsAndQAScreens() {
        start("Plain", 0);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // In a meeting of kind 0, Q&A opens nothing while the participant list opens
        // PListActivity.
        ims.showZoomQAUI(a, 3);
        assertNull(opened(a, 3));
        ims.showZoomParticipantsUI(a, 4);
        assertEquals(PListActivity.class.getName(), opened(a, 4).getComponent().getClassName());
        ims.leaveCurrentMeeting(true);
        idleHeard("onMeetingLeaveComplete[0]");
        // After the leave callback, the participants request opens nothing.
        ims.showZoomParticipantsUI(a, 4);
        assertNull(opened(a, 4));

        // With kind 2 the host gets Q&A as a SimpleInMeetingActivity naming the panelist viewer
        // fragment in the fragmentClass extra.
        MeetingInfo web = start("Web", 2);
        ims.showZoomQAUI(a, 5);
        Intent qa = opened(a, 5);
        assertEquals(SimpleInMeetingActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals(ZMQAPanelistViewerFragment.class.getName(), qa.getStringExtra("fragmentClass"));
        ims.leaveCurrentMeeting(false);
        MeetingHost.idle();
        // Joins the same meeting again by number, this time as Ann.
        ZoomSDK.getInstance().getMeetingService().joinMeeting(a, String.valueOf(web.getMeetingNumber()), "Ann");
        MeetingHost.idle();
        // As this joined user, the list holds only my ID and getUserInfoById returns null for it;
        // the participant list stays closed and Q&A shows the attendee viewer.
        assertEquals(Arrays.asList(ims.getMyUserID()), ims.getInMeetingUserList());
        assertNull(ims.getUserInfoById(ims.getMyUserID()));
        ims.showZoomParticipantsUI(a, 6);
        assertNull(opened(a, 6));
        ims.showZoomQAUI(a, 7);
        assertEquals(ZMQAAttendeeViewerFragment.class.getName(), opened(a, 7).getStringExtra("fragmentClass"));
    }

    @Test
    public void secureKeysAndSessionNetworkStatus() {
        start("Secure", 0);
        // The key callback carries the bytes, and getE2EMeetingSecureKey returns the same content.
        cm().hostSetE2EMeetingSecureKey(new byte[] {1, 2, 3});
        idleHeard("onMeetingSecureKeyNotification[[1, 2, 3]]");
        assertArrayEquals(new byte[] {1, 2, 3}, ims.getE2EMeetingSecureKey());
        Map<EnumComponentType, E2EMeetingExternalSessionKey> keys =
                new EnumMap<EnumComponentType, E2EMeetingExternalSessionKey>(EnumComponentType.class);
        // Each component type gets a one-byte key of its ordinal and a network status equal to its
        // ordinal, so the types can be told apart below: the type with ordinal 2 expects key {2}
        // and status 2.
        for (EnumComponentType t : EnumComponentType.values()) {
            keys.put(t, new E2EMeetingExternalSessionKey(new byte[] {(byte) t.ordinal()}, null));
            cm().hostSetSessionNetworkStatus(t.ordinal(), true, t.ordinal());
        }
        assertTrue(ims.handleE2EMeetingExternalSessionKeyReady(keys, true));
        Map<String, E2EMeetingExternalSessionKey> got = cm().getConfContext().getE2EMeetingExternalSessionKeys();
        for (EnumComponentType t : EnumComponentType.values()) {
            // Keys are stored under the ordinal as a string and are the very objects passed in.
            assertSame(keys.get(t), got.get(String.valueOf(t.ordinal())));
            assertEquals(t.ordinal(), ims.querySessionNetworkStatus(t, true));
        }
        // Only the true side of each status was set, so asking with false yields -1.
        assertEquals(-1, ims.querySessionNetworkStatus(EnumComponentType.EnumComponentType_VIDEO, false));
        assertFalse(ims.isExternalMeeting() || ims.isInternalMeeting() || ims.isFailoverMeeting());
        // The meeting-kind pair drives isExternalMeeting and isInternalMeeting; launch reasons 6
        // and 5 count as failover and 4 does not.
        cm().hostSetMeetingKind(true, false);
        cm().hostSetLaunchReason(6);
        assertTrue(ims.isExternalMeeting());
        assertFalse(ims.isInternalMeeting());
        assertTrue(ims.isFailoverMeeting());
        cm().hostSetMeetingKind(false, true);
        cm().hostSetLaunchReason(5);
        assertTrue(ims.isInternalMeeting() && ims.isFailoverMeeting());
        cm().hostSetLaunchReason(4);
        assertFalse(ims.isFailoverMeeting());
        // With a null audio key the handler returns false; passing false keeps the meeting
        // connected, passing true disconnects it.
        keys.put(EnumComponentType.EnumComponentType_AUDIO, null);
        assertFalse(ims.handleE2EMeetingExternalSessionKeyReady(keys, false));
        assertTrue(ims.isMeetingConnected());
        assertFalse(ims.handleE2EMeetingExternalSessionKeyReady(keys, true));
        assertFalse(ims.isMeetingConnected());
        // Once disconnected, the network status reads -1 and the meeting no longer counts as
        // internal.
        assertEquals(-1, ims.querySessionNetworkStatus(EnumComponentType.EnumComponentType_Def, true));
        assertFalse(ims.isInternalMeeting());
    }
}
