package us.zoom.sdk;

/**
 * StartMeetingParams4NormalUser class for passing the paramter to StartMeeing api for the signed-in user.
 *
 */
public class StartMeetingParams4NormalUser extends StartMeetingParams {
}
