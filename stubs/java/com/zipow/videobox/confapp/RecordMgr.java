// Stand-in for the meeting client core: cloud recording of the open conference.
package com.zipow.videobox.confapp;

public class RecordMgr {
	private boolean mCMRInProgress = false;
	private boolean mCMRPaused = false;
	private boolean mOthersLocal = false, mOthersCloud = false;

	RecordMgr() {
	}

	/** The account allows cloud recording and I am host or co-host. */
	public boolean canStartCMR() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		return ConfMgr.getInstance().mCloudRecordingAllowed && me != null && (me.isHost() || me.isCoHost());
	}

	public boolean canControlCMR() {
		return canStartCMR() && mCMRInProgress;
	}

	public boolean startCMR() {
		if (!canStartCMR() || mCMRInProgress) {
			return false;
		}
		mCMRInProgress = true;
		mCMRPaused = false;
		return true;
	}

	public boolean pauseCMR() {
		if (!canControlCMR() || mCMRPaused) {
			return false;
		}
		mCMRPaused = true;
		return true;
	}

	public boolean resumeCMR() {
		if (!canControlCMR() || !mCMRPaused) {
			return false;
		}
		mCMRPaused = false;
		return true;
	}

	/** Stops the cloud recording (isCMR true); there is no local recording here. */
	public boolean stopRecord(boolean isCMR) {
		if (!isCMR || !mCMRInProgress) {
			return false;
		}
		mCMRInProgress = false;
		mCMRPaused = false;
		return true;
	}

	public boolean isCMRInProgress() {
		return mCMRInProgress;
	}

	public boolean isCMRPaused() {
		return mCMRPaused;
	}

	public boolean isRecordingInProgress() {
		return mCMRInProgress;
	}

	/** My cloud recording, or another participant's recording (hostSetOthersRecording). */
	public boolean theMeetingisBeingRecording() {
		return mCMRInProgress || mOthersLocal || mOthersCloud;
	}

	public boolean recordingMeetingOnCloud() {
		return mCMRInProgress || mOthersCloud;
	}

	/** Host side: another participant records the meeting locally and/or on the cloud (false, false: stops). */
	public void hostSetOthersRecording(boolean local, boolean cloud) {
		mOthersLocal = local;
		mOthersCloud = cloud;
	}
}
