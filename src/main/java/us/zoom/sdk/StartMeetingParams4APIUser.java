package us.zoom.sdk;

/**
 * StartMeetingParams4APIUser class for passing the paramter to StartMeeing api for API User login users. 
 *
 */
public class StartMeetingParams4APIUser extends StartMeetingParams{
	/**
	 * Both this user id and the token are needed to start a meeting as an API user.
	 */
	public String userId = null;
	public String zoomToken = null;
	public String displayName = null;
}
