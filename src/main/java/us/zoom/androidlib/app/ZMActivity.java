package us.zoom.androidlib.app;

import android.app.Activity;

/**
 * Base class of the library's activities.
 */
public class ZMActivity extends Activity {
}
