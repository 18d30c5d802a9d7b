package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zipow.videobox.confapp.RendererUnitInfo;
import com.zipow.videobox.sdk.ISDKShareDataListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A view an app puts in its layout to show meeting video and shares. Units are placed through
 * getVideoViewManager(). The view passes its size, its scroll / fling / double-tap gestures (pan
 * and zoom of a share unit) and its life cycle to the manager; detaching it from the window
 * destroys its units. Create it on the UI thread after ZoomSDK is initialized.
 */
public class MobileRTCVideoView extends View {
	private final MobileRTCVideoRender mVideoRender;
	private final MobileRTCVideoViewManagerImpl mVideoViewManager;
	private final GestureDetector mGestureDetector;

	public MobileRTCVideoView(Context context) {
		this(context, null);
	}

	public MobileRTCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVideoRender = new MobileRTCVideoRender();
		// Each view gets its own renderer and manager, so its units stay in this renderer's group
		// index.
		mVideoViewManager = new MobileRTCVideoViewManagerImpl(mVideoRender, new ShareDataListener());
		// SimpleOnGestureListener is also the double-tap listener the detector takes from it.
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	public MobileRTCVideoViewManager getVideoViewManager() {
		return mVideoViewManager;
	}

	MobileRTCVideoRender getVideoRender() {
		return mVideoRender;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Any zero side counts as no surface: a size of 0 x 480 destroys the units instead of
		// resizing them.
		if (w > 0 && h > 0) {
			mVideoViewManager.onGLSurfaceChanged(w, h);
		} else {
			// No drawing area left: the next real size creates the units again.
			mVideoViewManager.onSurfaceDestoryed();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached again after a detach with its old size: no onSizeChanged comes, so the units are
		// created again here.
		if (getWidth() > 0 && getHeight() > 0) {
			mVideoViewManager.onGLSurfaceChanged(getWidth(), getHeight());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Units are dropped here while the view is still attached. A later attach with the same
		// size recreates them in onAttachedToWindow.
		mVideoViewManager.onDestroy();
		mVideoViewManager.onSurfaceDestoryed();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Called from View's constructor (before the manager exists) on some platform versions.
		if (mVideoViewManager != null) {
			notifyIdle();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (mVideoViewManager != null) {
			notifyIdle();
		}
	}

	private void notifyIdle() {
		// Read now, not inside the runnable. It may run later, and must report the visibility at
		// this change.
		final boolean visible = isShown();
		// Units exist only once the view has a size, so the renderer hears it from then on.
		mVideoViewManager.runOnRendererInited(new Runnable() {
			@Override
			public void run() {
				mVideoViewManager.onIdle(visible);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// View's own handling runs only for events the detector did not consume.
		boolean handled = mGestureDetector.onTouchEvent(event);
		return handled || super.onTouchEvent(event);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Without claiming the down event no scroll, fling or double tap follows.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mVideoViewManager.onScroll(e1, e2, distanceX, distanceY);
			// Returning true marks the gesture as used by the manager, like fling and double tap
			// below.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mVideoViewManager.onFling(e1, e2, velocityX, velocityY);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			mVideoViewManager.onDoubleTap(e);
			return true;
		}
	}

	/**
	 * The renderer draws the share unit itself from what the manager hands it, so the view has
	 * nothing to change when these come.
	 */
	private static class ShareDataListener implements ISDKShareDataListener {
		@Override
		public void onShareUnitCreated(long userId) {
		}

		@Override
		public void onShareUnitDestoryed() {
		}

		@Override
		public void onUpdateUnitShare(RendererUnitInfo unitInfo) {
		}

		@Override
		public void onShareSourceDataSizeChanged(int width, int height) {
		}

		@Override
		public void onShareUserReceivingStatus(long userId) {
		}

		@Override
		public void onDestAreaChangedChanged(float left, float top, float width, float height) {
		}
	}

	/**
	 * The renderer of one view: its units form the group with this renderer's index. The manager
	 * starts it when the view's first unit exists and stops it when the view is destroyed.
	 */
	public static class MobileRTCVideoRender {
		/**
		 * Process-wide counter starting at 1. getAndIncrement gives each renderer a distinct index
		 * even when views are created on several threads.
		 */
		private static final AtomicInteger sNextGroupIndex = new AtomicInteger(1);
		/**
		 * Returned by getProperFPS; startRenderer here ignores its fps argument.
		 */
		private static final int PROPER_FPS = 30;

		private final int mGroupIndex = sNextGroupIndex.getAndIncrement();

		/**
		 * Unique per view, so two views never share units.
		 */
		public int getGroupIndex() {
			return mGroupIndex;
		}

		public int getProperFPS() {
			return PROPER_FPS;
		}

		/**
		 * The units draw themselves through the client's renderer, so the view has nothing of its
		 * own to start or stop.
		 */
		public void startRenderer(int fps) {
		}

		/**
		 * Empty for the same reason as startRenderer.
		 */
		public void stopRenderAfterRun() {
		}
	}
}
