package us.zoom.androidlib.widget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import us.zoom.androidlib.util.UIUtil;

@RunWith(RobolectricTestRunner.class)
public class ZMIgnoreKeyboardLayoutTest {
    private static int measure(ZMIgnoreKeyboardLayout l, int w, int h) {
        l.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY));
        return l.getMeasuredHeight();
    }

    @Test
    public void keepsFullHeightWhileKeyboardOpenOnlyWhenIgnoring() {
        ZMIgnoreKeyboardLayout l = new ZMIgnoreKeyboardLayout(RuntimeEnvironment.getApplication());
        assertEquals(1000, measure(l, 600, 1000));
        assertEquals(1000, measure(l, 600, 700));
        assertEquals(500, measure(l, 1000, 500));
        l.setIgnoreKeyboardOpen(false);
        assertEquals(300, measure(l, 1000, 300));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dip2pxScalesByDensityAndRounds() {
        assertEquals(3000, UIUtil.dip2px(RuntimeEnvironment.getApplication(), 1500));
        assertEquals(1, UIUtil.dip2px(RuntimeEnvironment.getApplication(), 0.3f));
    }
}
