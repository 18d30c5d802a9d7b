package us.zoom.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zipow.videobox.JoinByURLActivity;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.PreMeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

/**
 * A small app: starts the SDK, joins a meeting by number and display name, prints the meeting
 * status as it changes and, once in, the users with their roles, then leaves.
 * Run: mvn -q test -Pexample -Dtopic="Weekly sync" -Dname=Alice
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingExample {

    @Test
    public void run() {
        // System properties override these defaults, so a run without -D flags still has a topic
        // and a display name.
        String topic = System.getProperty("topic", "Weekly sync");
        String name = System.getProperty("name", "Alice");
        Context context = RuntimeEnvironment.getApplication();

        final ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.initialize(context, "meet.example.com");

        // The meeting has to exist and the host has to be signed out before joining, so this runs
        // before the listener is added.
        String meetingNumber = hostSchedulesMeeting(sdk, topic);

        MeetingService meetingService = sdk.getMeetingService();
        // Users are printed from the callback because getInMeetingUserList gives null until the
        // status reaches MEETING_STATUS_INMEETING.
        MeetingServiceListener statusListener = new MeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
                System.out.println("Meeting status: " + status
                        + (status == MeetingStatus.MEETING_STATUS_FAILED ? " (error " + errorCode + ")" : ""));
                if (status == MeetingStatus.MEETING_STATUS_INMEETING) {
                    printUsers(sdk.getInMeetingService());
                }
            }
        };
        meetingService.addListener(statusListener);

        System.out.println("Joining meeting " + meetingNumber + " as " + name);
        // Empty password. This only starts the join; status changes arrive during androidRuns,
        // which drains the main looper and starts JoinByURLActivity.
        meetingService.joinMeeting(context, meetingNumber, name, "");
        androidRuns();

        System.out.println("Leaving");
        // false leaves without ending the meeting for everyone.
        meetingService.leaveCurrentMeeting(false);
        androidRuns();
        // Removed only after the second androidRuns, so the status changes caused by leaving are
        // still printed.
        meetingService.removeListener(statusListener);
    }

    private static void printUsers(InMeetingService inMeeting) {
        System.out.println("In meeting \"" + inMeeting.getCurrentMeetingTopic() + "\", "
                + inMeeting.getInMeetingUserCount() + " users:");
        List<Long> users = inMeeting.getInMeetingUserList();
        for (Long userId : users) {
            InMeetingUserInfo user = inMeeting.getUserInfoById(userId);
            System.out.println("  " + user.getUserName() + ": " + user.getInMeetingUserRole()
                    + (inMeeting.isMyself(userId) ? " (me)" : ""));
        }
    }

    /**
     * The host's part, played by the stand-in server: the host signs in, schedules the meeting
     * through PreMeetingService, is already in it, and signs out so that this app joins as a plain user.
     */
    private static String hostSchedulesMeeting(ZoomSDK sdk, String topic) {
        PTApp.getInstance().hostSignIn(new PTUserProfile("Hana Host", "hana@example.com", "user-hana"));
        PreMeetingService preMeeting = sdk.getPreMeetingService();
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; it stays 0 if onScheduleMeeting never runs.
        final long[] scheduled = new long[1];
        PreMeetingServiceListener listener = new PreMeetingServiceListener() {
            public void onScheduleMeeting(int result, long meetingUniqueId) {
                scheduled[0] = meetingUniqueId;
            }

            public void onListMeeting(int result, List<Long> meetingUniqueIdList) {
            }

            public void onUpdateMeeting(int result, long meetingUniqueId) {
            }

            public void onDeleteMeeting(int result) {
            }
        };
        preMeeting.addListener(listener);
        MeetingItem item = preMeeting.createScheduleMeetingItem();
        item.setMeetingTopic(topic);
        item.setTimeZoneId("UTC");
        // The meeting starts now and lasts 30 minutes.
        item.setStartTime(System.currentTimeMillis());
        item.setDurationInMinutes(30);
        preMeeting.scheduleMeeting(item);
        // The schedule result arrives through the listener, so scheduled[0] is only set after this
        // drain.
        androidRuns();
        preMeeting.removeListener(listener);
        // Joining takes the meeting number, which is read from the item; it is not the unique id.
        long number = preMeeting.getMeetingItemByUniqueId(scheduled[0]).getMeetingNumber();
        ConfMgr.getInstance().hostUserJoin("Hana Host", ConfMgr.ROLE_HOST);
        // Sign-out comes after the host joined, so this app joins as a plain user while the host
        // is in.
        PTApp.getInstance().hostSignOut();
        return String.valueOf(number);
    }

    /** The Android system's part: runs posted work and launches the JoinByURLActivity the SDK starts. */
    private static void androidRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // Drained once first, because the posted work may be what starts the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // A created activity may post work that starts another one, so the looper is drained after
        // each until none is left.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Started intents for other activities are taken off the queue and dropped.
            if (next.getComponent() != null
                    && JoinByURLActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(JoinByURLActivity.class, next).create();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
