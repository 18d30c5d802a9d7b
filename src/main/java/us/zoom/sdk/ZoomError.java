package us.zoom.sdk;

/**
 * Error code definition
 */
public interface ZoomError {
	/**
	 * Success
	 */
	public final static int ZOOM_ERROR_SUCCESS = 0;
	
	/**
	 * invalid input arguments
	 */
	public final static int ZOOM_ERROR_INVALID_ARGUMENTS = 1;
	
	/**
	 * illegal app key or secret
	 */
	public final static int ZOOM_ERROR_ILLEGAL_APP_KEY_OR_SECRET = 2;
	
	/**
	 * network unavailable
	 */
	public final static int ZOOM_ERROR_NETWORK_UNAVAILABLE = 3;
	
	/**
	 * current device is not supported
	 */
	public final static int ZOOM_ERROR_DEVICE_NOT_SUPPORTED = 99;
	
	/**
	 * Error code: unknown error
	 */
	public final static int ZOOM_ERROR_UNKNOWN = 100;

}
