package us.zoom.sdk;

/**
 * Result of SDK calls that act on a meeting or on the meeting server.
 */
public enum MobileRTCSDKError {
	/**
	 * The call worked.
	 */
	SDKERR_SUCCESS,
	/**
	 * Wrong moment or target for the call, for example not in a meeting.
	 */
	SDKERR_WRONG_USEAGE,
	/**
	 * A parameter is invalid.
	 */
	SDKERR_INVALID_PARAMETER,
	/**
	 * The service behind the call is not available or failed.
	 */
	SDKERR_SERVICE_FAILED,
	/**
	 * The meeting objects the call needs are not there yet.
	 */
	SDKERR_UNINITIALIZE,
	/**
	 * The current user's role does not allow the call.
	 */
	SDKERR_NO_PERMISSION,
	/**
	 * The meeting refused the call.
	 */
	SDKERR_OTHER_ERROR
}
