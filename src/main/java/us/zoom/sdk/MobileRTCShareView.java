package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view whose content an app shares in a meeting: put it in a layout, fill it with children and
 * pass it to InMeetingShareController.startShareViewContent. While it is started, the share
 * session takes what it draws.
 */
public class MobileRTCShareView extends FrameLayout {
	/**
	 * volatile, since start and stop may come from another thread than the one reading isSharing.
	 */
	private volatile boolean mSharing = false;

	public MobileRTCShareView(Context context) {
		super(context);
	}

	public MobileRTCShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts handing this view's drawing to the share session.
	 * @param redrawNow true draws the view again at once, so the share starts with its current
	 * content.
	 */
	public void start(boolean redrawNow) {
		mSharing = true;
		if (redrawNow) {
			// postInvalidate: the share controller may call from any thread.
			postInvalidate();
		}
	}

	/**
	 * Stops handing this view's drawing to the share session.
	 */
	public void stop() {
		// Unlike start, stop asks for no redraw.
		mSharing = false;
	}

	/**
	 * True between start and stop.
	 */
	public boolean isSharing() {
		return mSharing;
	}
}
