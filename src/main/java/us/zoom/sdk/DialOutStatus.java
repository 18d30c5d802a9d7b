package us.zoom.sdk;

/**
 * Dialout status
 * @see DialOutStatusListener
 *
 */
public interface DialOutStatus {
	/**
	 * Dial out status unknown
	 */
	public static final int DIALOUT_STATUS_UNKNOWN = 0;
	/**
	 * The app is calling now.
	 */
	public static final int DIALOUT_STATUS_CALLING = 1;
	/**
	 * The app is ringing now.
	 */
	public static final int DIALOUT_STATUS_RINGING = 2;
	/**
	 * The callee picked up.
	 */
	public static final int DIALOUT_STATUS_ACCEPTED = 3;
	/**
	 * The callee refused.
	 */
	public static final int DIALOUT_STATUS_BUSY = 4;
	/**
	 * The callee receiver has been turned off.
	 */
	public static final int DIALOUT_STATUS_NOT_AVAILABLE = 5;
	/**
	 * Callee cancel.
	 */
	public static final int DIALOUT_STATUS_USER_HANGUP = 6;
	/**
	 * System or network error.
	 */
	public static final int DIALOUT_STATUS_OTHER_FAIL = 7;
	/**
	 * Call success, enter meeting.
	 */
	public static final int DIALOUT_STATUS_JOIN_SUC = 8;
	/**
	 * Dial out timeout.
	 */
	public static final int DIALOUT_STATUS_TIMEOUT = 9;
	/**
	 * Calling cancel start.
	 */
	public static final int DIALOUT_STATUS_ZOOM_START_CANCEL_CALL = 10;
	/**
	 * Call canceled.
	 */
	public static final int DIALOUT_STATUS_ZOOM_CALL_CANCELED = 11;
	/**
	 * Tap to cancel call failure.
	 */
	public static final int DIALOUT_STATUS_ZOOM_CANCEL_CALL_FAIL = 12;
	/**
	 * Server cancel calling.
	 */
	public static final int DIALOUT_STATUS_NO_ANSWER = 13;
	/**
	 * Failed to call because the host is not in the meeting.
	 */
	public static final int DIALOUT_STATUS_BLOCK_NO_HOST = 14;
	/**
	 * Failed to call because of too many calls.
	 */
	public static final int DIALOUT_STATUS_BLOCK_HIGH_RATE = 15;
	/**
	 * Failed to call because this number was called too frequently.
	 */
	public static final int DIALOUT_STATUS_BLOCK_TOO_FREQUENT = 16;
}
