package us.zoom.sdk;

import java.util.List;

/**
 * Every query reads the current signed-in user's profile; with no profile, the boolean queries
 * return false and the string and list queries return null rather than throwing.
 */
public interface AccountService {
    /**
     * Gets the user account name.
     * @return User account name.
     */
	String getAccountName();
	
	/**
     * Gets the user email address.
     * @return User email address.
     */
	String getAccountEmail();

	/**
     * Gets the default audio option entitled to the user.
     * @return A match value with {@link MeetingItem.AudioType}.
     */
	MeetingItem.AudioType getDefaultAudioOption();
	
	/**
    * Tells whether the PSTN is supported.
	*@return Boolean. The value can be true or false. True indicates PSTN is supported. False indicates PSTN is not supported.
	*/
	boolean isTelephonySupported();
	
	/**
	* Tells whether the third-party audio is supported.
	* @return Boolean. The value can be true or false. True indicates third-party audio is supported. False indicates third-party audio is not supported.
	*/
	boolean isThirdPartyAudioSupported();
	
	/**
    * Gets the information of the default dialing out number entitled to the user
	* @return String. The dial-in information of the user.
	*/
	String getDefaultThirdPartyAudioInfo();
	
	/**
	 * Tells whether the signed in user can start meeting for scheduler.
	 * @return Boolean. The value can be true or false. True indicates the signed in user can start meeting for scheduler. False indicates the signed in user cannot start meeting for scheduler.
	 */
	boolean isSignedInUserMeetingOn();
	
	/**
	 * Gets the users for whom the signed in user can schedule meetings.
	 * @return List of Alternativehost, which defines the users for whom the signed in user can start meeting. If there are none, null is returned.
	 */
	List <Alternativehost> getCanScheduleForUsersList();
	
	/**
	 * Local Recording Supported.
	 * @return Boolean. The value can be true or false.
	 */
	boolean isLocalRecordingSupported();
	
	/**
	 * Cloud Recording Supported.
	 * @return Boolean. The value can be true or false.
	 */
	boolean isCloudRecordingSupported();

	/**
	 * Get user's default auto recording type.
	 * @return {@link MeetingItem.AutoRecordType}.
	 */
	MeetingItem.AutoRecordType getDefaultAutoRecordType();

	/**
	 * Tells whether The feature of to host a meeting in China is turned on in user's account.
	 * @return Boolean. The value can be true or false. 
	 */
	boolean isHostMeetingInChinaFeatureOn();
	
	/**
	 * Tells whether the feature of specifying the domains for users to join meeting is turned on in user's account
	 * @return Boolean. The value can be true or false.
	 */
	boolean isSpecifiedDomainsCanJoinFeatureOn();
	
	/**
     * Get a list of user specified domains to authorize users to join a meeting, the default domain list that user configures in profile page.
     * @return List<String> A list of default user specified domains.
     */
    List<String> getDefaultCanJoinUserSpecifiedDomains();
    
    /**
     * Tells whether the user always turns on the host's video by default 
	 * @return Boolean. The value can be true or false.
	 */
    boolean isTurnOnHostVideoByDefault();
    
    /**
     * Tells whether the user always turns on the attendee's video by default 
	 * @return Boolean. The value can be true or false.
	 */
    boolean isTurnOnAttendeeVideoByDefault();
    
    /**
     * Tells whether the user always enable join before host by default 
	 * @return Boolean. The value can be true or false.
	 */
    boolean isEnableJoinBeforeHostByDefault();

}
