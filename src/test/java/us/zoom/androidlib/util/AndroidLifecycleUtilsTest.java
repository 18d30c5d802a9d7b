/*
 * Runs canLoadImage against Robolectric activities, a fragment and the application context to fix
 * when image loading is allowed. A resumed ZMActivity, the application and a detached fragment
 * pass, and a destroyed ZMActivity fails. A plain FragmentActivity already fails once it is
 * finishing, but a ZMActivity still passes at that point.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidLifecycleUtilsTest {
    @Test
    public void loadsOnlyIntoLiveScreens() {
        ActivityController<ZMActivity> zm = Robolectric.buildActivity(ZMActivity.class).create().resume();
        assertTrue(AndroidLifecycleUtils.canLoadImage(zm.get()));
        // Taking the same controller through pause, stop and destroy shows the answer follows the
        // activity's lifecycle state, not the object itself.
        zm.pause().stop().destroy();
        assertFalse(AndroidLifecycleUtils.canLoadImage(zm.get()));
        assertTrue(AndroidLifecycleUtils.canLoadImage(RuntimeEnvironment.getApplication()));
        // A new Fragment that is attached to no activity is still expected to pass.
        assertTrue(AndroidLifecycleUtils.canLoadImage(new Fragment()));
    }

    @Test
    public void plainActivityStopsAtFinishingButZMActivityOnlyAtDestroyed() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).create().get();
        Fragment f = new Fragment();
        plain.getSupportFragmentManager().beginTransaction().add(f, "f").commit();
        plain.getSupportFragmentManager().executePendingTransactions();
        // After finish on a plain FragmentActivity, three calls fail: the activity, its added
        // fragment, and the activity cast to Context. The cast picks the Context overload, so that
        // overload must also see the finishing state.
        plain.finish();
        assertFalse(AndroidLifecycleUtils.canLoadImage(plain));
        assertFalse(AndroidLifecycleUtils.canLoadImage(f) || AndroidLifecycleUtils.canLoadImage((Context) plain));
        ZMActivity zm = Robolectric.buildActivity(ZMActivity.class).create().get();
        zm.finish();
        // A ZMActivity that is only finishing, not yet destroyed, still passes, which is unlike
        // the plain activity above.
        assertTrue(AndroidLifecycleUtils.canLoadImage((Activity) zm));
    }
}
