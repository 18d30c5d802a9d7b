package us.zoom.androidlib.util;

import java.util.Vector;

/**
 * A list of listeners. The list is synchronized and safe for concurrent
 * access, although the individual listeners must ensure their processing
 * logic is thread-safe.
 */
public class ListenerList {
    /**
     * The Vector itself is the lock object for every method, so callers that synchronize on
     * nothing else still see a consistent list.
     */
    private Vector<IListener> mList = new Vector<IListener>();

    public ListenerList() {
    }

    /**
     * Add a listener.
     * @param   listener    The listener to add
     * @return  The new size of the list
     */
    public int add(final IListener listener) {
        synchronized (mList) {
            // Null and duplicate listeners are ignored, so adding the same listener twice leaves
            // one entry and the size unchanged.
            if (listener != null && !mList.contains(listener)) {
                mList.add(listener);
            }
            return mList.size();
        }
    }

    /**
     * Remove a listener.
     * @param   listener    The listener to remove
     * @return  The new size of the list
     */
    public int remove(final IListener listener) {
        synchronized (mList) {
            if (listener != null) {
                mList.remove(listener);
            }
            return mList.size();
        }
    }

    /**
     * Get all listeners.
     * @return  An array containing all listeners in the list
     */
    public IListener[] getAll() {
        synchronized (mList) {
            // Sizing and copying happen under the same lock, so the array always matches the list;
            // callers may iterate it while others add or remove.
            IListener[] items = new IListener[mList.size()];
            mList.toArray(items);
            return items;
        }
    }

    public int size() {
        synchronized (mList) {
            return mList.size();
        }
    }
}
