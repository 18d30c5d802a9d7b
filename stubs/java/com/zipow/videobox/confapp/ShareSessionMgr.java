// Stand-in for the meeting client core: screen/view sharing of the open conference and its annotation.
package com.zipow.videobox.confapp;

import com.zipow.nydus.VideoSize;

public class ShareSessionMgr {
	/** getShareStatus: nobody shares, I share, I view another user's share. */
	static final int SHARE_NONE = 0, SHARE_SENDING = 2, SHARE_VIEWING = 3;
	/** onUserStatusChanged codes: active sharer changed, receiving status changed, share data size changed. */
	static final int USER_SHARE_ACTIVE = 51, USER_SHARE_RECEIVING = 52, USER_SHARE_SIZE = 54;

	private final CmmConfContext mCtx;
	private int mStatus = SHARE_NONE;
	private long mActiveUser = 0;
	private VideoSize mSize;
	private boolean mCaptureSet;
	private boolean mAnnotating;
	private int mTool, mToolWidth, mToolColor;
	private int mStrokes, mRedoStrokes;

	ShareSessionMgr(CmmConfContext ctx) {
		mCtx = ctx;
	}

	/** I start sharing: not while another user shares, nor while share is locked and I am not host or co-host. */
	public boolean startShare() {
		CmmUser me = mCtx.mMe;
		if (mCtx.mStage != ConfMgr.STAGE_IN || me == null || me.mSilent || me.mViewOnly || mStatus != SHARE_NONE) {
			return false;
		}
		if (mCtx.mShareLocked && !me.mHost && !me.mCoHost) {
			return false;
		}
		mStatus = SHARE_SENDING;
		mActiveUser = me.mNodeId;
		mCaptureSet = false;
		SdkConfUIBridge.getInstance().onUserStatusChanged(USER_SHARE_ACTIVE, mActiveUser, 0);
		return true;
	}

	/** The content to send (screen or view) is attached to my running share. */
	public boolean setCaptureObject() {
		if (mStatus != SHARE_SENDING) {
			return false;
		}
		mCaptureSet = true;
		return true;
	}

	/** Host side: whether capture content is attached to my share. */
	public boolean isCaptureObjectSet() {
		return mStatus == SHARE_SENDING && mCaptureSet;
	}

	public boolean stopShare() {
		if (mStatus != SHARE_SENDING) {
			return false;
		}
		endShare();
		SdkConfUIBridge.getInstance().onUserStatusChanged(USER_SHARE_ACTIVE, 0, 0);
		return true;
	}

	public int getShareStatus() {
		return mStatus;
	}

	public boolean senderSupportAnnotation(long nodeId) {
		return mStatus != SHARE_NONE && mActiveUser == nodeId;
	}

	/** The size of the shared content of the active remote sharer, null otherwise. */
	public VideoSize getShareDataResolution(long nodeId) {
		return mStatus == SHARE_VIEWING && mActiveUser == nodeId ? mSize : null;
	}

	public long getActiveUserID() {
		return mActiveUser;
	}

	/** Host side: a remote participant starts sharing content of the given size (fails while someone shares). */
	public boolean hostStartShare(long nodeId, int width, int height) {
		CmmUser u = mCtx.present(nodeId);
		if (mCtx.mStage != ConfMgr.STAGE_IN || u == null || u.mIsMe || u.mSilent || mStatus != SHARE_NONE) {
			return false;
		}
		mStatus = SHARE_VIEWING;
		mActiveUser = nodeId;
		mSize = new VideoSize(width, height);
		u.mShare.mReceiving = true;
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onUserStatusChanged(USER_SHARE_ACTIVE, nodeId, 0);
		b.onUserStatusChanged(USER_SHARE_RECEIVING, nodeId, 0);
		b.onUserStatusChanged(USER_SHARE_SIZE, nodeId, 0);
		return true;
	}

	/** Host side: the remote sharer stops sharing. */
	public boolean hostStopShare(long nodeId) {
		if (mStatus != SHARE_VIEWING || mActiveUser != nodeId) {
			return false;
		}
		CmmUser u = mCtx.anyUser(nodeId);
		endShare();
		if (u != null) {
			u.mShare.mReceiving = false;
		}
		SdkConfUIBridge b = SdkConfUIBridge.getInstance();
		b.onUserStatusChanged(USER_SHARE_RECEIVING, nodeId, 0);
		b.onUserStatusChanged(USER_SHARE_ACTIVE, 0, 0);
		return true;
	}

	private void endShare() {
		mStatus = SHARE_NONE;
		mActiveUser = 0;
		mSize = null;
		mCaptureSet = false;
		mAnnotating = false;
		mStrokes = 0;
		mRedoStrokes = 0;
	}

	public boolean startAnnotation() {
		if (mStatus == SHARE_NONE || mAnnotating) {
			return false;
		}
		mAnnotating = true;
		return true;
	}

	public boolean stopAnnotation() {
		if (!mAnnotating) {
			return false;
		}
		mAnnotating = false;
		return true;
	}

	public boolean isAnnotationStarted() {
		return mAnnotating;
	}

	/** toolType: the us.zoom.sdk AnnotationToolType ordinal. */
	public boolean setAnnotationTool(int toolType) {
		if (!mAnnotating || toolType < 0) {
			return false;
		}
		mTool = toolType;
		return true;
	}

	public boolean setAnnotationToolWidth(int width) {
		if (!mAnnotating || width <= 0) {
			return false;
		}
		mToolWidth = width;
		return true;
	}

	public boolean setAnnotationToolColor(int color) {
		if (!mAnnotating) {
			return false;
		}
		mToolColor = color;
		return true;
	}

	public boolean annotationUndo() {
		if (!mAnnotating || mStrokes == 0) {
			return false;
		}
		mStrokes--;
		mRedoStrokes++;
		return true;
	}

	public boolean annotationRedo() {
		if (!mAnnotating || mRedoStrokes == 0) {
			return false;
		}
		mRedoStrokes--;
		mStrokes++;
		return true;
	}

	public boolean annotationClear() {
		if (!mAnnotating || mStrokes == 0) {
			return false;
		}
		mStrokes = 0;
		mRedoStrokes = 0;
		return true;
	}

	/** Host side: the tool last set. */
	public int getAnnotationTool() {
		return mTool;
	}

	/** Host side: the tool width last set. */
	public int getAnnotationToolWidth() {
		return mToolWidth;
	}

	/** Host side: the tool color last set. */
	public int getAnnotationToolColor() {
		return mToolColor;
	}

	/** Host side: strokes on the shared content. */
	public int getAnnotationStrokeCount() {
		return mStrokes;
	}

	/** Host side: the presenter draws one stroke (only while annotation is started; clears the redo stack). */
	public void addAnnotationStroke() {
		if (mAnnotating) {
			mStrokes++;
			mRedoStrokes = 0;
		}
	}
}
