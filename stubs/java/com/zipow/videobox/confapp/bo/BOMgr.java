// Stand-in for the meeting client core: breakout rooms (this stand-in never opens one).
package com.zipow.videobox.confapp.bo;

public class BOMgr {
	/** The stand-in never opens a breakout room, so I am never in one. */
	public boolean isInBOMeeting() {
		return false;
	}
}
