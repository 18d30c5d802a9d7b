package us.zoom.sdk;

/**
 * Options for starting a meeting that has a number.
 */
public class StartMeetingOptions extends MeetingOptions {
	/**
	 * Public field, false unless the caller sets it.
	 */
	public boolean no_audio = false;
}
