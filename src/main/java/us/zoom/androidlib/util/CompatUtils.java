package us.zoom.androidlib.util;

import java.util.Locale;

public class CompatUtils {

    private CompatUtils() {
    }

    /**
     * The locale the user has chosen for the device (the JVM default locale).
     */
    public static Locale getLocalDefault() {
        // Read on every call, so a later Locale.setDefault is seen at once.
        return Locale.getDefault();
    }
}
