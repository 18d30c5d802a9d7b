package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * The status value is one of the DialOutStatus constants.
 */
public interface DialOutStatusListener extends IListener {
	
	/**
	 * Call back the status of dial out operation
	 * @param status status of dialout {@link DialOutStatus}
	 */
	void onDialOutStatusChanged(int status);
}
