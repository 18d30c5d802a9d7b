package us.zoom.sdk;

/**
 * Options of the meeting screen, passed with start and join. Every flag starts off.
 */
public class MeetingOptions {
	/**
	 * Participant id for the meeting reports; null for none.
	 */
	public String participant_id = null;
	/**
	 * Meeting id to show instead of the meeting number; null for none.
	 */
	public String custom_meeting_id = null;
	/**
	 * Each no_ flag starts false, so a default options object leaves every part of the meeting
	 * screen in place; set one true to turn that part off.
	 */
	public boolean no_driving_mode = false;
	public boolean no_invite = false;
	public boolean no_meeting_end_message = false;
	public boolean no_meeting_error_message = false;
	public boolean no_titlebar = false;
	public boolean no_bottom_toolbar = false;
	public boolean no_dial_in_via_phone = false;
	public boolean no_dial_out_to_phone = false;
	public boolean no_disconnect_audio = false;
	public boolean no_share = false;
	public boolean no_video = false;
	/**
	 * Bit flags of the meeting views to hide; 0 hides none.
	 */
	public int meeting_views_options = 0;
	/**
	 * {@link InviteOptions} flags.
	 */
	public int invite_options = InviteOptions.INVITE_ENABLE_ALL;
}
