// Stand-in for the meeting client core: PT (client app) sink that tells the SDK the conference instance is gone.
package com.zipow.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class PTAppAPI4SDKSinkUI {

    public interface IPTAppAPI4SDKSinkUIListener {
        void Notify_VideoConfInstanceDestroyed();
    }

    private static PTAppAPI4SDKSinkUI instance;
    private final List<IPTAppAPI4SDKSinkUIListener> listeners = new ArrayList<>();

    public static synchronized PTAppAPI4SDKSinkUI getInstance() {
        if (instance == null) {
            instance = new PTAppAPI4SDKSinkUI();
        }
        return instance;
    }

    public void addListener(IPTAppAPI4SDKSinkUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void Notify_VideoConfInstanceDestroyed() {
        for (IPTAppAPI4SDKSinkUIListener l : new ArrayList<>(listeners)) {
            l.Notify_VideoConfInstanceDestroyed();
        }
    }
}
