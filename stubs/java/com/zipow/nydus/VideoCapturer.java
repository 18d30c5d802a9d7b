// Stand-in for the meeting client core: media engine, the camera capturer.
package com.zipow.nydus;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;

public class VideoCapturer {
	private static final VideoCapturer sInstance = new VideoCapturer();

	public static VideoCapturer getInstance() {
		return sInstance;
	}

	/** The camera captures while my video is started in the current conference. */
	public boolean isCapturing() {
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		return videoMgr != null && videoMgr.isVideoStarted();
	}
}
