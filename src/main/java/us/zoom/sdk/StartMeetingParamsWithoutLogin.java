package us.zoom.sdk;

/**
 * StartMeetingParamsWithoutLogin class for passing the paramter to StartMeeing api for login users whithout login. 
 *
 */
public class StartMeetingParamsWithoutLogin extends StartMeetingParams{
	public String userId = null;
	/**
	 * -1 means the user type has not been set.
	 */
	public int userType = -1;
	public String zoomToken = null;
	public String zoomAccessToken = null;
	public String displayName = null;
}
