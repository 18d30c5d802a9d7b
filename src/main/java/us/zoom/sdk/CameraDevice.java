package us.zoom.sdk;

/**
 *  CameraDevice includes the properties about the camera that attached to the mobile device.
 */
public class CameraDevice {
	/*
	 * Camera Type: front camera, rear camera or usb camera
	 */
	/**
	 * front camera type
	 */
	public static int CAMERA_TYPE_FRONT = 0;
	
	/**
	 * rear camera type
	 */
	public static int CAMERA_TYPE_BACK = 1;
	
	/**
	 * usb camera type
	 */
	public static int CAMERA_TYPE_UVC = 2;
	
	/**
	 * Plain value holder; the fields are set once in the constructor and have no setters.
	 */
	private String mDeviceId;
	private String mDeviceName;
	private boolean mSelectedDevice;
	/**
	 * -1 matches none of the CAMERA_TYPE constants, but the constructor always overwrites it with
	 * the type passed in, which is stored without checking.
	 */
	private int mCameraType = -1;
	/**
	 * Initialize instance.
	 * @param deviceId          Camera device ID for internal processing
	 * @param deviceName        Camera name
	 * @param type              Camera type {@link #CAMERA_TYPE_FRONT},{@link #CAMERA_TYPE_BACK},{@link #CAMERA_TYPE_UVC}
	 * @param selectedDevice    The selected status of the <code>CameraDevice</code> object. True indicates this <code>CameraDevice</code> object is the selected now, False indicates this <code>CameraDevice</code> object is not selected. 
	 */
	public CameraDevice(String deviceId, String deviceName, int type, boolean selectedDevice)
	{
		mDeviceId = deviceId;
		mDeviceName = deviceName;
		mSelectedDevice = selectedDevice;
		mCameraType = type;
	}
	
	/**
	 * camera device ID
	 * @return	camera device ID
	 */
	public String getDeviceId()
	{
		return mDeviceId;
	}
	
	/**
	 * camera name
	 * @return  camera name
	 */
	public String getDeviceName()
	{
		return mDeviceName;
	}
	
	/**
	 * the selected status of the <code>CameraDevice</code> object	
	 * @return	{@code true} if the <code>CameraDevice</code> object is selected, and {@code false} if the <code>CameraDevice</code> object is not selected
	 */
	public boolean isSelectedDevice()
	{
		return mSelectedDevice;
	}
	
	/**
	 * camera type {@link #CAMERA_TYPE_FRONT},{@link #CAMERA_TYPE_BACK},{@link #CAMERA_TYPE_UVC}
	 * @return  camera type
	 */
	public int getCameraType()
	{
		return mCameraType;
	}
}
