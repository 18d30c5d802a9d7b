package us.zoom.sdk;

import java.util.List;

/**
 * Invites a room system into the meeting. It can list devices, call one out or cancel that call,
 * send a pairing code, or expose H.323 dial-in details.
 */
public interface InviteRoomSystemHelper {

    /**
     * Add listener to listen the InviteRoomSystemListener event.
     * @param listener The object of the InviteRoomSystemListener.
     */
	public void addEventListener(InviteRoomSystemListener listener);
	
    /**
     * Remove listener to the InviteRoomSystemListener event.
     * @param listener The object of the InviteRoomSystemListener.
     */
	public void removeEventListener(InviteRoomSystemListener listener);
	
    /**
     * Get room system devices which are in the room system.
     * @return The list of room system devices.
     */
	public List<RoomSystemDevice> getRoomDevices();
	
    /**
     * Call out one room system device in room system list.
     * @param dev The room system device.
     * @return <code>True</code> if call out room system device successfully else <code>False</code>.
     */
	public boolean callOutRoomSystem(RoomSystemDevice dev);
	
    /**
     * Cancel one room system device that has been called.
     * @return <code>True</code> if cancel room system device successfully else <code>False</code>.
     */
	public boolean cancelCallOutRoomSystem();
	
    /**
     * Send meeting pairing code to room system.
     * @param groupId The group Id.
     * @param meetingPairingCode The meeting pairing code.
     * @return <code>True</code> if send meeting pairing code successfully else <code>False</code>.
     */
	public boolean sendMeetingPairingCode(long groupId, String meetingPairingCode);
	
    /**
     * Get room system default H323 addresses.
     * @return H323 addresses.
     */
	public String[] getH323Address();
	
    /**
     * Get room system default H323 password.
     * @return H323 password.
     */
	public String getH323Password();
	
    /**
     * Call out room system status.
     */
    public static enum CallOutRoomSystemStatus {
        /**
         * Unknown is declared first, so its ordinal() is 0. Reordering these constants shifts
         * every ordinal.
         */
        CallOutRoomSystem_Unknown,
        CallOutRoomSystem_Success,
        CallOutRoomSystem_Ring,
        CallOutRoomSystem_Timeout,
        CallOutRoomSystem_Failed
    }

    /**
     * Room system pairing result.
     */
    public static enum PairingRoomSystemResult {
        /**
         * Success is the only positive outcome. Each other value is a failure reason or Unknown,
         * and Unknown is declared first with ordinal 0.
         */
        PairingRoomSystem_Unknown,
        PairingRoomSystem_Success,
        PairingRoomSystem_Meeting_Not_Exist,
        PairingRoomSystem_Paringcode_Not_Exist,
        PairingRoomSystem_No_Privilege,
        PairingRoomSystem_Other_Error
    }

}
