// Stand-in for the meeting client core: webinar meeting events to the SDK (listeners and fan-out).
package com.zipow.videobox.confapp;

import java.util.ArrayList;

public class SDKMeetingEventSinkUI {
	public interface ISDKMeetingEventSinkUIListener {
		void onAllowDisallowStartVideoNotification(boolean allow);
		void onAttendeeCanTalkStatusChanged(long nodeId, boolean canTalk, boolean audioUnmuted);
	}

	public static class SimpleSDKMeetingEventSinkUIListener implements ISDKMeetingEventSinkUIListener {
		public SimpleSDKMeetingEventSinkUIListener() {
		}

		@Override
		public void onAllowDisallowStartVideoNotification(boolean allow) {
		}

		@Override
		public void onAttendeeCanTalkStatusChanged(long nodeId, boolean canTalk, boolean audioUnmuted) {
		}
	}

	private static SDKMeetingEventSinkUI sInstance;
	private final ArrayList<ISDKMeetingEventSinkUIListener> mListeners = new ArrayList<ISDKMeetingEventSinkUIListener>();

	public static synchronized SDKMeetingEventSinkUI getInstance() {
		if (sInstance == null) {
			sInstance = new SDKMeetingEventSinkUI();
		}
		return sInstance;
	}

	public void addListener(ISDKMeetingEventSinkUIListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void onAllowDisallowStartVideoNotification(boolean allow) {
		for (ISDKMeetingEventSinkUIListener l : new ArrayList<ISDKMeetingEventSinkUIListener>(mListeners)) {
			l.onAllowDisallowStartVideoNotification(allow);
		}
	}

	public void onAttendeeCanTalkStatusChanged(long nodeId, boolean canTalk, boolean audioUnmuted) {
		for (ISDKMeetingEventSinkUIListener l : new ArrayList<ISDKMeetingEventSinkUIListener>(mListeners)) {
			l.onAttendeeCanTalkStatusChanged(nodeId, canTalk, audioUnmuted);
		}
	}
}
