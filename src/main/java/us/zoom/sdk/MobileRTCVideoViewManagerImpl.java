/*
 * Keeps per-view layouts for preview, active, attendee and shared-screen video units and mirrors
 * them into SDKVideoUnitMgr under one group index. It also handles pan, fling and double-tap zoom
 * of the shared content. Add, update and remove calls store the layout first, and create or update
 * the native unit only once the GL surface has a size and the group's key unit exists; otherwise
 * onGLSurfaceChanged later builds every stored unit. Conference callbacks that arrive before the
 * surface is ready are queued and replayed on the first surface size. Share geometry is derived
 * from the content resolution, the zoom value and the content offset, and each change is pushed
 * both to SDKVideoUnitMgr and to the share data listener.
 */
package us.zoom.sdk;

import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.zipow.nydus.VideoSize;
import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.CmmShareStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.RendererUnitInfo;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.ShareSessionMgr;
import com.zipow.videobox.sdk.ISDKShareDataListener;
import com.zipow.videobox.sdk.SDKVideoUnitMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import us.zoom.androidlib.util.UIUtil;

/**
 * Implements the manager interface and also receives conference callbacks. It adds itself to
 * SdkConfUIBridge only when it first creates the group's key unit, and removes itself in
 * onDestroy.
 */
class MobileRTCVideoViewManagerImpl extends SdkConfUIBridge.SimpleSDKConfUIListener implements MobileRTCVideoViewManager {
	
	private static final String TAG = MobileRTCVideoView.class.getSimpleName();
	/**
	 * Surface size in pixels. Both being zero means there is no surface yet, which
	 * onGLSurfaceChanged treats as the first initialisation.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Group index read from the renderer and passed to each SDKVideoUnitMgr call, so this view's
	 * units are kept apart from units of other groups.
	 */
	private int mGroupIndex = 0;
	private MobileRTCVideoView.MobileRTCVideoRender mVideoRender;
	/**
	 * Stored layouts. A non-null value means the unit was requested, even if its native unit has
	 * not been created yet.
	 */
	private MobileRTCVideoUnitRenderInfo mPreviewUnitRenderInfo;
	private MobileRTCVideoUnitRenderInfo mActiveUnitRenderInfo;
	private MobileRTCRenderInfo mShareUnitRenderInfo;
	/**
	 * Last pixel rectangle computed for the share unit, rebuilt by each createShareUnitInfo call.
	 * Pan limits and coordinate conversions read it.
	 */
	private RendererUnitInfo mCurrentShareRenderInfo;
	/**
	 * Resolution of the shared content; null or a zero side means it is not known yet.
	 */
	private VideoSize mShareSize;
	/**
	 * Attendee layouts keyed by user id. Only one unit is kept per user, and duplicate adds are
	 * refused.
	 */
	private Map<Long, MobileRTCVideoUnitRenderInfo> mAttendeeUnitRenderInfoMap;
	/**
	 * True only after a surface size with both sides positive has been received, and until the
	 * surface is destroyed.
	 */
	private boolean mIsGLRenderInited = false;
	/**
	 * Runnables deferred by runOnRendererInited until the first surface size arrives.
	 */
	private LinkedList<Runnable> mCachedTasks;
	private ISDKShareDataListener mSDKShareDataListener;
	/**
	 * User whose share is shown; createShareVideoUnit skips creation while it is zero.
	 */
	private long mShareUserId = 0;
	
	//share scaled
	private double mZoomVal = 0;
	/**
	 * Top-left of the scaled content relative to the share unit, in pixels. After trimContentPos
	 * it is zero or negative on an axis where the content is larger than the unit. mZoomVal, the
	 * factor from content pixels to screen pixels, stays zero until the first fit.
	 */
	private float mContentX = 0;
	private float mContentY = 0;
	/**
	 * Scaled content size, reported together with the offset. In fit mode it equals the share unit
	 * size.
	 */
	private float mScaleWidth = 0;
	private float mScaleHeight = 0;
	/**
	 * Fling speed cap in density-independent pixels per second, converted to pixels in onFling.
	 */
	private static final int MAX_VELOCITY_IN_DIP = 1500;
	private boolean mScrolled;
	private boolean mFlinged;
	/**
	 * Copied from the share user's receiving status; scrolls and flings move the content only
	 * while it is true.
	 */
	private boolean mIsNotWaiting = false;
	/**
	 * True while the zoom equals the level-0 value. createShareUnitInfo then letterboxes the whole
	 * content inside the share area.
	 */
	private boolean mIsFitScreen = true;
	/**
	 * Posts the fling animation steps to the thread that created this manager.
	 */
	private Handler mFlingHandler = new Handler();  
	/**
	 * Set by a scroll so that a running fling ends at its next step; cleared when a new fling
	 * starts.
	 */
	private boolean mStopFling = false;
	/**
	 * Computes fling positions with unlimited bounds, so updateContentPosOnFling can apply the
	 * real edges.
	 */
	private Scroller mScroller;
    private boolean mbIgnoreNextScroll = false;
	/**
	 * Upper bound on zoom levels: fit, medium and maximum.
	 */
	private static final int MAX_SHARE_SCALE_LEVEL_COUNT = 3;
	
	
	
	/**
	 * The group index is read from the renderer right away, so the renderer must be non-null here,
	 * even though later code checks it for null.
	 */
	public MobileRTCVideoViewManagerImpl(MobileRTCVideoView.MobileRTCVideoRender renderer, ISDKShareDataListener shareHelper) {
		mAttendeeUnitRenderInfoMap = new HashMap<Long, MobileRTCVideoUnitRenderInfo>();
		mCachedTasks = new LinkedList<Runnable>();
	    mScroller = new Scroller(VideoBoxApplication.getInstance(), new DecelerateInterpolator(1));
		mVideoRender = renderer;
		mGroupIndex = mVideoRender.getGroupIndex();	
		mSDKShareDataListener = shareHelper;
	}

