package us.zoom.androidlib.proxy;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.junit.Test;

public class ProxyConfigTest {
    @Test
    public void describesHttpAndSocksProxies() {
        ProxyConfig http = new ProxyConfig(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.corp", 8080)));
        assertEquals("http://proxy.corp:8080", http.toString());
        ProxyConfig socks = new ProxyConfig(new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("s.corp", 1080)));
        assertEquals(Proxy.Type.SOCKS, socks.getProxyType());
        assertEquals("socks://s.corp:1080", socks.toString());
    }

    @Test
    public void noProxyOrDirectHasNoAddress() {
        // A null proxy and Proxy.NO_PROXY must both land in the same direct case, so one loop
        // applies the same four checks to each.
        for (ProxyConfig c : new ProxyConfig[] {new ProxyConfig(null), new ProxyConfig(Proxy.NO_PROXY)}) {
            assertEquals(Proxy.Type.DIRECT, c.getProxyType());
            assertNull(c.getHost());
            assertEquals(0, c.getPort());
            assertEquals("", c.toString());
        }
    }
}
