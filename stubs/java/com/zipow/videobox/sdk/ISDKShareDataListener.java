// Stand-in for the meeting client core: video renderer, share unit callbacks to the video view.
package com.zipow.videobox.sdk;

import com.zipow.videobox.confapp.RendererUnitInfo;

public interface ISDKShareDataListener {
	void onShareUnitCreated(long userId);

	void onShareUnitDestoryed();

	void onUpdateUnitShare(RendererUnitInfo unitInfo);

	void onShareSourceDataSizeChanged(int width, int height);

	void onShareUserReceivingStatus(long userId);

	void onDestAreaChangedChanged(float x, float y, float width, float height);
}
