package us.zoom.sdk;

/**
 * Plain holder for join parameters; all fields start null.
 */
public class JoinMeetingParams {
    public String meetingNo = null;     //< meeting id
    public String displayName = null;   //< user display name
    public String password = null;      //< meeting password
    public String vanityID = null;      //< meeting vanity id
}
