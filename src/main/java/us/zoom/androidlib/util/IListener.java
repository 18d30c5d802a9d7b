package us.zoom.androidlib.util;

/**
 * Marker for every listener kept in a {@link ListenerList}; callers cast back to their own
 * listener type.
 */
public interface IListener {
}
