/*
 * Checks how MobileRTCVideoViewManager turns percentage render rectangles into pixel units
 * registered with SDKVideoUnitMgr, and how the share unit fits, zooms, pans and maps coordinates.
 * Each test builds a real Activity holding one MobileRTCVideoView of a fixed pixel size inside a
 * FrameLayout; units are looked up by the view's render group index, unit kind and user id. Units
 * added before the first MeetingHost.idle() are not registered until it runs, and afterwards they
 * follow size changes, detaching from the window and leaving the meeting. Touch input is fed to
 * the view as synthetic MotionEvents.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static com.zipow.videobox.sdk.SDKVideoUnitMgr.Kind.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.sdk.SDKVideoUnitMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    /**
     * Set by show() so tearDown can destroy the activity.
     */
    private ActivityController<Activity> activity;
    private MobileRTCVideoView view;

    @After
    public void tearDown() {
        // Null when the test never called show().
        if (activity != null) {
            activity.destroy();
        }
    }

    /**
     * Width and height in pixels; every percentage rectangle in the tests is scaled against these.
     */
    private MobileRTCVideoViewManager show(int w, int h) {
        activity = Robolectric.buildActivity(Activity.class).setup();
        view = new MobileRTCVideoView(activity.get());
        FrameLayout root = new FrameLayout(activity.get());
        root.addView(view, new FrameLayout.LayoutParams(w, h));
        activity.get().setContentView(root);
        return view.getVideoViewManager();
    }

    /**
     * Null when no such unit is registered; user 0 is passed for kinds not tied to a participant.
     */
    private SDKVideoUnitMgr.Unit unit(SDKVideoUnitMgr.Kind kind, long user) {
        return SDKVideoUnitMgr.getInstance().findUnit(view.getVideoRender().getGroupIndex(), kind, user);
    }

    /**
     * Compares all four values as one array so a failure shows the whole rectangle.
     */
    private void assertRect(SDKVideoUnitMgr.Unit u, int l, int t, int w, int h) {
        assertNotNull(u);
        assertArrayEquals(new int[] {l, t, w, h}, new int[] {u.left(), u.top(), u.width(), u.height()});
    }

    @Test
    public void unitsOfAMeetingReachTheRenderer() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("View");
        long bo = ConfMgr.getInstance().hostUserJoin("Bo", ConfMgr.ROLE_ATTENDEE);
        MobileRTCVideoViewManager m = show(1000, 500);
        assertTrue(m.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        assertTrue(m.addActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(50, 0, 50, 100)));
        assertTrue(m.addAttendeeVideoUnit(bo, new MobileRTCVideoUnitRenderInfo(0, 50, 25, 50)));
        // Nothing is registered until idle lets the view lay out.
        assertNull(unit(PREVIEW, 0));
        MeetingHost.idle();
        // The KEY unit covers the view; the others are percentages of 1000x500, so attendee
        // (0,50,25,50) becomes left 0, top 250, width 250, height 250.
        assertRect(unit(KEY, 0), 0, 0, 1000, 500);
        assertRect(unit(PREVIEW, 0), 0, 0, 500, 250);
        assertRect(unit(ACTIVE, 0), 500, 0, 500, 500);
        assertRect(unit(ATTENDEE, bo), 0, 250, 250, 250);
        FrameLayout root = (FrameLayout) view.getParent();
        // Detaching drops the units at once; re-adding restores the preview with the same rect
        // without another idle.
        root.removeView(view);
        assertNull(unit(KEY, 0));
        root.addView(view, 1000, 500);
        assertRect(unit(PREVIEW, 0), 0, 0, 500, 250);
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertNull(unit(KEY, 0));
    }

    @Test
    public void unitRulesBeforeAndAfterTheSurface() {
        MeetingHost.sdk();
        MobileRTCVideoViewManager m = show(800, 400);
        // Only one preview per view, and the active unit is refused before a meeting runs but
        // accepted after startAsHost below.
        assertTrue(m.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        assertFalse(m.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(50, 50, 50, 50)));
        assertFalse(m.addActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)));
        MeetingHost.idle();
        // On 800x400, 50% by 50% gives 400 by 200.
        assertRect(unit(PREVIEW, 0), 0, 0, 400, 200);
        MeetingHost.startAsHost("Rules");
        long bo = ConfMgr.getInstance().hostUserJoin("Bo", ConfMgr.ROLE_ATTENDEE);
        assertTrue(m.addAttendeeVideoUnit(bo, new MobileRTCVideoUnitRenderInfo(50, 50, 50, 50)));
        // A second attendee unit for the same user is refused until the first is removed.
        assertFalse(m.addAttendeeVideoUnit(bo, new MobileRTCVideoUnitRenderInfo(0, 0, 10, 10)));
        assertTrue(m.addActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 50, 10, 10)));
        // Applied at once: 10% and 20% of 800x400 give left 80, top 80, and 30% and 40% give 240
        // by 160.
        m.updatePreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(10, 20, 30, 40));
        assertRect(unit(PREVIEW, 0), 80, 80, 240, 160);
        // After shrinking to 400x200 and idling, every unit is rescaled, the same preview becoming
        // 40,40,120,80.
        view.setLayoutParams(new FrameLayout.LayoutParams(400, 200));
        MeetingHost.idle();
        assertRect(unit(KEY, 0), 0, 0, 400, 200);
        assertRect(unit(PREVIEW, 0), 40, 40, 120, 80);
        assertRect(unit(ATTENDEE, bo), 200, 100, 200, 100);
        m.updateAttendeeVideoUnit(bo, new MobileRTCVideoUnitRenderInfo(0, 0, 10, 10));
        // (0,0,10,10) on 400x200 gives 40 by 20.
        assertRect(unit(ATTENDEE, bo), 0, 0, 40, 20);
        m.updateActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(50, 0, 50, 50));
        assertRect(unit(ACTIVE, 0), 200, 0, 200, 100);
        m.removeAttendeeVideoUnit(bo);
        assertNull(unit(ATTENDEE, bo));
        assertTrue(m.addAttendeeVideoUnit(bo, new MobileRTCVideoUnitRenderInfo(0, 0, 10, 10)));
        m.removePreviewVideoUnit();
        assertNull(unit(PREVIEW, 0));
        m.removeAllVideoUnits();
        // One unit is still expected in the group after removing all, and a preview can be added
        // again straight away.
        assertEquals(1, SDKVideoUnitMgr.getInstance().getUnits(view.getVideoRender().getGroupIndex()).size());
        assertTrue(m.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        assertNotNull(unit(PREVIEW, 0));
        MeetingHost.sdk();
        ShareAnnotationTest.joinAsAttendee(2);
        // Rejoined as an attendee, an attendee unit for user 9 is refused.
        assertFalse(m.addAttendeeVideoUnit(9, new MobileRTCVideoUnitRenderInfo(0, 0, 10, 10)));
    }

    @Test
    public void shareUnitFitsZoomsAndMapsPoints() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Share");
        long bo = ConfMgr.getInstance().hostUserJoin("Bo", ConfMgr.ROLE_ATTENDEE);
        MobileRTCVideoViewManager m = show(1000, 500);
        assertTrue(m.addShareVideoUnit(bo, new MobileRTCRenderInfo(0, 0, 100, 100)));
        // Only one share unit per view.
        assertFalse(m.addShareVideoUnit(bo, new MobileRTCRenderInfo(0, 0, 50, 50)));
        MeetingHost.idle();
        // Before sharing starts the unit is centred across the width: (1000 - 888) / 2 = 56.
        assertRect(unit(SHARE, bo), 56, 0, 888, 500);
        assertTrue(ConfMgr.getInstance().getShareObj().hostStartShare(bo, 1000, 1000));
        // A 1000x1000 share fits the 1000x500 view as 500x500 at left 250, so view x 500 maps to
        // content (500 - 250) * 1000 / 500 = 500 and view y 250 to 250 * 2 = 500.
        assertRect(unit(SHARE, bo), 250, 0, 500, 500);
        assertEquals(500f, m.viewToShareContentX(500), 0.01f);
        assertEquals(500f, m.viewToShareContentY(250), 0.01f);
        assertEquals(500f, m.shareContentToViewX(500), 0.01f);
        assertEquals(250f, m.shareContentToViewY(500), 0.01f);
        doubleTap(500, 250);
        // After a double tap the unit grows, yet the tapped centre still maps to about content
        // 500, hence the 1 px tolerance.
        assertRect(unit(SHARE, bo), 133, 0, 733, 500);
        assertEquals(500f, m.viewToShareContentX(500), 1f);
        assertEquals(500f, m.viewToShareContentY(250), 1f);
        assertEquals(250f, m.shareContentToViewY(500), 1f);
        // A 50 px upward drag with event times a second ahead of now; afterwards view y 250 shows
        // content below 550.
        long t = SystemClock.uptimeMillis() + 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, 200, 0));
        assertTrue(m.viewToShareContentY(250) > 550);
        doubleTap(500, 250);
        doubleTap(500, 250);
        // Two more double taps return the unit to the fitted 500x500 rect.
        assertRect(unit(SHARE, bo), 250, 0, 500, 500);
        m.updateShareVideoUnit(new MobileRTCRenderInfo(0, 0, 50, 100));
        // Area (0,0,50,100) is 500x500 at the left edge, and the square share fills it.
        assertRect(unit(SHARE, bo), 0, 0, 500, 500);
        doubleTap(250, 250);
        m.removeShareVideoUnit();
        assertNull(unit(SHARE, bo));
        m.addShareVideoUnit(bo, new MobileRTCRenderInfo(20, 0, 40, 100));
        MeetingHost.idle();
        // Area (20,0,40,100) is 400x500 at left 200; the square share fits as 400x400 centred at
        // top 50.
        assertRect(unit(SHARE, bo), 200, 50, 400, 400);
        ConfMgr.getInstance().getShareObj().hostStopShare(bo);
        ConfMgr.getInstance().getShareObj().hostStartShare(bo, 1600, 900);
        // 1600x900 fits 400 wide by 400 * 900 / 1600 = 225 high, top (500 - 225) / 2 = 137.5 shown
        // as 137, so view y 137 is content row 0.
        assertRect(unit(SHARE, bo), 200, 137, 400, 225);
        assertEquals(0f, m.viewToShareContentY(137), 0.01f);
    }

    /**
     * Two down/up pairs 100 ms apart, each touch lasting 10 ms, then idle so the zoom is applied
     * before the caller checks.
     */
    private void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        MeetingHost.idle();
    }
}
