package us.zoom.sdk;

/**
 * Options for starting an instant meeting.
 */
public class InstantMeetingOptions extends MeetingOptions {
}
