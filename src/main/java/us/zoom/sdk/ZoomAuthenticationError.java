package us.zoom.sdk;

/**
 * Error definition for Zoom Api User
 */
public interface ZoomAuthenticationError {

	/**
	 * Error code: success
	 */
	public final static int ZOOM_AUTH_ERROR_SUCCESS = 0;
	
	/**
	 * Error code: user does not exist
	 */
	public final static int ZOOM_AUTH_ERROR_USER_NOT_EXIST = 1001;
	
	/**
	 * Error code: wrong password
	 */
	public final static int ZOOM_AUTH_ERROR_WRONG_PASSWORD = 1002;
}
