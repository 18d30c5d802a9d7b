package us.zoom.sdk;

/**
 * Remote control of a shared screen.
 */
public interface InMeetingRemoteController {
}
