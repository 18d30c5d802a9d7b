package us.zoom.sdk;

/**
 * StartMeetingParams class for passing the paramter to StartMeeing api. 
 *
 */
/* package */ class StartMeetingParams {
	/**
	 * Null means the field is not set.
	 */
	public String meetingNo = null;
	public String vanityID = null;
}
