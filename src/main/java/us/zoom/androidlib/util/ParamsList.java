package us.zoom.androidlib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Named string parameters handed between the app and the meeting client.
 */
public class ParamsList {

    /**
     * A HashMap takes null keys and values, so getString cannot tell a stored null from a missing
     * key.
     */
    private final Map<String, String> mValues = new HashMap<String, String>();

    public ParamsList() {
    }

    /** A later value replaces an earlier one under the same key. */
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    /** Null for a key that was never put. */
    public String getString(String key) {
        return mValues.get(key);
    }
}
