package us.zoom.sdk;

/**
 * Error define for ZoomSDK Api 
 */
public interface ZoomApiError {
	
	/**
	 * Error Code: success
	 */
	public final static int ZOOM_API_ERROR_SUCCESS = 0;
	
	/**
	 * Error Code: NULL pointer
	 */
	public final static int ZOOM_API_ERROR_FAILED_NULLPOINTER = 1;
	
	/**
	 * Error Code: Wrong paramters
	 */
	public final static int ZOOM_API_ERROR_FAILED_WRONGPARAMETERS = 6;
	
	/**
	 * Error Code: unsupported zoom api, caused by client version mismatch 
	 */
	public final static int ZOOM_API_ERROR_FAILED_CLIENT_INCOMPATIBLE = 8;
	
	/**
	 * Error Code: invalid status
	 */
	public final static int ZOOM_API_INVALID_STATUS = 101;
}
