// Stand-in for the meeting client core: video session of one conference (my video, cameras, pin, spotlight).
package com.zipow.videobox.confapp;

import com.zipow.nydus.NydusUtil;
import com.zipow.videobox.sdk.SDKVideoUnitMgr;

import java.util.ArrayList;
import java.util.List;

public class VideoSessionMgr {
	/** onUserStatusChanged code: a user's video status changed (InMeetingServiceImpl, MobileRTCVideoViewManagerImpl). */
	private static final int USER_STATUS_VIDEO = 4;
	/** onUserStatusChanged code: the active video user changed (MobileRTCVideoViewManagerImpl). */
	private static final int USER_STATUS_ACTIVE_VIDEO = 6;
	/** onConfStatusChanged2 code: a spotlight started (1) or ended (0) (InMeetingServiceImpl). */
	private static final int CONF_STATUS_SPOTLIGHT = 21;

	private boolean mVideoStarted = false;
	private String mSelectedCam = null;
	private int mRotation = 0;
	private boolean mManualMode = false;
	private long mSelectedUser = 0;
	private boolean mLeadShipMode = false;
	private long mLeader = 0;

	public VideoSessionMgr() {
	}

	public boolean isVideoStarted() {
		return mVideoStarted;
	}

	/** A camera preview runs while a preview unit is shown and my video is not started. */
	public boolean isPreviewing() {
		return !mVideoStarted && getNumberOfCameras() > 0 && SDKVideoUnitMgr.getInstance().hasPreviewVideoUnit();
	}

	public boolean startMyVideo(long userId) {
		if (mVideoStarted || getNumberOfCameras() == 0) {
			return false;
		}
		setMyVideo(true);
		return true;
	}

	public boolean stopMyVideo(long userId) {
		if (!mVideoStarted) {
			return false;
		}
		setMyVideo(false);
		return true;
	}

	private void setMyVideo(boolean started) {
		mVideoStarted = started;
		CmmUser me = ConfMgr.getInstance().getMyself();
		if (me != null) {
			if (me.getVideoStatusObj() != null) {
				me.getVideoStatusObj().setIsSending(started);
			}
			SdkConfUIBridge.getInstance().onUserStatusChanged(USER_STATUS_VIDEO, me.getNodeId(), 0);
		}
	}

	/** The camera in use: the one last selected while it exists, else the default one. */
	public String getDefaultDevice() {
		if (mSelectedCam != null && NydusUtil.getCameraIds().contains(mSelectedCam)) {
			return mSelectedCam;
		}
		return getDefaultCameraToUse();
	}

	/** The front camera when the device has one, else its first camera, else "". */
	public String getDefaultCameraToUse() {
		List<String> ids = NydusUtil.getCameraIds();
		for (String id : ids) {
			if (NydusUtil.isFrontCamera(id)) {
				return id;
			}
		}
		return ids.isEmpty() ? "" : ids.get(0);
	}

	public int getNumberOfCameras() {
		return NydusUtil.getCameraIds().size();
	}

	public List<MediaDevice> getCamList() {
		List<MediaDevice> list = new ArrayList<MediaDevice>();
		String current = getDefaultDevice();
		for (String id : NydusUtil.getCameraIds()) {
			list.add(new MediaDevice(id, NydusUtil.getCameraName(id), id.equals(current)));
		}
		return list;
	}

	public boolean switchToNextCam() {
		List<String> ids = NydusUtil.getCameraIds();
		if (ids.size() < 2) {
			return false;
		}
		int index = ids.indexOf(getDefaultDevice());
		mSelectedCam = ids.get((index + 1) % ids.size());
		return true;
	}

	public boolean switchCamera(String cameraId) {
		if (cameraId == null || !NydusUtil.getCameraIds().contains(cameraId) || cameraId.equals(getDefaultDevice())) {
			return false;
		}
		mSelectedCam = cameraId;
		return true;
	}

	/** rotation: 0..3 for 0, 90, 180, 270 degrees. */
	public boolean rotateDevice(int rotation, long userId) {
		if (rotation < 0 || rotation > 3) {
			return false;
		}
		mRotation = rotation;
		return true;
	}

	/** Host side: the last rotation code given to rotateDevice (0..3; 0 until rotated). */
	public int getDeviceRotation() {
		return mRotation;
	}

	/** The spotlighted user, else the pinned user, else 0 (the stand-in hears no one speak, so it has no active speaker). */
	public long getActiveUserID() {
		if (mLeadShipMode) {
			return mLeader;
		}
		if (mManualMode) {
			return mSelectedUser;
		}
		return 0;
	}

	public boolean isManualMode() {
		return mManualMode;
	}

	/** Pin (true) a user of the conference, or unpin (false) the pinned user. */
	public boolean setManualMode(boolean manual, long userId) {
		long before = getActiveUserID();
		if (manual) {
			if (ConfMgr.getInstance().getUserById(userId) == null) {
				return false;
			}
			mManualMode = true;
			mSelectedUser = userId;
		} else {
			if (!mManualMode || mSelectedUser != userId) {
				return false;
			}
			mManualMode = false;
			mSelectedUser = 0;
		}
		notifyActiveChanged(before);
		return true;
	}

	public long getSelectedUser() {
		return mSelectedUser;
	}

	public boolean isSelectedUser(long userId) {
		return mManualMode && mSelectedUser == userId;
	}

	public boolean isLeadShipMode() {
		return mLeadShipMode;
	}

	/** Spotlight (true) a user of the conference, or end (false) that user's spotlight (raises onConfStatusChanged2(21, 1 or 0)). */
	public boolean setLeadShipMode(boolean lead, long userId) {
		long before = getActiveUserID();
		if (lead) {
			if (ConfMgr.getInstance().getUserById(userId) == null) {
				return false;
			}
			mLeadShipMode = true;
			mLeader = userId;
		} else {
			if (!mLeadShipMode || mLeader != userId) {
				return false;
			}
			mLeadShipMode = false;
			mLeader = 0;
		}
		notifyActiveChanged(before);
		SdkConfUIBridge.getInstance().onConfStatusChanged2(CONF_STATUS_SPOTLIGHT, lead ? 1 : 0);
		return true;
	}

	public boolean isLeaderofLeadMode(long userId) {
		return mLeadShipMode && mLeader == userId;
	}

	private void notifyActiveChanged(long before) {
		long now = getActiveUserID();
		if (now != before) {
			SdkConfUIBridge.getInstance().onUserStatusChanged(USER_STATUS_ACTIVE_VIDEO, now, 0);
		}
	}
}
