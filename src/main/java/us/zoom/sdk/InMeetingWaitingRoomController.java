package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface InMeetingWaitingRoomController {
	public static interface InMeetingWaitingRoomListener extends IListener {
		/**
		 * Ids of users who entered the waiting room.
		 */
		void onWatingRoomUserJoin(long userId);
		/**
		 * Ids of users who left the waiting room.
		 */
		void onWatingRoomUserLeft(long userId);
    }

	/**
	 * add waiting Room  listener.
	 * @param listener
     */
	void addListener(InMeetingWaitingRoomListener listener);

	/**
	 * remove specified listener.
	 * @param listener
     */
	void removeListener(InMeetingWaitingRoomListener listener);

	/**
	 * @return not support,return false. otherwise,return true
     */
	boolean isSupportWaitingRoom();

	/**
	 * @return not support,return false. otherwise,return true
     */
	boolean isSupportWaitingRoomUponEntryFeature ();

	/**
	 *
	 * @return true if the flag is enabled
     */
	boolean  isWaitingRoomOnEntryFlagOn();

	/**
	 * enable or disable the waitingRoom on entry flag.
	 * @param bEnable
     */
	MobileRTCSDKError enableWaitingRoomOnEntry(boolean bEnable);

	/**
	 * @return ids of the users in the waiting room
     */
	List<Long> getWaitingRoomUserLst();

	/**
	 * @param nUserId
	 * @return info of the waiting room user, or null
     */
	InMeetingUserInfo getWaitingRoomUserInfoByID(long nUserId);

	/**
	 * admit user to join the normal meeting room.
	 * @param nUserId
     */
	MobileRTCSDKError admitToMeeting(long nUserId);

	/**
	 * put the joined user in waiting room.
	 * @param nUserId
     */
	MobileRTCSDKError putInWaitingRoom(long nUserId);
}
