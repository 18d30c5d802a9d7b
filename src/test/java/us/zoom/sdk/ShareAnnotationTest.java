/*
 * Robolectric tests cover the share and annotation controllers. They share a view or the screen as
 * host and check the error codes for wrong state, bad arguments and missing rights. They also
 * check that another user's share reaches listeners, and they drive annotation tools and strokes
 * on the host's own share. Sharing runs in two steps, a session call and then a content call, and
 * results are read both through the controller and through ConfMgr's share object or
 * SDKScreenShareMgr. joinAsAttendee is shared with the other test classes to place the SDK in
 * someone else's meeting with a chosen meeting type.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_NO_PERMISSION;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_OTHER_ERROR;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_SUCCESS;
import static us.zoom.sdk.MobileRTCSDKError.SDKERR_WRONG_USEAGE;

import android.content.Intent;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ShareSessionMgr;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.sdk.SDKScreenShareMgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.sdk.InMeetingAnnotationController.AnnotationToolType;
import us.zoom.sdk.InMeetingShareController.InMeetingShareListener;

@RunWith(RobolectricTestRunner.class)
public class ShareAnnotationTest {
    /**
     * Fetched on each call, like anno(), so both follow whatever in-meeting service the current
     * test's setup provides.
     */
    private static InMeetingShareController share() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController();
    }

    private static InMeetingAnnotationController anno() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingAnnotationController();
    }

    /**
     * Each call makes a new view, which shareRulesAndErrors relies on to offer a second, different
     * view while one is already shared.
     */
    private static MobileRTCShareView view() {
        return new MobileRTCShareView(RuntimeEnvironment.getApplication());
    }

    /** Joins a server meeting of another host as "Ann" (meetingType 2: a webinar). */
    static void joinAsAttendee(int meetingType) {
        // The meeting belongs to another host, so the joining user is an attendee. The meeting
        // type is set before the join, and idle() runs before returning so callers see the join
        // finished.
        MeetingInfo info = MeetingHost.serverMeeting("Other's", "", true);
        info.setExtendMeetingType(meetingType);
        ZoomSDK.getInstance().getMeetingService().joinMeeting(RuntimeEnvironment.getApplication(),
                String.valueOf(info.getMeetingNumber()), "Ann");
        MeetingHost.idle();
    }

    @Test
    public void sharesAViewAndTheScreen() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Share");
        InMeetingService service = ZoomSDK.getInstance().getInMeetingService();
        MobileRTCShareView view = view();
        // The session call must come first, then the content call binds the view. After that the
        // view reports isSharing and the share object has a capture object set.
        assertEquals(SDKERR_SUCCESS, share().startShareViewSession());
        assertEquals(SDKERR_SUCCESS, share().startShareViewContent(view));
        assertTrue(share().isSharingOut() && view.isSharing());
        assertEquals(service.getMyUserID(), service.activeShareUserID());
        assertTrue(ConfMgr.getInstance().getShareObj().isCaptureObjectSet());
        assertFalse(share().isSharingScreen());
        assertEquals(SDKERR_SUCCESS, share().stopShareView());
        assertFalse(share().isSharingOut() || view.isSharing());

        // The permission intent given to the session call is what SDKScreenShareMgr later reports,
        // and capturing runs only between the content start and the stop.
        Intent permission = new Intent("capture");
        assertEquals(SDKERR_SUCCESS, share().startShareScreenSession(permission));
        assertEquals(SDKERR_SUCCESS, share().startShareScreenContent());
        assertTrue(share().isSharingScreen());
        assertTrue(SDKScreenShareMgr.getInstance().isCapturing());
        assertEquals(permission, SDKScreenShareMgr.getInstance().getPermission());
        assertEquals(SDKERR_SUCCESS, share().stopShareScreen());
        assertFalse(share().isSharingOut() || SDKScreenShareMgr.getInstance().isCapturing());
    }

    @Test
    public void shareRulesAndErrors() {
        MeetingHost.sdk();
        // Before any meeting, each of these calls gives SDKERR_WRONG_USEAGE.
        assertEquals(SDKERR_WRONG_USEAGE, share().startShareViewSession());
        assertEquals(SDKERR_WRONG_USEAGE, share().startShareScreenSession(new Intent()));
        assertEquals(SDKERR_WRONG_USEAGE, share().lockShare(true));
        MeetingHost.startAsHost("Rules");
        // A null permission intent is SDKERR_INVALID_PARAMETER for the host. For the type-2
        // attendee further down, the same null call gives SDKERR_NO_PERMISSION, so rights are
        // checked before the argument.
        assertEquals(SDKERR_INVALID_PARAMETER, share().startShareScreenSession(null));
        assertFalse(share().isSharingOut());
        share().startShareViewSession();
        MobileRTCShareView first = view();
        share().startShareViewContent(first);
        // While one view is shared, a second view is SDKERR_INVALID_PARAMETER and a second session
        // is SDKERR_OTHER_ERROR. After one stop, stopping again is SDKERR_OTHER_ERROR.
        assertEquals(SDKERR_INVALID_PARAMETER, share().startShareViewContent(view()));
        assertEquals(SDKERR_OTHER_ERROR, share().startShareViewSession());
        share().stopShareView();
        assertEquals(SDKERR_OTHER_ERROR, share().stopShareView());

        assertEquals(SDKERR_SUCCESS, share().lockShare(true));
        assertTrue(share().isShareLocked());
        assertEquals(SDKERR_SUCCESS, share().lockShare(false));
        assertFalse(share().isShareLocked());

        // Locking needs host rights: an attendee of a type-1 meeting gets SDKERR_NO_PERMISSION and
        // the lock stays off. A type-2 attendee is also refused every way of starting a share.
        MeetingHost.sdk();
        joinAsAttendee(1);
        assertEquals(SDKERR_NO_PERMISSION, share().lockShare(true));
        assertFalse(share().isShareLocked());
        MeetingHost.sdk();
        joinAsAttendee(2);
        assertEquals(SDKERR_NO_PERMISSION, share().startShareViewSession());
        assertEquals(SDKERR_NO_PERMISSION, share().startShareScreenSession(null));
        assertEquals(SDKERR_NO_PERMISSION, share().startShareScreenContent());
        assertFalse(share().isSharingOut());
    }

    @Test
    public void anotherUsersShareReachesListeners() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Watch");
        // Bob joins as an attendee and starts sharing through the share object, and the listener
        // records each callback with his id.
        long bob = ConfMgr.getInstance().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        final List<String> heard = new ArrayList<String>();
        InMeetingShareListener l = new InMeetingShareListener() {
            public void onShareActiveUser(long userId) {
                heard.add("active " + userId);
            }

            public void onShareUserReceivingStatus(long userId) {
                heard.add("receiving " + userId);
            }
        };
        share().addListener(l);
        try {
            // Both the active-sharer and the receiving callbacks are checked right after
            // hostStartShare, with no idle() in between.
            assertTrue(ConfMgr.getInstance().getShareObj().hostStartShare(bob, 640, 480));
            assertTrue(heard.contains("active " + bob) && heard.contains("receiving " + bob));
            assertTrue(share().isOtherSharing());
            assertFalse(share().isSharingOut());
            // Annotation support is reported for Bob's share but not for the host's own id.
            assertTrue(share().isSenderSupportAnnotation(bob));
            assertFalse(share().isSenderSupportAnnotation(ZoomSDK.getInstance().getInMeetingService().getMyUserID()));
            // Starting a view share while someone else shares gives SDKERR_OTHER_ERROR. Annotating
            // the other share still succeeds even though the host is not the presenter.
            assertEquals(SDKERR_OTHER_ERROR, share().startShareViewSession());
            assertFalse(anno().isPresenter());
            assertEquals(SDKERR_SUCCESS, anno().startAnnotation());
            // After the stop, the active-user callback carries -1, and both the other-sharing flag
            // and Bob's annotation support are cleared.
            ConfMgr.getInstance().getShareObj().hostStopShare(bob);
            assertTrue(heard.contains("active -1"));
            assertFalse(share().isOtherSharing() || share().isSenderSupportAnnotation(bob));
        } finally {
            share().removeListener(l);
        }
    }

    @Test
    public void annotatesMyShare() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Draw");
        share().startShareViewSession();
        share().startShareViewContent(view());
        ShareSessionMgr s = ConfMgr.getInstance().getShareObj();
        // Being presenter follows from sharing a view as host; annotationErrors shows it false
        // again once the share stops.
        assertTrue(anno().isPresenter());
        assertEquals(SDKERR_SUCCESS, anno().startAnnotation());
        assertTrue(s.isAnnotationStarted());
        assertEquals(SDKERR_SUCCESS, anno().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_HIGHLIGHTER));
        assertEquals(SDKERR_SUCCESS, anno().setToolWidth(6));
        assertEquals(SDKERR_SUCCESS, anno().setToolColor(0xFFFF0000));
        // The share object stores the tool type as its ordinal, and the width and colour as given.
        assertEquals(AnnotationToolType.ANNO_TOOL_TYPE_HIGHLIGHTER.ordinal(), s.getAnnotationTool());
        assertEquals(6, s.getAnnotationToolWidth());
        assertEquals(0xFFFF0000, s.getAnnotationToolColor());
        // Strokes are added on the share object directly. Trace: two strokes, undo to 1, redo back
        // to 2, clear to 0.
        s.addAnnotationStroke();
        s.addAnnotationStroke();
        assertEquals(SDKERR_SUCCESS, anno().undo());
        assertEquals(1, s.getAnnotationStrokeCount());
        assertEquals(SDKERR_SUCCESS, anno().redo());
        assertEquals(2, s.getAnnotationStrokeCount());
        assertEquals(SDKERR_SUCCESS, anno().clear());
        assertEquals(0, s.getAnnotationStrokeCount());
        assertEquals(SDKERR_SUCCESS, anno().stopAnnotation());
        assertFalse(s.isAnnotationStarted());
        share().stopShareView();
    }

    @Test
    public void annotationErrors() {
        MeetingHost.sdk();
        // The state gates run in order. With no meeting, then with a meeting but no share, then
        // with a share but no annotation started, each of start, undo, setToolType, setToolColor
        // or stop as called gives SDKERR_WRONG_USEAGE.
        assertFalse(anno().isPresenter());
        assertEquals(SDKERR_WRONG_USEAGE, anno().startAnnotation());
        assertEquals(SDKERR_WRONG_USEAGE, anno().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_PEN));
        MeetingHost.startAsHost("Errors");
        assertFalse(anno().isPresenter());
        assertEquals(SDKERR_WRONG_USEAGE, anno().startAnnotation());
        assertEquals(SDKERR_WRONG_USEAGE, anno().undo());
        share().startShareViewSession();
        share().startShareViewContent(view());
        assertEquals(SDKERR_WRONG_USEAGE, anno().setToolColor(1));
        assertEquals(SDKERR_WRONG_USEAGE, anno().stopAnnotation());
        anno().startAnnotation();
        // Once annotation has started, starting again is SDKERR_WRONG_USEAGE, and a null tool or a
        // zero width is SDKERR_INVALID_PARAMETER. With no strokes, undo, redo and clear each give
        // SDKERR_OTHER_ERROR.
        assertEquals(SDKERR_WRONG_USEAGE, anno().startAnnotation());
        assertEquals(SDKERR_INVALID_PARAMETER, anno().setToolType(null));
        assertEquals(SDKERR_INVALID_PARAMETER, anno().setToolWidth(0));
        assertEquals(SDKERR_OTHER_ERROR, anno().undo());
        assertEquals(SDKERR_OTHER_ERROR, anno().redo());
        assertEquals(SDKERR_OTHER_ERROR, anno().clear());
        // Stopping the share ends presenting and the annotation together, so clear goes back to
        // SDKERR_WRONG_USEAGE.
        share().stopShareView();
        assertFalse(anno().isPresenter());
        assertFalse(ConfMgr.getInstance().getShareObj().isAnnotationStarted());
        assertEquals(SDKERR_WRONG_USEAGE, anno().clear());
        MeetingHost.sdk();
        // A type-2 attendee gets SDKERR_NO_PERMISSION rather than SDKERR_WRONG_USEAGE when
        // starting annotation.
        joinAsAttendee(2);
        assertEquals(SDKERR_NO_PERMISSION, anno().startAnnotation());
    }
}
