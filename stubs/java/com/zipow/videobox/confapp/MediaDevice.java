// Stand-in for the meeting client core: video session, one camera as the session lists it.
package com.zipow.videobox.confapp;

public class MediaDevice {
	private final String mDeviceId;
	private final String mDeviceName;
	private final boolean mSelected;

	public MediaDevice(String deviceId, String deviceName, boolean selected) {
		mDeviceId = deviceId;
		mDeviceName = deviceName;
		mSelected = selected;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public boolean isSelectedDevice() {
		return mSelected;
	}
}
