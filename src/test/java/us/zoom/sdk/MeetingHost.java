package us.zoom.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zipow.nydus.NydusUtil;
import com.zipow.videobox.JoinByURLActivity;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;
import com.zipow.videobox.sdk.SDKScreenShareMgr;
import com.zipow.videobox.sdk.SDKVideoUnitMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: starts the SDK as an app would and plays the other side (the Android system that
 * launches the activities the SDK starts, the meeting server, a signed-in user).
 */
final class MeetingHost {
    static final String DOMAIN = "zoom.example.test";

    private MeetingHost() {
    }

    /** The SDK as an app starts it, with the client and server state of an earlier test cleared. */
    static ZoomSDK sdk() {
        // initialize must run before any service is fetched below. The SDK is a singleton, so
        // every step after it undoes state an earlier test may have left behind.
        Application app = RuntimeEnvironment.getApplication();
        ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.initialize(app, DOMAIN);
        // Ends any meeting left open, and drains the callbacks that posts before the client and
        // server are reset. Otherwise a late leave callback could reach the next test.
        sdk.getMeetingService().leaveCurrentMeeting(true);
        idle();
        PTApp.getInstance().hostSignOut();
        ConfMgr.getInstance().hostResetServer();
        NydusUtil.resetCameras();
        SDKVideoUnitMgr.getInstance().reset();
        SDKScreenShareMgr.getInstance().reset();
        return sdk;
    }

    /** Runs what the SDK and the client posted to the main thread, and the activities they started; returns the last. */
    static Intent idle() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the main thread once before the loop, so work posted before any activity start is
        // handled too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next, last = null;
        // getNextStartedActivity removes each intent it returns. Tests that read a launch link
        // must peek at it before calling this. Returns null when nothing was started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next;
            // Only JoinByURLActivity is created, standing in for the system launching it. Other
            // started activities are consumed but never created.
            if (next.getComponent() != null
                    && JoinByURLActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(JoinByURLActivity.class, next).create();
            }
            // Creating the activity can post more work and start further activities, so the loop
            // drains again until nothing is left.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    static PTUserProfile signIn() {
        // The id must equal the host id that serverMeeting sets, so meetings made there count as
        // hosted by this user.
        PTUserProfile profile = new PTUserProfile("Hana Host", "hana@example.test", "user-hana");
        PTApp.getInstance().hostSignIn(profile);
        return profile;
    }

    /** A meeting on the server, hosted by the signed-in user's id. */
    static MeetingInfo serverMeeting(String topic, String password, boolean joinBeforeHost) {
        MeetingInfo info = new MeetingInfo();
        info.setTopic(topic);
        info.setPassword(password);
        info.setCanJoinBeforeHost(joinBeforeHost);
        // Fixed to the id used by signIn, whether or not anyone is signed in.
        info.setMeetingHostID("user-hana");
        PTApp.getInstance().getMeetingHelper().addServerMeeting(info);
        return info;
    }

    /** Signs in and starts a new meeting as its host; returns the meeting. */
    static MeetingInfo startAsHost(String topic) {
        signIn();
        // An empty password and join-before-host keep the start from being held by a prompt or a
        // wait for the host.
        MeetingInfo info = serverMeeting(topic, "", true);
        ZoomSDK.getInstance().getMeetingService().startMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(info.getMeetingNumber()));
        idle();
        return info;
    }
}
