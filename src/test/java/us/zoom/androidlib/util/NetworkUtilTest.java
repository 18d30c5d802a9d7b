/*
 * Drives NetworkUtil through Robolectric's connectivity, telephony and Wi-Fi shadows to check
 * three results: the network type, whether a data network exists, and the IP. The connect helper
 * sets the active network and the telephony data state together, so each case fixes both. A mobile
 * network counts only when telephony data reads connected. A null context reads as unknown rather
 * than none.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager conn =
            shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * Builds network info whose detailed state and connected flag both follow the connected
     * argument, with the given type, subtype 0 and available set. It then sets the telephony data
     * state, which only the mobile cases depend on.
     */
    private void connect(int type, boolean connected, int dataState) {
        conn.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED
                : DetailedState.DISCONNECTED, type, 0, true, connected));
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(dataState);
    }

    @Test
    public void reportsWifiMobileAndNone() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, true, TelephonyManager.DATA_DISCONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_WIFI, NetworkUtil.getDataNetworkType(ctx));
        assertTrue(NetworkUtil.hasDataNetwork(ctx));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("10.1.2.3"));
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("10.1.2.3", NetworkUtil.getNetworkIP(ctx));
        connect(ConnectivityManager.TYPE_ETHERNET, true, TelephonyManager.DATA_DISCONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_ETHERNET, NetworkUtil.getDataNetworkType(ctx));
        connect(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.DATA_CONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_MOBILE, NetworkUtil.getDataNetworkType(ctx));
        assertTrue(NetworkUtil.hasDataNetwork(ctx));
        // With no active network the type is none, hasDataNetwork is false and the IP is IP_NULL.
        // This holds even though the Wi-Fi connection info set earlier is still installed.
        conn.setActiveNetworkInfo(null);
        assertEquals(NetworkUtil.NETWORK_TYPE_NONE, NetworkUtil.getDataNetworkType(ctx));
        assertFalse(NetworkUtil.hasDataNetwork(ctx));
        assertEquals(NetworkUtil.IP_NULL, NetworkUtil.getNetworkIP(ctx));
    }

    @Test
    public void mobileWithoutTelephonyDataOrDisconnectedIsNone() {
        // TYPE_MOBILE_HIPRI with telephony data disconnected reads as none. TYPE_MOBILE in the
        // same state has no data network, so a connected mobile link alone is not enough.
        connect(ConnectivityManager.TYPE_MOBILE_HIPRI, true, TelephonyManager.DATA_DISCONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_NONE, NetworkUtil.getDataNetworkType(ctx));
        assertEquals(NetworkUtil.IP_NULL, NetworkUtil.getNetworkIP(ctx));
        connect(ConnectivityManager.TYPE_MOBILE, true, TelephonyManager.DATA_DISCONNECTED);
        assertFalse(NetworkUtil.hasDataNetwork(ctx));
        // A Wi-Fi network marked disconnected reads as none even while telephony data reads
        // connected.
        connect(ConnectivityManager.TYPE_WIFI, false, TelephonyManager.DATA_CONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_NONE, NetworkUtil.getDataNetworkType(ctx));
        assertFalse(NetworkUtil.hasDataNetwork(ctx));
    }

    @Test
    public void nullContextIsUnknownNotOffline() {
        // A null context gives unknown, which hasDataNetwork still treats as no network. A
        // connected Bluetooth network is also unknown rather than any named type.
        assertEquals(NetworkUtil.NETWORK_TYPE_UNKNOWN, NetworkUtil.getDataNetworkType(null));
        assertFalse(NetworkUtil.hasDataNetwork(null));
        connect(ConnectivityManager.TYPE_BLUETOOTH, true, TelephonyManager.DATA_CONNECTED);
        assertEquals(NetworkUtil.NETWORK_TYPE_UNKNOWN, NetworkUtil.getDataNetworkType(ctx));
    }
}
