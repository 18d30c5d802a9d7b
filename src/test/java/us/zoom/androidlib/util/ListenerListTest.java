/*
 * Checks three things about ListenerList: it ignores duplicate and null listeners, add and remove
 * return the new size, and getAll returns an array that later removals leave unchanged.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListenerListTest {
    @Test
    public void keepsEachListenerOnceAndHandsOutSnapshots() {
        ListenerList list = new ListenerList();
        IListener a = new IListener() {}, b = new IListener() {};
        assertEquals(1, list.add(a));
        // Adding a again, or adding null, keeps the size at 1; only a distinct listener raises it
        // to 2.
        assertEquals(1, list.add(a));
        assertEquals(1, list.add(null));
        assertEquals(2, list.add(b));
        IListener[] before = list.getAll();
        assertEquals(1, list.remove(a));
        assertArrayEquals(new IListener[] {a, b}, before);
        assertArrayEquals(new IListener[] {b}, list.getAll());
    }
}
