// Stand-in for the meeting client core: the conference event bridge to the SDK (listeners and fan-out).
package com.zipow.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

public class SdkConfUIBridge {
	public interface ISDKConfUIListener {
		boolean onConfStatusChanged(int status);
		boolean onConfStatusChanged2(int cmd, long ret);
		boolean onUserStatusChanged(int cmd, long userId, int userAction);
		boolean onUserEvent(int type, long userId, int userAction);
		boolean onUserJoinEvent(List<Long> userIds);
		boolean onUserLeftEvent(List<Long> userIds);
		boolean onWaitingRoomUserJoinEvent(long userId);
		boolean onWaitingRoomUserLeftEvent(long userId);
		void onJoinConfConfirmMeetingInfo(boolean success, boolean hasPassword, boolean hasScreenName);
		void onJoinConfConfirmPasswordValidateResult(boolean success, boolean needWait);
		void onJoinConfConfirmMeetingStatus(boolean valid, boolean hasScreenName);
		void onWebinarNeedRegister(boolean needRegister);
		boolean onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time);
		void onDeviceStatusChanged(int type, int status);
		void onAudioSourceTypeChanged(int type);
	}

	public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
		public SimpleSDKConfUIListener() {
		}

		@Override
		public boolean onConfStatusChanged(int status) {
			return false;
		}

		@Override
		public boolean onConfStatusChanged2(int cmd, long ret) {
			return false;
		}

		@Override
		public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
			return false;
		}

		@Override
		public boolean onUserEvent(int type, long userId, int userAction) {
			return false;
		}

		@Override
		public boolean onUserJoinEvent(List<Long> userIds) {
			return false;
		}

		@Override
		public boolean onUserLeftEvent(List<Long> userIds) {
			return false;
		}

		@Override
		public boolean onWaitingRoomUserJoinEvent(long userId) {
			return false;
		}

		@Override
		public boolean onWaitingRoomUserLeftEvent(long userId) {
			return false;
		}

		@Override
		public void onJoinConfConfirmMeetingInfo(boolean success, boolean hasPassword, boolean hasScreenName) {
		}

		@Override
		public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean needWait) {
		}

		@Override
		public void onJoinConfConfirmMeetingStatus(boolean valid, boolean hasScreenName) {
		}

		@Override
		public void onWebinarNeedRegister(boolean needRegister) {
		}

		@Override
		public boolean onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time) {
			return false;
		}

		@Override
		public void onDeviceStatusChanged(int type, int status) {
		}

		@Override
		public void onAudioSourceTypeChanged(int type) {
		}
	}

	private static SdkConfUIBridge sInstance;
	private final ArrayList<ISDKConfUIListener> mListeners = new ArrayList<ISDKConfUIListener>();

	public static synchronized SdkConfUIBridge getInstance() {
		if (sInstance == null) {
			sInstance = new SdkConfUIBridge();
		}
		return sInstance;
	}

	public void addListener(ISDKConfUIListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(ISDKConfUIListener listener) {
		mListeners.remove(listener);
	}

	/** Participants in the meeting (not in the waiting room, not webinar attendees); empty without a conference. */
	public List<Long> getUserList() {
		List<Long> ids = new ArrayList<Long>();
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		if (ctx != null && ctx.mStage == ConfMgr.STAGE_IN) {
			for (CmmUser u : ctx.mUsers) {
				if (!u.mSilent && !u.mViewOnly) {
					ids.add(u.mNodeId);
				}
			}
		}
		return ids;
	}

	/** Participants held in the waiting room. */
	public List<Long> geWatingRoomList() {
		List<Long> ids = new ArrayList<Long>();
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		if (ctx != null && ctx.mStage == ConfMgr.STAGE_IN) {
			for (CmmUser u : ctx.mUsers) {
				if (u.mSilent) {
					ids.add(u.mNodeId);
				}
			}
		}
		return ids;
	}

	private ArrayList<ISDKConfUIListener> listeners() {
		return new ArrayList<ISDKConfUIListener>(mListeners);
	}

	public boolean onConfStatusChanged(int status) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onConfStatusChanged(status);
		}
		return handled;
	}

	public boolean onConfStatusChanged2(int cmd, long ret) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onConfStatusChanged2(cmd, ret);
		}
		return handled;
	}

	public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onUserStatusChanged(cmd, userId, userAction);
		}
		return handled;
	}

	public boolean onUserEvent(int type, long userId, int userAction) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onUserEvent(type, userId, userAction);
		}
		return handled;
	}

	public boolean onUserJoinEvent(List<Long> userIds) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onUserJoinEvent(userIds);
		}
		return handled;
	}

	public boolean onUserLeftEvent(List<Long> userIds) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onUserLeftEvent(userIds);
		}
		return handled;
	}

	public boolean onWaitingRoomUserJoinEvent(long userId) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onWaitingRoomUserJoinEvent(userId);
		}
		return handled;
	}

	public boolean onWaitingRoomUserLeftEvent(long userId) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onWaitingRoomUserLeftEvent(userId);
		}
		return handled;
	}

	public void onJoinConfConfirmMeetingInfo(boolean success, boolean hasPassword, boolean hasScreenName) {
		for (ISDKConfUIListener l : listeners()) {
			l.onJoinConfConfirmMeetingInfo(success, hasPassword, hasScreenName);
		}
	}

	public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean needWait) {
		for (ISDKConfUIListener l : listeners()) {
			l.onJoinConfConfirmPasswordValidateResult(success, needWait);
		}
	}

	public void onJoinConfConfirmMeetingStatus(boolean valid, boolean hasScreenName) {
		for (ISDKConfUIListener l : listeners()) {
			l.onJoinConfConfirmMeetingStatus(valid, hasScreenName);
		}
	}

	public void onWebinarNeedRegister(boolean needRegister) {
		for (ISDKConfUIListener l : listeners()) {
			l.onWebinarNeedRegister(needRegister);
		}
	}

	public boolean onChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long time) {
		boolean handled = false;
		for (ISDKConfUIListener l : listeners()) {
			handled |= l.onChatMessageReceived(msgId, senderId, senderName, receiverId, receiverName, content, time);
		}
		return handled;
	}

	public void onDeviceStatusChanged(int type, int status) {
		for (ISDKConfUIListener l : listeners()) {
			l.onDeviceStatusChanged(type, status);
		}
	}

	public void onAudioSourceTypeChanged(int type) {
		for (ISDKConfUIListener l : listeners()) {
			l.onAudioSourceTypeChanged(type);
		}
	}
}
