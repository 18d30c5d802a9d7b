/*
 * Exercises scheduling, editing, listing and deleting meetings through the pre-meeting service for
 * a simulated signed-in user. The listener writes each asynchronous result into a list as text and
 * keeps the id of the last scheduled meeting and the last listed ids. scheduled() ties these
 * together: it schedules an item, runs the looper and reads back the stored copy. The profile
 * returned by signIn() can first be given defaults and allowed features, which decide what new
 * items contain and which validation errors come back. Return codes and callback results are
 * checked apart, because a request can be accepted and still fail in its callback.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.ScheduleOrEditMeetingError.*;

import com.zipow.videobox.ptapp.AlterHost;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreMeetingServiceTest {
    /**
     * Fixed start time in epoch milliseconds, so round trips can be compared exactly.
     */
    private static final long START = 1893456000000L;
    private final List<String> heard = new ArrayList<String>();
    /**
     * Set by onListMeeting; null until a list result arrives.
     */
    private List<Long> listed;
    /**
     * Unique id from the latest onScheduleMeeting, read by scheduled() and by tests that fetch the
     * item again.
     */
    private long lastId;
    private final PreMeetingServiceListener listener = new PreMeetingServiceListener() {
        public void onScheduleMeeting(int result, long id) {
            heard.add("schedule " + result);
            lastId = id;
        }
        public void onListMeeting(int result, List<Long> ids) {
            heard.add("list " + result);
            listed = ids;
        }
        public void onUpdateMeeting(int result, long id) {
            // The id is part of the text, so a test can check which meeting the update was for.
            heard.add("update " + result + " " + id);
        }
        public void onDeleteMeeting(int result) {
            heard.add("delete " + result);
        }
    };
    private PreMeetingService pre;

    @After
    public void tearDown() {
        ZoomSDK.getInstance().getPreMeetingService().removeListener(listener);
    }

    private PTUserProfile signIn() {
        // Resets the shared SDK before adding the listener and signing in, so results from earlier
        // tests cannot show up.
        pre = MeetingHost.sdk().getPreMeetingService();
        pre.addListener(listener);
        PTUserProfile p = new PTUserProfile("Hana Host", "hana@example.test", "user-hana");
        PTApp.getInstance().hostSignIn(p);
        return p;
    }

    /**
     * Fills the fields a valid item needs, leaving extras to each test; it needs signIn() first,
     * since pre is set there.
     */
    private MeetingItem item(String topic) {
        MeetingItem item = pre.createScheduleMeetingItem();
        item.setMeetingTopic(topic);
        item.setStartTime(START);
        item.setDurationInMinutes(45);
        item.setTimeZoneId("Europe/Berlin");
        return item;
    }

    private MeetingItem scheduled(MeetingItem item) {
        heard.clear();
        // Accepted at once, and then the callback must report result 0 exactly once.
        assertEquals(SUCCESS, pre.scheduleMeeting(item));
        MeetingHost.idle();
        assertEquals(Arrays.asList("schedule 0"), heard);
        // Returns the copy held by the service, not the item that was passed in, so the asserts
        // check what was stored.
        return pre.getMeetingItemByUniqueId(lastId);
    }

    @Test
    public void scheduleEditListAndDelete() {
        // The profile defaults show up in a fresh item: host video on, attendee video off, join
        // before host allowed and telephony audio.
        signIn().setMeetingDefaults(true, false, true).setDefaultAudio(1);
        MeetingItem item = pre.createScheduleMeetingItem();
        assertFalse(item.isHostVideoOff());
        assertTrue(item.isAttendeeVideoOff());
        assertTrue(item.getCanJoinBeforeHost());
        assertEquals(MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY, item.getAudioType());
        item = item("Plan");
        item.setPassword("pw1");
        MeetingItem got = scheduled(item);
        long id = lastId;
        assertEquals(id, got.getMeetingUniqueId());
        assertEquals("Plan", got.getMeetingTopic());
        assertEquals(START, got.getStartTime());
        assertEquals(45, got.getDurationInMinutes());
        assertEquals("pw1", got.getPassword());
        assertEquals("Europe/Berlin", got.getTimeZoneId());
        assertEquals(MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY, got.getAudioType());
        assertTrue(got.isAttendeeVideoOff() && got.getCanJoinBeforeHost() && !got.isHostVideoOff());
        // The invitation text carries the join path with the meeting number at the end of a line.
        assertTrue(got.getInvitationEmailContentWithTime().contains("/j/" + got.getMeetingNumber() + "\n"));

        got.setMeetingTopic("Plan B");
        got.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_VOIP);
        heard.clear();
        assertEquals(SUCCESS, pre.editMeeting(got));
        MeetingHost.idle();
        assertEquals(Arrays.asList("update 0 " + id), heard);
        got = pre.getMeetingItemByUniqueId(id);
        assertEquals("Plan B", got.getMeetingTopic());
        assertEquals(MeetingItem.AudioType.AUDIO_TYPE_VOIP, got.getAudioType());
        // Fields the edit did not touch, such as the start time, keep their values.
        assertEquals(START, got.getStartTime());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, pre.listMeeting());
        MeetingHost.idle();
        // Only the one scheduled meeting is listed.
        assertEquals(Arrays.asList(id), listed);
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(), "" + got.getMeetingNumber());
        MeetingHost.idle();
        InMeetingService in = ZoomSDK.getInstance().getInMeetingService();
        // In the meeting, the URL is https with the configured domain and /j/ plus the number, and
        // the invitation text contains it.
        assertEquals("https://" + MeetingHost.DOMAIN + "/j/" + got.getMeetingNumber(), in.getCurrentMeetingUrl());
        assertTrue(in.getCurrentMeetingInviteEmailContent().contains(in.getCurrentMeetingUrl()));

        PTApp.getInstance().hostSignIn(new PTUserProfile("Bo", "bo@example.test", "user-bo"));
        // Another signed-in user cannot see the meeting.
        assertNull(pre.getMeetingItemByUniqueId(id));
        heard.clear();
        // The edit is accepted at once, yet its callback carries 3001 for the same id.
        assertEquals(SUCCESS, pre.editMeeting(got));
        MeetingHost.idle();
        assertEquals(Arrays.asList("update 3001 " + id), heard);
        // Signing in again with the owner's user id makes the meeting deletable.
        MeetingHost.signIn();
        heard.clear();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, pre.deleteMeeting(id));
        MeetingHost.idle();
        assertEquals(Arrays.asList("delete 0"), heard);
        assertNull(pre.getMeetingItemByUniqueId(id));
        // A second delete of an id that is gone is refused at once.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, pre.deleteMeeting(id));
    }

    @Test
    public void meetingOptionsSurviveScheduleAndEdit() {
        // The profile first allows self telephony, the extra features and recording, so none of
        // the options below is refused.
        signIn().setSelfTelephony(true, "Call 555").setFeatures(true, true, true).setRecording(true, true, false, false);
        MeetingItem item = item("Options");
        item.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO);
        item.setThirdPartyAudioInfo("Dial 0800 123");
        item.setOnlySignUserCanJoin(true);
        item.setSpecifiedDomains(Arrays.asList("a.example.com", "b.example.com"));
        item.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_CloudRecord);
        item.setHostInChinaEnabled(true);
        item.setRepeatType(1);
        // The repeat ends seven days after the start, at 86400000 ms a day.
        item.setRepeatEndTime(START + 7 * 86400000L);
        // Pass 0 reads the item back after scheduling and pass 1 after the edit made in pass 0, so
        // every option must survive both.
        for (int i = 0; i < 2; i++) {
            MeetingItem got = i == 0 ? scheduled(item) : pre.getMeetingItemByUniqueId(lastId);
            assertEquals(MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO, got.getAudioType());
            assertEquals("Dial 0800 123", got.getThirdPartyAudioInfo());
            assertTrue(got.isOnlySignUserCanJoin());
            assertEquals(Arrays.asList("a.example.com", "b.example.com"), got.getSpecifiedDomains());
            assertEquals(MeetingItem.AutoRecordType.AutoRecordType_CloudRecord, got.getAutoRecordType());
            assertTrue(got.isHostInChinaEnabled());
            assertEquals(1, got.getRepeatType());
            assertTrue(got.isRecurringMeeting());
            assertEquals(START + 7 * 86400000L, got.getRepeatEndTime());
            // Never set on the item, this defaults to the signed-in user's email.
            assertEquals("hana@example.test", got.getScheduleForHostEmail());
            assertTrue(got.getMeetingNumber() > 0);
            assertNotNull(got.getMeetingId());
            got.setMeetingTopic("Options 2");
            assertEquals(SUCCESS, pre.editMeeting(got));
            // The callback is not checked here; the topic check after the loop shows the edits
            // were stored.
            MeetingHost.idle();
        }
        assertEquals("Options 2", pre.getMeetingItemByUniqueId(lastId).getMeetingTopic());
    }

    @Test
    public void validationRulesInOrder() {
        // Telephony is turned off on the profile, so the phone-based audio types below are
        // refused.
        PTUserProfile p = signIn().setDisablePSTN(true);
        // Every field starts invalid or unsupported, and each fix uncovers the next error, which
        // pins the order of the checks: topic, time zone, audio type, third-party audio info,
        // signed-in-only join, specified-domains support, domain form, auto record type, hosting
        // in China.
        MeetingItem item = item(null);
        item.setTimeZoneId(null);
        item.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY);
        item.setOnlySignUserCanJoin(true);
        item.setSpecifiedDomains(Arrays.asList("a.example.com", "not a domain"));
        item.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_CloudRecord);
        item.setHostInChinaEnabled(true);
        assertEquals(INVAILD_MEETING_TOPIC, pre.scheduleMeeting(item));
        item.setMeetingTopic("Rules");
        assertEquals(INVAILD_MEETING_TIMEZONE, pre.scheduleMeeting(item));
        item.setTimeZoneId("Asia/Tokyo");
        assertEquals(INVAILD_MEETING_AUDIO_TYPE, pre.scheduleMeeting(item));
        item.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY);
        // Telephony alone is refused too, and third-party audio only passes after self telephony
        // is allowed on the profile.
        assertEquals(INVAILD_MEETING_AUDIO_TYPE, pre.scheduleMeeting(item));
        item.setAudioType(MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO);
        assertEquals(INVAILD_MEETING_AUDIO_TYPE, pre.scheduleMeeting(item));
        p.setSelfTelephony(true, null);
        // Third-party audio is allowed now, but it needs its info text.
        assertEquals(INVAILD_THIRD_PARTY_AUDIO_INFO, pre.scheduleMeeting(item));
        item.setThirdPartyAudioInfo("Dial 1");
        assertEquals(ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT, pre.scheduleMeeting(item));
        // With these feature flags, signed-in-only join passes, but specified domains are still
        // unsupported.
        p.setFeatures(true, false, false);
        assertEquals(SPECIFIED_DOMAINS_CAN_JOIN_NOT_SUPPORT, pre.scheduleMeeting(item));
        p.setFeatures(true, false, true);
        // Domains are supported now, but the entry "not a domain" makes the list invalid.
        assertEquals(INVAILD_SPECIFIED_DOMAINS, pre.scheduleMeeting(item));
        item.setSpecifiedDomains(Arrays.asList("a.example.com"));
        // Cloud recording is refused because the profile has no recording settings yet.
        assertEquals(INVAILD_MEETING_AUTO_RECORD_TYPE, pre.scheduleMeeting(item));
        p.setRecording(false, true, false, false);
        item.setAutoRecordType(MeetingItem.AutoRecordType.AutoRecordType_LocalRecord);
        // Local recording is refused while the first recording flag is off, and accepted once it
        // is on below.
        assertEquals(INVAILD_MEETING_AUTO_RECORD_TYPE, pre.scheduleMeeting(item));
        p.setRecording(true, false, false, false);
        assertEquals(HOST_MEETING_IN_CHINA_NOT_SUPPORT, pre.scheduleMeeting(item));
        item.setHostInChinaEnabled(false);
        MeetingItem got = scheduled(item);
        assertEquals(MeetingItem.AutoRecordType.AutoRecordType_LocalRecord, got.getAutoRecordType());
        got.setMeetingTopic("");
        // Edits are validated like new items, so an empty topic is refused.
        assertEquals(INVAILD_MEETING_TOPIC, pre.editMeeting(got));
    }

    @Test
    public void scheduleForAnAlternativeHost() {
        signIn();
        // Adds an alternative host that meetings may be scheduled for.
        PTApp.getInstance().hostAddAltHost(new AlterHost("user-ali", "ali@example.test", "Ali", "Alt", "", 123L));
        MeetingItem item = item("For Ali");
        item.setScheduleForHostEmail("nobody@example.test");
        // An email that is neither the user's own nor an alternative host's is refused, and
        // nothing is stored.
        assertEquals(INVAILD_SCHEDULE_FOR_HOST_EMAIL, pre.scheduleMeeting(item));
        assertEquals(0, PTApp.getInstance().getMeetingHelper().getMeetingCount());
        item.setScheduleForHostEmail("ali@example.test");
        assertEquals("ali@example.test", scheduled(item).getScheduleForHostEmail());
        item.setScheduleForHostEmail("hana@example.test");
        // The signed-in user's own email is accepted too.
        assertEquals("hana@example.test", scheduled(item).getScheduleForHostEmail());
    }

    @Test
    public void whatCannotBeEditedOrDeleted() {
        signIn();
        MeetingItem fresh = item("Fresh");
        // An item that was never scheduled has no stored meeting to edit.
        assertEquals(INVALID_PARAMETER, pre.editMeeting(fresh));
        for (int type = 1; type <= 2; type++) {
            // Server meetings of types 1 and 2 are looked up with their meeting number as the
            // unique id.
            MeetingInfo info = MeetingHost.serverMeeting(type == 1 ? null : "Webinar", "", false);
            info.setExtendMeetingType(type);
            // Meetings that exist only on the server cannot be deleted through this service, and
            // they remain afterwards.
            assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, pre.deleteMeeting(info.getMeetingNumber()));
            assertNotNull(pre.getMeetingItemByUniqueId(info.getMeetingNumber()));
            MeetingItem got = pre.getMeetingItemByUniqueId(info.getMeetingNumber());
            // Type 1 can be edited, but type 2 cannot.
            assertEquals(type == 1 ? SUCCESS : INVALID_PARAMETER, pre.editMeeting(got));
            MeetingHost.idle();
        }
        MeetingItem got = scheduled(fresh);
        PTApp.getInstance().hostSignOut();
        // Once signed out, no item can be created; schedule and edit return the wrong-usage error,
        // and delete returns invalid parameter.
        assertNull(pre.createScheduleMeetingItem());
        assertEquals(WRONG_USAGE_ERROR, pre.scheduleMeeting(fresh));
        assertEquals(WRONG_USAGE_ERROR, pre.editMeeting(got));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, pre.deleteMeeting(got.getMeetingUniqueId()));
    }
}
