/*
 * Decides whether loading an image is still worthwhile for a Fragment, a Context or an Activity.
 * The Fragment and Context overloads reduce to the Activity check. That check answers false once
 * the activity is destroyed, or, for activities other than ZMActivity, once it is finishing. It
 * answers true whenever no activity can be found.
 */
package us.zoom.androidlib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import us.zoom.androidlib.app.ZMActivity;

public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Fragment fragment) {
        boolean ret = true;

        if (fragment != null) {
            FragmentActivity fragmentActivity = fragment.getActivity();

            // FragmentActivity is an Activity, so this resolves to the Activity overload, and a
            // detached fragment's null activity yields true.
            ret = canLoadImage(fragmentActivity);
        }

        return ret;
    }

    public static boolean canLoadImage(Context context) {
        boolean ret = true;

        // Contexts that are not activities, such as an application context, are always allowed.
        if (context != null && context instanceof Activity) {
            ret = canLoadImage((Activity) context);
        }

        return ret;
    }

    public static boolean canLoadImage(Activity activity) {
        boolean ret = true;

        if (activity != null) {
            if (activity instanceof ZMActivity) {
                ZMActivity zmActivity = (ZMActivity) activity;

                ret = !zmActivity.isDestroyed();
            } else {
                // Activity.isDestroyed exists only from API 17, so older devices rely on
                // isFinishing alone.
                boolean isDestroyed = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());

                ret = !isDestroyed && !activity.isFinishing();
            }
        }

        return ret;
    }
}