	/**
	 * Runs on the first surface size. It builds the key unit, then every stored unit at the
	 * current surface size. If no layout is stored, nothing is created, so an empty view never
	 * makes a key unit or starts the renderer.
	 */
	private void onCreateUnits() {
		if (mPreviewUnitRenderInfo != null 
				|| mActiveUnitRenderInfo != null
				|| mShareUnitRenderInfo != null
				|| mAttendeeUnitRenderInfoMap.size() != 0) {
			if (createKeyVideoUnit()) {
				if (mPreviewUnitRenderInfo != null) {
					SDKVideoUnitMgr.getInstance().createPreviewVideoUnit(mPreviewUnitRenderInfo, mWidth, mHeight, mGroupIndex);
				}
				if (mActiveUnitRenderInfo != null) {
					SDKVideoUnitMgr.getInstance().createActiveVideoUnit(mActiveUnitRenderInfo, mWidth, mHeight, mGroupIndex);
				}
				Iterator<Entry<Long, MobileRTCVideoUnitRenderInfo>> iterator = mAttendeeUnitRenderInfoMap.entrySet().iterator();
				while(iterator.hasNext()) {
					Entry<Long, MobileRTCVideoUnitRenderInfo> entry = iterator.next();
					long userId = entry.getKey();
					MobileRTCVideoUnitRenderInfo unitRenderInfo = entry.getValue();
					SDKVideoUnitMgr.getInstance().createAttendeeVideoUnit(unitRenderInfo, mWidth, mHeight, mGroupIndex, userId);
				}
				// The share unit is built last, and only when its user id is non-zero (checked
				// inside createShareVideoUnit).
				if (mShareUnitRenderInfo != null) {
					createShareVideoUnit(mShareUserId, mShareUnitRenderInfo);
				}
			}
		}
	}

