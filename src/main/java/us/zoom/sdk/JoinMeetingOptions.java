package us.zoom.sdk;

/**
 * Options for joining a meeting.
 */
public class JoinMeetingOptions extends MeetingOptions {
	/**
	 * Registration token of a webinar; null for none.
	 */
	public String webinar_token = null;
	/**
	 * False by default, like every flag inherited from MeetingOptions.
	 */
	public boolean no_audio = false;
}
