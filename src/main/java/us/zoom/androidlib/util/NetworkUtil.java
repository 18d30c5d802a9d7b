/*
 * Classifies the device's active data connection and reports its local IPv4 address as a string,
 * using Android's ConnectivityManager, TelephonyManager and WifiManager plus the Java network
 * interface list. hasDataNetwork, getDataNetworkType and getNetworkIP each fetch the active
 * NetworkInfo and treat a missing or unconnected one as no network. For mobile connection types
 * they also require the telephony data state to be DATA_CONNECTED. getNetworkIP then chooses an
 * address source by connection type: either the Wi-Fi manager's integer address decoded by
 * intToIp, or the first non-loopback IPv4 address found across all interfaces. No state is kept
 * between calls.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class NetworkUtil {
	private static final String TAG = NetworkUtil.class.getSimpleName();
	
	public static final int NETWORK_TYPE_NONE = 0;

	public static final int NETWORK_TYPE_WIFI = 1;
	
	public static final int NETWORK_TYPE_MOBILE = 2;
	
	public static final int NETWORK_TYPE_WiMAX = 3;
	
	public static final int NETWORK_TYPE_ETHERNET = 4;
	
	public static final int NETWORK_TYPE_UNKNOWN = 5;
	
	/**
	 * Sentinel for "no address", returned by getNetworkIP and its helpers instead of null.
	 */
	public static final String IP_NULL = "0.0.0.0";
	
	/**
	 * Returns the state to indicate whether the device has an open data connection.
	 * @param context System resources
	 * @return True if the device has a data connection.
	 */
	public static boolean hasDataNetwork(Context context) {
		if (context == null) {
			return false;
		}
		
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}
		
		NetworkInfo netInfo;
		// Only this method guards getActiveNetworkInfo with a catch, and any exception here counts
		// as no data connection.
		try {
			netInfo = connMgr.getActiveNetworkInfo();
		}
		catch (Exception e) {
			return false;
		}
		
		if (netInfo == null) {
			return false;
		}
		
		boolean isConnected = netInfo.isConnected();
		// A mobile NetworkInfo that reports connected is still checked against the telephony data
		// state. If the TelephonyManager service is unavailable, the result is false.
		if (isConnected && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telMgr == null) {
				return false;
			}
			
			int state = telMgr.getDataState();
			isConnected = state == TelephonyManager.DATA_CONNECTED;
		}
		
		return isConnected;
	}
	
	/**
	 * Returns the state to indicate if the data network is connected.
	 * @param context System resources
	 * @return If the connection is connected, return corresponding network type. Otherwise return NETWORK_TYPE_NONE.
	 */
	public static int getDataNetworkType(Context context) {
		if (context == null) {
			// A null context or missing ConnectivityManager yields UNKNOWN. An absent or
			// disconnected active network yields NONE, so callers can tell the two apart.
			return NETWORK_TYPE_UNKNOWN;
		}

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return NETWORK_TYPE_UNKNOWN;
		}
		
		// Kept only for connection types that the switch does not list.
		int networkType = NETWORK_TYPE_UNKNOWN;
		
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			return NETWORK_TYPE_NONE;
		}
		
		boolean isConnected = netInfo.isConnected();
		if (!isConnected) {
			return NETWORK_TYPE_NONE;
		}
		
		int type = netInfo.getType();
        switch (type) {
        case ConnectivityManager.TYPE_WIFI: {
            networkType = NETWORK_TYPE_WIFI;
        } break;
        
        case ConnectivityManager.TYPE_WIMAX: {
            networkType = NETWORK_TYPE_WiMAX;
        } break;
        
        case ConnectivityManager.TYPE_ETHERNET: {
        	networkType = NETWORK_TYPE_ETHERNET;
        } break;
        
        // All five mobile subtypes collapse to NETWORK_TYPE_MOBILE, and only while the telephony
        // data state is DATA_CONNECTED. Otherwise the result is NONE.
        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
        case ConnectivityManager.TYPE_MOBILE_MMS:
        case ConnectivityManager.TYPE_MOBILE_SUPL: {
        	TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = telMgr.getDataState();
			networkType = state == TelephonyManager.DATA_CONNECTED ? NETWORK_TYPE_MOBILE
					: NETWORK_TYPE_NONE;
        } break;
        
        default:
        	networkType = NETWORK_TYPE_UNKNOWN;
            break;
        }
		
		return networkType;
	}
	
	/**
	 * Returns the ip address of local host.
	 * @param context System resources
	 * @return IP address. 0.0.0.0 for any error
	 */
	public static String getNetworkIP(Context context) {
		if (context == null) {
			return IP_NULL;
		}

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return IP_NULL;
		}
		
		// Stays IP_NULL for WiMAX and any unlisted type, because the default branch leaves it
		// unchanged.
		String ip = IP_NULL;
		
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {
			return IP_NULL;
		}
		
		int type = netInfo.getType();
        switch (type) {
        case ConnectivityManager.TYPE_WIFI: {
            ip = getWifiIpAddress(context);
        } break;
        
        case ConnectivityManager.TYPE_ETHERNET: {
        	// Takes the first non-loopback IPv4 address in interface enumeration order. The choice
        	// does not depend on which interface carries the Ethernet link.
        	ip = getEtherNetIP();
        } break;

        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
        case ConnectivityManager.TYPE_MOBILE_MMS:
        case ConnectivityManager.TYPE_MOBILE_SUPL: {
        	TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = telMgr.getDataState();
			// Mobile addresses use the same first-IPv4-address search as Ethernet, and only while
			// telephony reports data connected.
			ip = state == TelephonyManager.DATA_CONNECTED ? getLocalIpAddress()
					: IP_NULL;
        } break;
        
        default:
            break;
        }
		
		return ip;
	}
	
	/**
	 * Converts the integer address to the dotted ip string format.
	 * @param ipInt the int of ip address 
	 * @return IP address in dotted format
	 */
    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
    
    /**
     * Obtains the local WIFI IP address
     * @param context System resources
     * @return WIFI-LAN IP address
     */
    private static String getWifiIpAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null) {
			return IP_NULL;
		}
		
		String ip = IP_NULL;

		try {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			int ipInt = wifiInfo.getIpAddress();
			ip = intToIp(ipInt);
		} catch (Exception e) {
			ip = IP_NULL;
		}
		
		return ip;
	}
    
	/**
	 * Obtains the local IP address in general
	 * @return IP address
	 */
	private static String getLocalIpAddress() {
	    try {
	        // Collections.list snapshots both enumerations. The method returns on the first IPv4
	        // address that is not loopback, so the result follows enumeration order. A
	        // SocketException ends the search and produces IP_NULL.
	        for (Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext();) {
	            NetworkInterface ni = it.next();
	            for (Iterator<InetAddress> it2 = Collections.list(ni.getInetAddresses()).iterator(); it2.hasNext();) {
	            	InetAddress address = it2.next();
	                if (address.isLoopbackAddress() == false && 
	                		address instanceof Inet4Address) {
	                    return address.getHostAddress();
	                }
	            }
	        }
	    }
	    catch (SocketException ex) {
	    }
	    
	    return IP_NULL;
	}
	
	/**
	 * Applies the same first non-loopback IPv4 rule as getLocalIpAddress, but walks the
	 * enumerations directly without copying them into lists.
	 */
	private static String getEtherNetIP() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException ex) {
		}
		
		return IP_NULL;
	}
}
