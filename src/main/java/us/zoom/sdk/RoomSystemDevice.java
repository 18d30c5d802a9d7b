/*
 * Holds one room system device's name, IP, E.164 number, device type and encryption setting, using
 * the int constants declared here. The no-argument constructor leaves the strings null, with type
 * H323 and encryption auto. getDisplayName falls back to getAddress when the name is null or
 * empty.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.StringUtil;

public class RoomSystemDevice {
	public static final int ROOMDEVICE_H323 = 1;
	public static final int ROOMDEVICE_SIP = 2;
	public static final int ROOMDEVICE_BOTH = 3;
	
	public static final int ROOMENCRYPT_NO = 0;
	public static final int ROOMENCRYPT_YES = 1;
	public static final int ROOMENCRYPT_AUTO = 2;

	private String mName;
	private String mIp;
	private String mE164num;
	private int mDeviceType = ROOMDEVICE_H323;
	private int mEncrypt = ROOMENCRYPT_AUTO;
	
	public RoomSystemDevice() {}
	
	public RoomSystemDevice(String name, String ip, String e164num, int deviceType, int encrypt) {
		mName = name;
		mIp = ip;
		mE164num = e164num;
		mDeviceType = deviceType;
		mEncrypt = encrypt;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getIp() {
		return mIp;
	}
	
	public void setIp(String ip) {
		mIp = ip;
	}
	
	public String getE164num() {
		return mE164num;
	}
	
	public void setE164num(String e164num) {
		mE164num = e164num;
	}
	
	public int getDeviceType() {
		return mDeviceType;
	}
	
	public void setDeviceType(int deviceType) {
		mDeviceType = deviceType;
	}
	
	public int getEncrypt() {
		return mEncrypt;
	}
	
	public void setEncrypt(int encrypt) {
		mEncrypt = encrypt;
	}
	
	/**
	 * Prefers the IP over the E.164 number. For example, with a null IP and e164num "123" it
	 * returns "123". When both are null or empty it returns an empty string, never null.
	 */
	public String getAddress() {
		if (!StringUtil.isEmptyOrNull(mIp)) {
			return mIp;
		}
		if (!StringUtil.isEmptyOrNull(mE164num)) {
			return mE164num;
		}
		return "";
	}
	
	public String getDisplayName() {
		if (!StringUtil.isEmptyOrNull(mName)) {
			return mName;
		}
		return getAddress();
	}
}
