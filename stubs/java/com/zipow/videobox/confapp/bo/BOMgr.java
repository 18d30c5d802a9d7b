// Stand-in for the meeting client core: breakout rooms (this stand-in never opens one).
package com.zipow.videobox.confapp.bo;

public class BOMgr {
	private boolean mInBOMeeting = false;

	public boolean isInBOMeeting() {
		return mInBOMeeting;
	}
}
