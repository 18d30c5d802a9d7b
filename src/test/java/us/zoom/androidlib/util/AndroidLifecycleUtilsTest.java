package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;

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
        zm.pause().stop().destroy();
        assertFalse(AndroidLifecycleUtils.canLoadImage(zm.get()));
        assertTrue(AndroidLifecycleUtils.canLoadImage(RuntimeEnvironment.getApplication()));
        assertTrue(AndroidLifecycleUtils.canLoadImage(new Fragment()));
    }

    @Test
    public void plainActivityStopsAtFinishingButZMActivityOnlyAtDestroyed() {
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        plain.finish();
        assertFalse(AndroidLifecycleUtils.canLoadImage(plain));
        ZMActivity zm = Robolectric.buildActivity(ZMActivity.class).create().get();
        zm.finish();
        assertTrue(AndroidLifecycleUtils.canLoadImage((Activity) zm));
    }
}
