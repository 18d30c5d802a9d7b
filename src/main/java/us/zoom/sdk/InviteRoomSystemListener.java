/*
 * Callback contract for pairing results and call-out status changes, added through
 * InviteRoomSystemHelper.addEventListener.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface InviteRoomSystemListener extends IListener{

	public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingId);
	public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status);
	
}
