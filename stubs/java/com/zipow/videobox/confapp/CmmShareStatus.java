// Stand-in for the meeting client core: a participant's share status.
package com.zipow.videobox.confapp;

public class CmmShareStatus {
	boolean mReceiving = false;

	/** Whether I receive this user's shared content. */
	public boolean getIsReceiving() {
		return mReceiving;
	}
}
