// Stand-in for the meeting client core: screen capture for screen sharing.
package com.zipow.videobox.sdk;

import android.content.Intent;

/**
 * prepare(permission) sets up a screen share (isSharing() is then true); startShare() starts the
 * capture only while one is set up; stopShare() stops the capture and drops the permission.
 */
public class SDKScreenShareMgr {
	private static final SDKScreenShareMgr sInstance = new SDKScreenShareMgr();

	private Intent mPermission;
	private boolean mCapturing;

	public static SDKScreenShareMgr getInstance() {
		return sInstance;
	}

	public void prepare(Intent permission) {
		mPermission = permission;
		mCapturing = false;
	}

	public boolean isSharing() {
		return mPermission != null;
	}

	public void startShare() {
		if (mPermission != null) {
			mCapturing = true;
		}
	}

	public void stopShare() {
		mCapturing = false;
		mPermission = null;
	}

	/** Host side: whether the screen is being captured. */
	public boolean isCapturing() {
		return mCapturing;
	}

	/** Host side: the screen-capture permission kept by prepare (null when none). */
	public Intent getPermission() {
		return mPermission;
	}

	/** Host side: forget everything (between tests). */
	public void reset() {
		mPermission = null;
		mCapturing = false;
	}
}
