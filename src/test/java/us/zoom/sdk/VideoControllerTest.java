/*
 * Drives the in-meeting video controller against the simulated conference and camera list,
 * checking each call's error code and the state it leaves behind. Each test first calls
 * MeetingHost.sdk(), then either starts a meeting as host or joins one, and only then fetches the
 * controller through vc(). Camera facts come from NydusUtil's static list, back "0" and front "1"
 * by default, so adding or clearing cameras changes what later calls in the same test see. Device
 * rotation is read back from the conference's video object, not from the controller.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.MobileRTCSDKError.*;

import android.hardware.Camera;

import com.zipow.nydus.NydusUtil;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {
    private static InMeetingVideoController vc() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingVideoController();
    }

    /**
     * Reads what rotateMyVideo and camera switches pushed down to the conference's video object.
     */
    private static int rotation() {
        return ConfMgr.getInstance().getVideoObj().getDeviceRotation();
    }

    /**
     * Joins by meeting number as Ari with an empty password, then idles so the join settles before
     * asserting the user is in the meeting.
     */
    private static void join(MeetingInfo info) {
        ZoomSDK.getInstance().getMeetingService().joinMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(info.getMeetingNumber()), "Ari", "");
        MeetingHost.idle();
        assertTrue(SDKMeetingInterfaceHelper.isInMeeting());
    }

    @Test
    public void hostUsesVideoAndCameras() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Video");
        InMeetingVideoController vc = vc();
        // Video starts muted for the host, and unmuting a second time still returns success.
        assertTrue(vc.isMyVideoMuted());
        assertEquals(SDKERR_SUCCESS, vc.muteMyVideo(false));
        assertEquals(SDKERR_SUCCESS, vc.muteMyVideo(false));
        assertFalse(vc.isMyVideoMuted());
        List<CameraDevice> cams = vc.getCameraDeviceList();
        assertEquals(2, cams.size());
        assertEquals(CameraDevice.CAMERA_TYPE_BACK, cams.get(0).getCameraType());
        assertEquals(CameraDevice.CAMERA_TYPE_FRONT, cams.get(1).getCameraType());
        // The front camera, second in the list with id "1", is selected by default.
        assertTrue(cams.get(1).isSelectedDevice());
        assertEquals("1", vc.getSelectedCameraId());
        assertTrue(vc.canSwitchCamera());
        assertTrue(vc.switchToNextCamera());
        // From front "1" the next camera wraps round to back "0".
        assertEquals("0", vc.getSelectedCameraId());
        assertTrue(vc.switchCamera("1"));
        // Switching to the camera already selected is still expected to return true.
        assertTrue(vc.switchCamera("1"));
        assertEquals("1", vc.getSelectedCameraId());
        assertTrue(vc.rotateMyVideo(0));
        // With front "1" (orientation 270, not mirrored), display rotation 0 is expected to give
        // device rotation 3.
        assertEquals(3, rotation());
        assertEquals(SDKERR_SUCCESS, vc.muteMyVideo(true));
        assertTrue(vc.isMyVideoMuted());
        // Muting video that is already muted fails with SDKERR_OTHER_ERROR, unlike the repeated
        // unmute above.
        assertEquals(SDKERR_OTHER_ERROR, vc.muteMyVideo(true));
        // Id "9" is new, so addCamera appends it as the third entry; facing 2 is neither back nor
        // front, and the controller is expected to name it "USB Camera" although
        // NydusUtil.getCameraName returns null.
        NydusUtil.addCamera("9", 2, 0, false);
        assertEquals("USB Camera", vc.getCameraDeviceList().get(2).getDeviceName());
    }

    @Test
    public void rotationFollowsCameraFacingAndMirror() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Rotate");
        InMeetingVideoController vc = vc();
        // Only display rotations 0 to 3 are accepted.
        assertFalse(vc.rotateMyVideo(4));
        assertFalse(vc.rotateMyVideo(-1));
        // With front "1" selected, display rotations 1 and 2 give device rotations 0 and 1.
        assertTrue(vc.rotateMyVideo(1));
        assertEquals(0, rotation());
        assertTrue(vc.rotateMyVideo(2));
        assertEquals(1, rotation());
        vc.muteMyVideo(false);
        // The switch alone changes the device rotation: back "0" (orientation 90) gives 3, and
        // returning to front "1" gives 1 again.
        assertTrue(vc.switchToNextCamera());
        assertEquals(3, rotation());
        assertTrue(vc.switchCamera("1"));
        assertEquals(1, rotation());
        vc.muteMyVideo(true);
        // Rotation is still accepted while video is muted, and the device rotation stays 1.
        assertTrue(vc.rotateMyVideo(2));
        assertEquals(1, rotation());
        // Same id "1", so the front camera is replaced in place by a mirrored one; display
        // rotation 1 now gives 2 instead of the 0 seen unmirrored.
        NydusUtil.addCamera("1", Camera.CameraInfo.CAMERA_FACING_FRONT, 270, true);
        assertTrue(vc.rotateMyVideo(1));
        assertEquals(2, rotation());
        // Only a mirrored back "0" remains: display rotation 3 gives 0, and with a single camera
        // switching is refused.
        NydusUtil.clearCameras();
        NydusUtil.addCamera("0", Camera.CameraInfo.CAMERA_FACING_BACK, 90, true);
        assertTrue(vc.rotateMyVideo(3));
        assertEquals(0, rotation());
        vc.muteMyVideo(false);
        assertFalse(vc.canSwitchCamera());
    }

    @Test
    public void pinSpotlightAndAttendeeVideoAsHost() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Pin");
        InMeetingVideoController vc = vc();
        ConfMgr conf = ConfMgr.getInstance();
        long bo = conf.hostUserJoin("Bo", ConfMgr.ROLE_ATTENDEE);
        long cy = conf.hostUserJoin("Cy", ConfMgr.ROLE_ATTENDEE);
        // Collects the first argument of each onSpotlightVideoChanged callback; the callback
        // receives the method name and its arguments.
        List<Object> spot = new ArrayList<Object>();
        InMeetingServiceListener l = ChatTest.listen(InMeetingServiceListener.class, (n, a) -> {
            if (n.equals("onSpotlightVideoChanged")) spot.add(a[0]);
        });
        ZoomSDK.getInstance().getInMeetingService().addListener(l);
        assertEquals(SDKERR_SUCCESS, vc.pinVideo(true, bo));
        assertTrue(vc.isUserPinned(bo));
        assertEquals(bo, vc.getPinnedUser());
        // A pinned user becomes the active video user.
        assertEquals(bo, vc.activeVideoUserID());
        // Refused here but accepted further down; in between only Cy's video state changes, first
        // asked to start, then sending.
        assertEquals(SDKERR_WRONG_USEAGE, vc.spotLightVideo(true, cy));
        assertEquals(SDKERR_SUCCESS, vc.askAttendeeStartVideo(cy));
        assertTrue(conf.getUserById(cy).isAskedToStartVideo());
        // A phone user cannot be asked to start video, and a user already sending cannot be asked
        // again.
        assertEquals(SDKERR_NO_PERMISSION, vc.askAttendeeStartVideo(conf.hostUserJoin("Phil", ConfMgr.ROLE_PHONE)));
        conf.hostSetUserVideo(cy, true);
        assertEquals(SDKERR_WRONG_USEAGE, vc.askAttendeeStartVideo(cy));
        assertEquals(SDKERR_SUCCESS, vc.spotLightVideo(true, cy));
        assertTrue(vc.isUserVideoSpotLighted(cy));
        // Spotlight outranks the pin still held on Bo, and pinning a spotlighted user is wrong
        // usage.
        assertEquals(cy, vc.activeVideoUserID());
        assertEquals(SDKERR_WRONG_USEAGE, vc.pinVideo(true, cy));
        assertEquals(SDKERR_SUCCESS, vc.pinVideo(false, bo));
        assertEquals(0, vc.getPinnedUser());
        assertEquals(SDKERR_SUCCESS, vc.spotLightVideo(false, cy));
        assertFalse(vc.isUserVideoSpotLighted(cy));
        // Callbacks arrive only on idle, so the listener must stay registered until then.
        MeetingHost.idle();
        ZoomSDK.getInstance().getInMeetingService().removeListener(l);
        assertEquals(Arrays.asList(true, false), spot);
        assertEquals(SDKERR_SUCCESS, vc.stopAttendeeVideo(cy));
        assertFalse(conf.getUserById(cy).getVideoStatusObj().getIsSending());
        // Stopping video for a user no longer sending is wrong usage.
        assertEquals(SDKERR_WRONG_USEAGE, vc.stopAttendeeVideo(cy));
    }

    @Test
    public void attendeeAndWebinarAttendeeLackPermission() {
        MeetingHost.sdk();
        ConfMgr conf = ConfMgr.getInstance();
        long host = conf.hostUserJoin("Hana", ConfMgr.ROLE_HOST);
        join(MeetingHost.serverMeeting("Plain", "", false));
        InMeetingVideoController vc = vc();
        // As a plain attendee, host-only video actions are refused for lack of permission, while
        // pinning stays allowed.
        assertEquals(SDKERR_NO_PERMISSION, vc.askAttendeeStartVideo(host));
        conf.hostSetUserVideo(host, true);
        assertEquals(SDKERR_NO_PERMISSION, vc.stopAttendeeVideo(host));
        assertEquals(SDKERR_NO_PERMISSION, vc.spotLightVideo(true, host));
        assertEquals(SDKERR_SUCCESS, vc.pinVideo(true, host));
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        MeetingHost.idle();

        MeetingInfo webinar = MeetingHost.serverMeeting("Webinar", "", true);
        webinar.setExtendMeetingType(2);
        join(webinar);
        // The controller fetched in the first meeting is reused here; in this meeting the user
        // cannot start video, pin or switch cameras, and video stays muted.
        assertFalse(vc.canUnmuteMyVideo());
        assertEquals(SDKERR_NO_PERMISSION, vc.muteMyVideo(false));
        assertEquals(SDKERR_NO_PERMISSION, vc.pinVideo(true, host));
        assertFalse(vc.switchToNextCamera());
        assertFalse(vc.switchCamera("0"));
        assertTrue(vc.isMyVideoMuted());
    }
}
