package us.zoom.androidlib.proxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyConfig {

    private Proxy mProxy;

    public ProxyConfig(Proxy proxy) {
        mProxy = proxy;
    }

    public String getHost() {
        String host = null;

        if (mProxy != null && mProxy.type() != Proxy.Type.DIRECT) {
            // Only reached for non-direct proxies, whose address is cast to an InetSocketAddress.
            InetSocketAddress socketAddress = (InetSocketAddress) mProxy.address();

            if (socketAddress != null) {
                // getHostName may do a reverse name lookup when the address was built from a bare
                // IP.
                host = socketAddress.getHostName();
            }
        }

        return host;
    }

    /**
     * Gives 0 when there is no proxy, when the proxy is direct, or when it has no address.
     */
    public int getPort() {
        int port = 0;

        if (mProxy != null && mProxy.type() != Proxy.Type.DIRECT) {
            InetSocketAddress socketAddress = (InetSocketAddress) mProxy.address();

            if (socketAddress != null) {
                port = socketAddress.getPort();
            }
        }

        return port;
    }

    public Proxy.Type getProxyType() {
        return mProxy == null ? Proxy.Type.DIRECT : mProxy.type();
    }

    public String toString() {
        String proxyStr = "";

        Proxy.Type proxyType = getProxyType();

        if (proxyType != Proxy.Type.DIRECT && mProxy != null) {
            String scheme = null;

            if (proxyType == Proxy.Type.HTTP) {
                scheme = "http";
            } else if (proxyType == Proxy.Type.SOCKS) {
                scheme = "socks";
            }

            proxyStr = scheme == null ? "" : (scheme + "://" + getHost() + ":" + getPort());
        }

        return proxyStr;
    }
}