	/**
	 * Runs on later surface size changes to resize each stored unit. The share rectangle is
	 * recomputed from the new size rather than reused.
	 */
	private void onUpdateUnits() {
		if (mPreviewUnitRenderInfo != null) {
			SDKVideoUnitMgr.getInstance().updatePreviewVideoUnit(mPreviewUnitRenderInfo, mWidth, mHeight, mGroupIndex);
		}
		if (mActiveUnitRenderInfo != null) {
			SDKVideoUnitMgr.getInstance().updateActiveVideoUnit(mActiveUnitRenderInfo, mWidth, mHeight, mGroupIndex);
		}
		Iterator<Entry<Long, MobileRTCVideoUnitRenderInfo>> iterator = mAttendeeUnitRenderInfoMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<Long, MobileRTCVideoUnitRenderInfo> entry = iterator.next();
			long userId = entry.getKey();
			MobileRTCVideoUnitRenderInfo unitRenderInfo = entry.getValue();
			SDKVideoUnitMgr.getInstance().updateAttendeeVideoUnit(unitRenderInfo, mWidth, mHeight, mGroupIndex, userId);
		}
		if (mShareUnitRenderInfo != null) {
        	SDKVideoUnitMgr.getInstance().updateShareVideoUnit(createShareUnitInfo(), mWidth, mHeight, mGroupIndex);
        }
	}
	
	/**
	 * Accepts one preview layout; a second call fails until removePreviewVideoUnit is called.
	 * Returns true once the layout is stored, even if the native unit must wait for the surface or
	 * the key unit could not be made.
	 */
	@Override
	public boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
		if (renderInfo == null) {
			return false;
		}
		if (mPreviewUnitRenderInfo != null ) {
			Log.e(TAG, "addPreviewVideoUnit: already has a preview video.");
			return false;
		}
		mPreviewUnitRenderInfo = renderInfo;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			SDKVideoUnitMgr.getInstance().createPreviewVideoUnit(mPreviewUnitRenderInfo, mWidth, mHeight, mGroupIndex);
		}
		
		return true;
	}

	/**
	 * Only replaces an existing preview layout; if no preview was added, the call is ignored.
	 */
	@Override
	public void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
		if (renderInfo == null || mPreviewUnitRenderInfo == null) {
			return;
		}
		mPreviewUnitRenderInfo = renderInfo;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			SDKVideoUnitMgr.getInstance().updatePreviewVideoUnit(mPreviewUnitRenderInfo, mWidth, mHeight, mGroupIndex);
		}
	}

	/**
	 * The native unit is destroyed only if a layout was stored, but the field is cleared either
	 * way.
	 */
	@Override
	public void removePreviewVideoUnit() {
		if (mPreviewUnitRenderInfo != null) {
			SDKVideoUnitMgr.getInstance().destroyPreviewVideoUnit(mGroupIndex);
		}
		mPreviewUnitRenderInfo = null;
		
	}

	/**
	 * Needs an active meeting. As with the preview, only one active layout is kept.
	 */
	@Override
	public boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
		if (!SDKMeetingInterfaceHelper.isInMeeting() || renderInfo == null) {
			return false;
		}
		if (mActiveUnitRenderInfo != null) {
			return false;
		}
		mActiveUnitRenderInfo = renderInfo;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			SDKVideoUnitMgr.getInstance().createActiveVideoUnit(mActiveUnitRenderInfo, mWidth, mHeight, mGroupIndex);
		}
		
		return true;
	}

	@Override
	public void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
		if (!SDKMeetingInterfaceHelper.isInMeeting() || renderInfo == null || mActiveUnitRenderInfo == null) {
			return;
		}
		mActiveUnitRenderInfo = renderInfo;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			SDKVideoUnitMgr.getInstance().updateActiveVideoUnit(renderInfo, mWidth, mHeight, mGroupIndex);
		}
	}

	@Override
	public void removeActiveVideoUnit() {
		if (mActiveUnitRenderInfo != null) {
			SDKVideoUnitMgr.getInstance().destroyActiveVideoUnit(mGroupIndex);
		}
		mActiveUnitRenderInfo = null;
		
	}

	/**
	 * Refused outside a meeting, for webinar attendees, for a null layout, or for a user id that
	 * is already present.
	 */
	@Override
	public boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo) {
		if (!SDKMeetingInterfaceHelper.isInMeeting() || SDKMeetingInterfaceHelper.isWebinarAttendee()) {
			return false;
		}
		if (renderInfo == null) {
			return false;
		}
		if (mAttendeeUnitRenderInfoMap.containsKey(userId)) {
			Log.e(TAG, "addAttendeeVideoUnit: already has a video unit for this userId.");
			return false;
		}
		mAttendeeUnitRenderInfoMap.put(userId, renderInfo);
		if (isGLRenderInited() && createKeyVideoUnit()) {
			SDKVideoUnitMgr.getInstance().createAttendeeVideoUnit(renderInfo, mWidth, mHeight, mGroupIndex, userId);
		}
		return true;
	}
	
	/**
	 * This update checks only that the surface is ready; it does not try to create the key unit
	 * first.
	 */
	@Override
	public void updateAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo) {
		if (!SDKMeetingInterfaceHelper.isInMeeting() || renderInfo == null || !mAttendeeUnitRenderInfoMap.containsKey(userId)) {
			return;
		}
		mAttendeeUnitRenderInfoMap.put(userId, renderInfo);
		if (isGLRenderInited()) {
			SDKVideoUnitMgr.getInstance().updateAttendeeVideoUnit(renderInfo, mWidth, mHeight, mGroupIndex, userId);
		}
	}

	/**
	 * Unknown user ids are ignored.
	 */
	@Override
	public void removeAttendeeVideoUnit(long userId) {
		if (mAttendeeUnitRenderInfoMap.containsKey(userId)) {
			SDKVideoUnitMgr.getInstance().destroyAttendeeVideoUnit(userId, mGroupIndex);
			mAttendeeUnitRenderInfoMap.remove(userId);
		}
	}

	/**
	 * Asks SDKVideoUnitMgr to destroy the group's attendee units whether or not any layout is
	 * stored.
	 */
	@Override
	public void removeAllAttendeeVideoUnit() {
		SDKVideoUnitMgr.getInstance().destroyAllAttendeeVideoUnit(mGroupIndex);
		mAttendeeUnitRenderInfoMap.clear();
	}

	/**
	 * Stores the share layout and user, allowing only one share unit at a time. Returns true even
	 * when creation is deferred.
	 */
	@Override
	public boolean addShareVideoUnit(long userId, MobileRTCRenderInfo renderInfo) {
		if (renderInfo == null) {
			return false;
		}
		if (mShareUnitRenderInfo != null) {
			return false;
		}
		mShareUnitRenderInfo = renderInfo;
		mShareUserId = userId;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			createShareVideoUnit(userId, renderInfo);
		}
		return true;
	}

	/**
	 * Builds the native share unit from the current share rectangle. On success it tells the
	 * listener which user the unit belongs to and which rectangle was used.
	 */
	private void createShareVideoUnit(long userId, MobileRTCRenderInfo renderInfo) {
		if (renderInfo == null) {
			return;
		}
		// This call also refreshes mCurrentShareRenderInfo, which the listener receives below.
		RendererUnitInfo unitRenderInfo = createShareUnitInfo();
		if(unitRenderInfo != null && userId != 0 
				&& SDKVideoUnitMgr.getInstance().createShareVideoUnit(unitRenderInfo, mWidth, mHeight, mGroupIndex, userId)) {
			mSDKShareDataListener.onShareUnitCreated(userId);
			mSDKShareDataListener.onUpdateUnitShare(mCurrentShareRenderInfo);
		}
	}

	/**
	 * Only replaces an existing share layout, then recomputes and pushes the rectangle.
	 */
	@Override
	public void updateShareVideoUnit(MobileRTCRenderInfo renderInfo) {
		if (renderInfo == null || mShareUnitRenderInfo == null) {
			return;
		}
		mShareUnitRenderInfo = renderInfo;
		if (isGLRenderInited() && createKeyVideoUnit()) {
			updateUnitShare();
		}
	}

	/**
	 * Until the content resolution is known, the rectangle is computed for a 16 by 9 shape. The
	 * result is also kept in mCurrentShareRenderInfo.
	 */
	private RendererUnitInfo createShareUnitInfo() {
		VideoSize shareSize = mShareSize;
		if(shareSize == null
				||shareSize.width == 0
				||shareSize.height == 0) {
			shareSize = new VideoSize(16, 9);
		}
		RendererUnitInfo shareUnitInfo = createShareUnitInfo(shareSize);
		mCurrentShareRenderInfo = shareUnitInfo;
		return shareUnitInfo;
	}
	
	/**
	 * Fits the content into the share area. In fit mode it keeps the aspect ratio and centres the
	 * short axis. Example: area 1000x500 and content 1600x900 give 1000*900 > 500*1600, so the
	 * height fills, width is 500*1600/900 = 888 and x offset is (1000-888)/2 = 56. Otherwise each
	 * axis takes the zoomed content size, capped at the area and centred when smaller.
	 */
	private RendererUnitInfo createShareUnitInfo(VideoSize shareSize) {
		RendererUnitInfo shareUnitInfo = null;
		int contentWidth = shareSize.width;
		int contentHeight = shareSize.height;
		if(contentWidth != 0
				&&contentHeight != 0){
			int renderWidth = getShareRenderWidth();
			int renderHeight = getShareRenderHeight();
			
			int unitWidth, unitHeight;
			int unitOffsetX, unitOffsetY;
			// Fit mode is used only while the zoom matches the minimum level within 0.01.
			if (mIsFitScreen && Math.abs(mZoomVal - getMinLevelZoomValue()) < 1 / 100.0) {
				if(renderWidth * contentHeight > renderHeight * contentWidth){
					unitOffsetY = 0;
					unitHeight = renderHeight;
					unitWidth = unitHeight * contentWidth / contentHeight;
					unitOffsetX = (renderWidth - unitWidth) / 2;
				} else {
					unitOffsetX = 0;
					unitWidth = renderWidth;
					unitHeight = unitWidth * contentHeight / contentWidth;
					unitOffsetY = (renderHeight - unitHeight) / 2;
				}
			} else {

				float unitWidthExpected = (float) (contentWidth * mZoomVal);
				float unitHeightExpected = (float) (contentHeight * mZoomVal);
				if (unitWidthExpected > renderWidth) {
					unitOffsetX = 0;
					unitWidth = renderWidth;
				} else {
					unitWidth = (int)unitWidthExpected;
					unitOffsetX = (renderWidth - unitWidth)/2;
				}
				
				if (unitHeightExpected > renderHeight) {
					unitOffsetY = 0;
					unitHeight = renderHeight;
				} else {
					unitHeight = (int)unitHeightExpected;
					unitOffsetY = (renderHeight - unitHeight)/2;
				}
			}
			
			// Offsets are added to the share area's own position, which is a percentage of the
			// surface size.
			shareUnitInfo = new RendererUnitInfo(
					mShareUnitRenderInfo.xPercent * mWidth / 100 + unitOffsetX,
					mShareUnitRenderInfo.yPercent * mHeight / 100 + unitOffsetY,
					unitWidth, unitHeight);
		}
		return shareUnitInfo;
	}

	/**
	 * Destroys the share unit and notifies the listener only if a layout was stored. The
	 * resolution is forgotten, so the next size event counts as the first and refits.
	 */
	@Override
	public void removeShareVideoUnit() {
		SDKVideoUnitMgr.getInstance().destroyShareVideoUnit(mGroupIndex);
		if(mShareUnitRenderInfo != null) {
			mSDKShareDataListener.onShareUnitDestoryed();
			mShareUnitRenderInfo = null;
		}
		mShareSize = null;
	}

	/**
	 * Destroys the group's units other than the key unit and drops every stored layout; the
	 * renderer is not stopped here.
	 */
	@Override
	public void removeAllVideoUnits() {
		SDKVideoUnitMgr.getInstance().destoryUnitsWithoutKeyByGroupIndex(mGroupIndex);
		mActiveUnitRenderInfo = null;
		mPreviewUnitRenderInfo = null;
		if(mShareUnitRenderInfo != null) {
			mSDKShareDataListener.onShareUnitDestoryed();
			mShareUnitRenderInfo = null;
		}
		mAttendeeUnitRenderInfoMap.clear();
	}
	
	/**
	 * Makes the group's key unit on first use. Creating it registers this manager for conference
	 * callbacks and starts the renderer at its proper frame rate. If creation fails, callers skip
	 * their unit but keep the layout they already stored.
	 */
	private boolean createKeyVideoUnit() {
		if (!SDKVideoUnitMgr.getInstance().hasKeyVideoUnit(mGroupIndex)) {
			if (SDKVideoUnitMgr.getInstance().createKeyVideoUnit(mWidth, mHeight, mGroupIndex)) {
				SdkConfUIBridge.getInstance().addListener(this);
				if (mVideoRender != null) {
					Log.i(TAG, "startRender: group index = " + mGroupIndex);
					mVideoRender.startRenderer(mVideoRender.getProperFPS());
				}
			} else {
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * Event 1 tears down this view's units and renderer. Every event is reported as handled.
	 */
	@Override
	public boolean onConfStatusChanged2(int event, long param) {
		if(event == 1) {
			onDestroy();
		}
		return true;
	}

	/**
	 * Three event types queue a video check through runOnRendererInited, so the check runs only
	 * after the surface has a size. The two share event types run at once. Every event returns
	 * true.
	 */
	@Override
	public boolean onUserStatusChanged(int type, final long userId, int status) {
		switch (type) {
		case 6:
			runOnRendererInited(new Runnable() {
				@Override
				public void run() {
					SDKVideoUnitMgr.getInstance().checkShowActiveVideos(mGroupIndex);
				}
			});
			break;
		case 4:
			runOnRendererInited(new Runnable() {
				@Override
				public void run() {
					SDKVideoUnitMgr.getInstance().checkShowVideos(userId, mGroupIndex);
				}

			});
			break;

		case 10:
			runOnRendererInited(new Runnable() {
				
				@Override
				public void run() {
					SDKVideoUnitMgr.getInstance().checkShowVideos(userId, mGroupIndex);
				}
			});
			break;
		case 54:
			onShareDataSizeChanged(userId);
			break;

		case 52:
			onShareUserReceivingStatus(userId);
			break;
		}
		
		return true;
	}
	
	/**
	 * Reads the share resolution for the user and reflows the unit. The first known size, or a
	 * view still in fit mode, refits the content; otherwise the zoom is kept and the offset and
	 * scaled size are recomputed. Missing or zero sizes are ignored and the old size stays.
	 */
	private void onShareDataSizeChanged(long userId) {
		if(mShareUnitRenderInfo == null) {
			return;
		}
		Log.i(TAG, "onShareDataSizeChanged, userId=" + userId);
		ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
		if(share == null) {
			return;
		}
		// Must be computed before mShareSize is replaced below.
		boolean bFirst = mShareSize == null
				|| mShareSize.width == 0
				|| mShareSize.height == 0;
		VideoSize sizeNew = share.getShareDataResolution(userId);
		if(sizeNew == null
			|| sizeNew.width == 0
			|| sizeNew.height == 0) {
			return;
		}
		mShareSize = sizeNew;
		Log.i(TAG, "onShareDataSizeChanged: size=" + mShareSize.width + ", " + mShareSize.height);
		mSDKShareDataListener.onShareSourceDataSizeChanged(mShareSize.width, mShareSize.height);
		
		if(mShareSize != null
				&& mShareSize.width != 0
				&& mShareSize.height != 0) {
			if(!bFirst && !mIsFitScreen){
				// keep the current zoom unless its level no longer exists for the new size
				int curLev = getCurrentScaleLevel();
				int levCount = getScaleLevelsCount();
				if (curLev >= levCount) {
					curLev = levCount - 1;
					mZoomVal = scaleLevelToZoomValue(curLev);
				}
				
				// This check runs after the possible level clamp, so a clamp down to level 0
				// returns the view to fit mode.
				mIsFitScreen = checkFitScreen();
				updateUnitShare();
				// Trimming comes after updateUnitShare because its limits use the new share
				// rectangle.
				trimContentPos();
				if (mIsFitScreen) {
					if(mCurrentShareRenderInfo != null) {
						mScaleWidth = mCurrentShareRenderInfo.width;
						mScaleHeight = mCurrentShareRenderInfo.height;
					}
				} else {
					mScaleWidth = (float)(mZoomVal * mShareSize.width);
					mScaleHeight = (float)(mZoomVal * mShareSize.height);
				}
				notifyDestAreaChanged();
			} else {
				zoomToFitUnit();
			}
		}

	}
	
	/**
	 * Copies the share user's receiving flag into mIsNotWaiting. When receiving starts, the
	 * content size is re-read through onShareDataSizeChanged.
	 */
	private void onShareUserReceivingStatus(long userId) {
		CmmUser user = ConfMgr.getInstance().getUserById(userId);
		if(user == null) {
			Log.i(TAG, "onShareUserReceivingStatus, cannot get user. userId=" + userId);
			return;
		}
		CmmShareStatus status = user.getShareStatusObj();
		if(status == null) {
			Log.i(TAG, "onShareUserReceivingStatus, cannot get share status.");
			return;
		}
		mSDKShareDataListener.onShareUserReceivingStatus(userId);
		boolean isReceiving = status.getIsReceiving();
		Log.i(TAG, "onShareUserReceivingStatus, userId=" + userId + ", isReceiving=" + isReceiving);
		if (isReceiving) {
			mIsNotWaiting = true;
			onShareDataSizeChanged(userId);
		} else {
			mIsNotWaiting = false;
		}
	}

	/**
	 * Recomputes the share rectangle from the current zoom and size, then pushes it to
	 * SDKVideoUnitMgr and the listener.
	 */
	private void updateUnitShare() {
		RendererUnitInfo shareUnitInfo = createShareUnitInfo();
		if (shareUnitInfo != null) {
			SDKVideoUnitMgr.getInstance().updateShareVideoUnit(shareUnitInfo, mWidth, mHeight, mGroupIndex);
			mSDKShareDataListener.onUpdateUnitShare(shareUnitInfo);
		}
	}
	
	/**
	 * Destroys all of the group's units, including the key unit, unregisters callbacks and asks
	 * the renderer to stop after its current run. Stored layouts are not cleared.
	 */
	public void onDestroy() {
		SDKVideoUnitMgr.getInstance().destoryUnitsByGroupIndex(mGroupIndex);
		if (mShareUnitRenderInfo != null) {
			mSDKShareDataListener.onShareUnitDestoryed();
		}
		SdkConfUIBridge.getInstance().removeListener(this);
		if(mVideoRender != null) {
			Log.i(TAG, "onDestroy: group index = " + mGroupIndex);
			mVideoRender.stopRenderAfterRun();
		}
	}
	
	public void onIdle(boolean isVisible) {
		SDKVideoUnitMgr.getInstance().onIdle(mGroupIndex, isVisible);
	}

	private boolean isGLRenderInited() {
		return mIsGLRenderInited;
	}
	
	/**
	 * Zeroing the size makes the next onGLSurfaceChanged take the first-initialisation path again,
	 * which replays queued tasks and recreates the stored units.
	 */
	public void onSurfaceDestoryed() {
		mWidth = 0;
		mHeight = 0;
		mIsGLRenderInited = false;
	}
	
	/**
	 * The first size after creation, or after the surface was destroyed, runs queued tasks and
	 * then creates the stored units. Later sizes resize units already built. Queued tasks run
	 * before unit creation and already see the new size.
	 */
	public void onGLSurfaceChanged(int w, int h) {
		Log.i(TAG, "onGLSurfaceChanged: groupIndex = " + mGroupIndex + ", width=" + w + ", height=" + h);
		if (mWidth == 0 && mHeight == 0) { //first initial
			mWidth = w;
			mHeight = h;
			if (mWidth > 0 && mHeight > 0) {
				mIsGLRenderInited = true;
			}
			doCachedTasks();
			onCreateUnits();
		} else {
			mWidth = w;
			mHeight = h;
			SDKVideoUnitMgr.getInstance().onGLViewSizeChanged(w, h, mGroupIndex);
			onUpdateUnits();
		}
		
	}

	/**
	 * Runs the action now if the surface is ready, otherwise queues it; null is ignored.
	 */
	public void runOnRendererInited(Runnable action) {
		if (action == null) {
			return;
		}
		if(mIsGLRenderInited) {
			action.run();
		} else {
			cacheTask(action);
		}
	}

	private void cacheTask(Runnable action) {
		mCachedTasks.add(action);
	}

	/**
	 * Tasks run in queue order, then the queue is emptied.
	 */
	private void doCachedTasks() {
		for (Runnable task : mCachedTasks) {
			task.run();
		}
		mCachedTasks.clear();
	}
	
	/**
	 * Pans the content by the drag distance, then trims and reports the new offset. Subtracting
	 * the distance moves the content opposite to it. Any scroll stops a running fling, even while
	 * panning is disabled.
	 */
	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if(mbIgnoreNextScroll){
			mbIgnoreNextScroll = false;
			return;
		}
		mScrolled = true;
		mStopFling = true;
		if(mIsNotWaiting) {
			mContentX -= distanceX;
			mContentY -= distanceY;
			trimContentPos();
			notifyDestAreaChanged();
		}
	}
	
	/**
	 * Starts an animated pan. The larger velocity component is capped at the pixel limit, and the
	 * other is scaled by the same ratio to keep the direction. Example: with a cap of 3000,
	 * velocities 6000 and 3000 become 3000 and 1500.
	 */
	public void onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		mFlinged = true;
		if(!mIsNotWaiting
			||!isGLRenderInited()
			||mCurrentShareRenderInfo == null
			||mShareSize == null) {
			return;
		}
		if(velocityX > 0) {
			mScroller.setFinalX(0);
		} else {
			float contentWidth = (float)(mZoomVal * mShareSize.width);
			mScroller.setFinalX((int)(mCurrentShareRenderInfo.width - contentWidth));
		}
		if(velocityY > 0) {
			mScroller.setFinalY(0);
		} else {
			float contentHeight = (float)(mZoomVal * mShareSize.height);
			mScroller.setFinalY((int)(mCurrentShareRenderInfo.height - contentHeight));
		}
		
		int maxVelocity = UIUtil.dip2px(VideoBoxApplication.getInstance(), MAX_VELOCITY_IN_DIP);
		if(Math.abs(velocityX) > Math.abs(velocityY)) {
			if(velocityX == 0.0f) {
				velocityX = 0.1f;
			}
			float rate = velocityY / velocityX;
			if(velocityX > maxVelocity) {
				velocityX = maxVelocity;
			} else if(velocityX < - maxVelocity) {
				velocityX = - maxVelocity;
			}
			velocityY = rate * velocityX;
		} else {
			if(velocityY == 0.0f) {
				velocityY = 0.1f;
			}
			float rate = velocityX / velocityY;
			if(velocityY > maxVelocity) {
				velocityY = maxVelocity;
			} else if(velocityY < -maxVelocity) {
				velocityY = - maxVelocity;
			}
			velocityX = rate * velocityY;
		}
		// Bounds are unlimited here; updateContentPosOnFling clamps to the real edges at each
		// step.
		mScroller.fling((int)mContentX, (int)mContentY, 
				(int)velocityX, (int)velocityY, 
				Integer.MIN_VALUE, Integer.MAX_VALUE,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		mStopFling = false;
		handleFling();
	}
	
	/**
	 * Polls the scroller every 40 ms on mFlingHandler until a scroll sets mStopFling or a step
	 * reports the end.
	 */
	private void handleFling() {
		mFlingHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!mStopFling && updateContentPosOnFling()) {
					handleFling();
				}
			}
		}, 40);
	}
	
	/**
	 * Moves the content to the scroller's current position, clamped so that no gap shows at the
	 * top-left (offset above 0) or bottom-right (far edge inside the unit). Returns true to
	 * continue only while the scroller runs and neither axis hit an edge.
	 */
	private boolean updateContentPosOnFling() {
		boolean reach_x_boundary = false;
		boolean reach_y_boundary = false;
		if (mShareUnitRenderInfo != null
				&& mShareSize != null
				&& mScroller.computeScrollOffset()) {
			mContentX = mScroller.getCurrX();
			if(mContentX > 0) {
				mContentX = 0;
				reach_x_boundary = true;
			} else {
				float contentWidth = (float)(mZoomVal * mShareSize.width);
				if (mContentX + contentWidth < mCurrentShareRenderInfo.width) {
					mContentX = mCurrentShareRenderInfo.width - contentWidth;
					reach_x_boundary = true;
				}
			}

			mContentY = mScroller.getCurrY();
			if(mContentY > 0) {
				mContentY = 0;
				reach_y_boundary = true;
			} else {
				float contentHeight = (float)(mZoomVal * mShareSize.height);
				if (mContentY + contentHeight < mCurrentShareRenderInfo.height) {
					mContentY = mCurrentShareRenderInfo.height - contentHeight;
					reach_y_boundary = true;
				}
			}
			notifyDestAreaChanged();
			return !reach_x_boundary && !reach_y_boundary;
		}

		return false;
	}
	
	/**
	 * Cycles through the zoom levels and wraps back to fit. The tapped content point is moved to
	 * the centre of the share unit. With a single level the next level equals the current one, so
	 * nothing happens.
	 */
	public void onDoubleTap(MotionEvent e) {
		if(mShareSize == null
			||mShareSize.width == 0
			||mShareSize.height == 0) {
			return;
		}
		int totalLev = getScaleLevelsCount();
		int curLev = getCurrentScaleLevel();
		int nextLev = (curLev + 1) % totalLev;
		if(nextLev == curLev) {
			return;
		}
		if(nextLev == 0) {
			zoomToFitUnit();
		} else {
			switchToLevel(nextLev, e.getX(), e.getY());
		}
	}
	
	/**
	 * Counts the useful levels: 1 if even the maximum zoom fits inside the area, 2 if the medium
	 * zoom still fits, else 3. Example: area 1000x500, content 1600x900, density 2. Max 2.667
	 * gives width 4267 and medium 1.289 gives 2062; both are too wide, so there are 3 levels. An
	 * unknown size assumes 3.
	 */
	private int getScaleLevelsCount() {
		int levCount = 0;
		if(mShareSize == null
			||mShareSize.width == 0
			||mShareSize.height == 0){
			return MAX_SHARE_SCALE_LEVEL_COUNT;
		}
		
		double zoomValFull = getMaxLevelZoomValue();
		float contentWidthFull = (float)(mShareSize.width * zoomValFull);
		float contentHeightFull = (float)(mShareSize.height * zoomValFull);
		
		if(contentWidthFull <= getShareRenderWidth()
				&& contentHeightFull < getShareRenderHeight() ) {
			levCount = 1;
		} else {
			double zoomValMin = getMinLevelZoomValue();
			double zoomValMedium = (zoomValMin + zoomValFull) * 2 / 5;
			float contentWidthMedium = (float)(mShareSize.width * zoomValMedium);
			float contentHeightMedium = (float)(mShareSize.height * zoomValMedium);
			levCount = (contentWidthMedium <= getShareRenderWidth()
					&& contentHeightMedium < getShareRenderHeight()) ? 2 : 3;
		}
		
		return levCount;
	}
	
	/**
	 * Maps mZoomVal to the level whose range it falls in. With zooms 0.556, 1.289 and 2.667, a
	 * value of 1.5 is level 1. A value outside every range returns the last level.
	 */
	private int getCurrentScaleLevel() {
		int total = getScaleLevelsCount();
		double zoomValCur = mZoomVal;
		double[] zooms = new double[total];
		
		for(int i = 0; i < total; ++i) {
			zooms[i] = scaleLevelToZoomValue(i);
		}
		for(int i = 0; i < total - 1; ++i) {
			if(zoomValCur >= zooms[i] && zoomValCur < zooms[i+1]) {
				return i;
			}
		}
		
		return total - 1;
	}
	
	private void switchToLevel(int lev, float pixelOnView_x, float pixelOnView_y) {
		
		switchToZoom(scaleLevelToZoomValue(lev), pixelOnView_x, pixelOnView_y);
	}
	
	/**
	 * Centres the tapped content point after the zoom change. The tap is converted to content
	 * pixels using the old zoom and the old share rectangle, so this must happen before
	 * updateUnitShare replaces both.
	 */
	private void switchToZoom(double zoomVal, float pixelOnView_x, float pixelOnView_y) {
		
		double zoomValOld = mZoomVal;
		mZoomVal = zoomVal;
		mIsFitScreen = checkFitScreen();
		
		float pixelOnUnit_x = viewXToShareUnitX(pixelOnView_x);
		float pixelOnUnit_y = viewYToShareUnitY(pixelOnView_y);
		PointF pixelOnContent = unitPosToPixelPosOnContent(pixelOnUnit_x,
				pixelOnUnit_y, zoomValOld);
		updateUnitShare();
		if(mShareSize != null && mShareSize.width != 0) {
			mScaleWidth = (float)(mShareSize.width * mZoomVal);
			mScaleHeight = (float)(mShareSize.height * mZoomVal);
			resetDestAreaCenter(pixelOnContent.x, pixelOnContent.y);
		}
	}
	
	/**
	 * Places the given content point at the centre of the share unit, then trims. Example: content
	 * point (400, 300) at zoom 2 in a 1000x500 unit gives offset (500-800, 250-600) = (-300, -350)
	 * before trimming.
	 */
	private void resetDestAreaCenter(float pixelOnContent_x, float pixelOnContent_y){
		
		if(mCurrentShareRenderInfo != null) {
			
			mContentX = mCurrentShareRenderInfo.width / 2
					- (float)(pixelOnContent_x * mZoomVal);
			mContentY = mCurrentShareRenderInfo.height / 2
					- (float)(pixelOnContent_y * mZoomVal);
			trimContentPos();
			notifyDestAreaChanged();
		}
	}
	
	/**
	 * A zoom below 0.01 counts as fit, which covers the initial zero. Otherwise the zoom must be
	 * within 0.01 of the level-0 value.
	 */
	private boolean checkFitScreen() {
		
		if(mZoomVal < 1/100.0){
			return true;
		}
		
		double zoomFit = scaleLevelToZoomValue(0);
		return Math.abs(mZoomVal - zoomFit) < 1 / 100.0;
	}
	
	/**
	 * Maximum zoom scales with screen density. DENSITY_DEFAULT over DENSITY_LOW is 160/120, so
	 * density 2 gives 2.667.
	 */
	private double getMaxLevelZoomValue() {
		float density = VideoBoxApplication.getInstance().getResources().getDisplayMetrics().density;
		return density * DisplayMetrics.DENSITY_DEFAULT / DisplayMetrics.DENSITY_LOW;
	}
	
	/**
	 * Zoom at which the whole content just fits the share area. Example: content 1600x900 in area
	 * 1000x500 gives 900*1000 > 1600*500, so the height limits. Fitted width is 500*1600/900 =
	 * 888.9 and zoom is 888.9/1600 = 0.556. Without a known size the result is 0.
	 */
	private double getMinLevelZoomValue() {
		if(mShareSize == null) {
			return 0;
		}
		int renWidth = getShareRenderWidth();
		int renHeight = getShareRenderHeight();
		double contentWidthFull;
		if(mShareSize.height * renWidth > mShareSize.width * renHeight){
			contentWidthFull = (double)renHeight * mShareSize.width / mShareSize.height;
		} else {
			contentWidthFull = renWidth;
		}
		return contentWidthFull / mShareSize.width;
	}
	
	/**
	 * Converts a unit position to a content pixel at the given zoom: it removes the content
	 * offset, then divides by the zoom.
	 */
	private PointF unitPosToPixelPosOnContent(float pixelOnUnit_x, float pixelOnUnit_y,
			double zoomVal) {
		
		float pixelOnContent_x = pixelOnUnit_x - mContentX;
		float pixelOnContent_y = pixelOnUnit_y - mContentY;
		
		pixelOnContent_x = (float) (pixelOnContent_x / zoomVal);
		pixelOnContent_y = (float) (pixelOnContent_y / zoomVal);
		return new PointF(pixelOnContent_x, pixelOnContent_y);
	}
	
	/**
	 * Sends the offset and scaled size, truncated to ints for SDKVideoUnitMgr but as floats to the
	 * listener. Skipped until both the content size and a share rectangle exist.
	 */
	private void notifyDestAreaChanged() {
		
		VideoSize shareSize = mShareSize;
		if(shareSize != null
			&&shareSize.width !=0
			&&shareSize.height != 0
			&&mCurrentShareRenderInfo != null) {
			Log.i(TAG, "mContentX=" + (int)mContentX + ", mContentY=" + (int)mContentY
					+ ", mScaleWidth=" + (int)mScaleWidth + ", mScaleHeight=" + (int)mScaleHeight);
			SDKVideoUnitMgr.getInstance().shareDestAreaChanged((int)mContentX, (int)mContentY, (int)mScaleWidth, (int)mScaleHeight, mGroupIndex);
			mSDKShareDataListener.onDestAreaChangedChanged(mContentX, mContentY, mScaleWidth, mScaleHeight);
		}
	}
	
	/**
	 * Returns to the minimum zoom with no offset. The scaled size is read after updateUnitShare so
	 * that it matches the new letterboxed rectangle. Does nothing before a share rectangle exists.
	 */
	private void zoomToFitUnit() {
		Log.d(TAG, "zoomToFitUnit");
		if(mCurrentShareRenderInfo != null) {
			mZoomVal = scaleLevelToZoomValue(0);
			mIsFitScreen = checkFitScreen();
			mContentX = 0;
			mContentY = 0;
			updateUnitShare();
			mScaleWidth = mCurrentShareRenderInfo.width;
			mScaleHeight = mCurrentShareRenderInfo.height;
			notifyDestAreaChanged();
		}
	}

	/**
	 * Converts a view coordinate to a content pixel. Example: unit left 56, offset -100 and zoom 2
	 * turn x 356 into (356-56+100)/2 = 200; shareContentToViewX reverses this. Before any share
	 * rectangle exists, the value is returned unchanged.
	 */
	@Override
	public float viewToShareContentX(float x) {
		if(mCurrentShareRenderInfo != null) {
			return (float)((x - mCurrentShareRenderInfo.left - mContentX) / mZoomVal);
		}
		return x;
	}

	@Override
	public float viewToShareContentY(float y) {
		if(mCurrentShareRenderInfo != null) {
			return (float)((y - mCurrentShareRenderInfo.top- mContentY) / mZoomVal);
		}
		return y;
	}

	@Override
	public float shareContentToViewX(float x) {
		if(mCurrentShareRenderInfo != null) {
			return (float)(x * mZoomVal + mCurrentShareRenderInfo.left + mContentX);
		}
		return x;
	}

	@Override
	public float shareContentToViewY(float y) {
		if(mCurrentShareRenderInfo != null) {
			return (float)(y * mZoomVal + mCurrentShareRenderInfo.top + mContentY);
		}
		return y;
	}
	
	/**
	 * Shifts a view coordinate into the share unit's own frame by removing the unit's left edge.
	 */
	private float viewXToShareUnitX(float x) {
		if(mCurrentShareRenderInfo != null) {
			return x - mCurrentShareRenderInfo.left;
		}
		return x;
	}

	private float viewYToShareUnitY(float y) {
		if(mCurrentShareRenderInfo != null) {
			return y - mCurrentShareRenderInfo.top;
		}
		return y;
	}
	
	/**
	 * Gives the zoom for a level, based on the levels counted now. Medium is two fifths of the sum
	 * of min and max. With two levels any level above 0 is max; with three, any level above 1 is
	 * max. An unknown size yields 1.0.
	 */
	private double scaleLevelToZoomValue(int lev) {
		
		if(mShareSize == null
			|| mShareSize.width == 0) {
			return 1.0;
		}
		
		double zoomValMin = getMinLevelZoomValue();
		double zoomValMax = getMaxLevelZoomValue();
		double zoomValMedium = (zoomValMin + zoomValMax) * 2/5;
		int totalLev = getScaleLevelsCount();
		double ret;
		if(totalLev == 1) {
			ret = zoomValMin > zoomValMax ? zoomValMin : Math.min(zoomValMin, zoomValMax);
		} else if(totalLev == 2) {
			switch (lev) {
			case 0:
				ret = zoomValMin;
				break;
			default:
				ret = zoomValMax;
				break;
			}
		} else if(totalLev >= 3) {
			switch (lev) {
			case 0:
				ret = zoomValMin;
				break;
			case 1:
				ret = zoomValMedium;
				break;
			default:
				ret = zoomValMax;
				break;
			}
		} else {
			ret = 0;
			Log.i(TAG, "scaleLevelToZoomValue, invalid levelsCount=" + totalLev);
		}
		
		return ret;
	}
	
	/**
	 * Clamps the offset on each axis. If the content is at least as large as the unit, the offset
	 * stays within [unit - content, 0], so no empty edge shows. If it is smaller, a negative
	 * offset resets to 0 and a positive one is limited so the far edge stays inside. Example: unit
	 * width 1000, content 2062 and offset -1200 give -1200+2062 = 862 < 1000, so the offset
	 * becomes -1062.
	 */
	private void trimContentPos() {
		
		if(mCurrentShareRenderInfo == null
				|| mShareSize == null) {
			return;
		}
		float contentWidth = (float) (mZoomVal * mShareSize.width);
		float contentHeight = (float) (mZoomVal * mShareSize.height);
		if(mContentX > 0) {
			if(contentWidth >= mCurrentShareRenderInfo.width) {
				mContentX = 0;
			} else if(mContentX + contentWidth > mCurrentShareRenderInfo.width) {
				mContentX = mCurrentShareRenderInfo.width - contentWidth;
			}
		} else {
			if(contentWidth >= mCurrentShareRenderInfo.width
					&& mContentX + contentWidth < mCurrentShareRenderInfo.width) {
				mContentX = mCurrentShareRenderInfo.width - contentWidth;
			} else if(contentWidth <= mCurrentShareRenderInfo.width) {
				mContentX = 0;
			}
		}
		if(mContentY > 0) {
			if(contentHeight >= mCurrentShareRenderInfo.height) {
				mContentY = 0;
			} else if(mContentY + contentHeight > mCurrentShareRenderInfo.height) {
				mContentY = mCurrentShareRenderInfo.height - contentHeight;
			}
		} else {
			if(contentHeight >= mCurrentShareRenderInfo.height
					&& mContentY + contentHeight < mCurrentShareRenderInfo.height) {
				mContentY = mCurrentShareRenderInfo.height - contentHeight;
			} else if(contentHeight <= mCurrentShareRenderInfo.height) {
				mContentY = 0;
			}
		}
	}

	/**
	 * The share area size is a percentage of the surface, so it needs a stored share layout and is
	 * zero before the surface has a size.
	 */
	private int getShareRenderWidth() {
		return mShareUnitRenderInfo.widthPercent * mWidth / 100;
	}
	
	private int getShareRenderHeight() {
		return mShareUnitRenderInfo.heightPercent * mHeight / 100;
	}
}
