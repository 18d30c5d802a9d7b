/*
 * Checks the status that verifyServerCertificates returns for chains checked against host
 * meet.example.com. The inputs are a self-signed certificate from a test resource, unparseable
 * bytes, an empty chain, and a root taken from the platform's default trust store.
 */
package us.zoom.net;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class AndroidNetworkLibraryTest {
    /**
     * Wraps one DER certificate as a chain of length one and keeps only the status from the
     * result.
     */
    private static int verify(byte[] cert, String authType) {
        return AndroidNetworkLibrary.verifyServerCertificates(new byte[][] {cert}, authType, "meet.example.com").getStatus();
    }

    @Test
    public void selfSignedIsRefusedAndJunkFails() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("self-signed.pem")) {
            // The PEM resource is parsed and re-encoded, so the method receives DER bytes rather
            // than PEM text.
            byte[] der = CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded();
            assertEquals(AndroidCertVerifyResult.NO_TRUSTED_ROOT, verify(der, "ECDHE_ECDSA"));
        }
        // Bytes that fail to parse and an empty chain both give status -1 rather than a named
        // result.
        assertEquals(-1, verify(new byte[] {1, 2, 3}, "RSA"));
        assertEquals(-1, AndroidNetworkLibrary.verifyServerCertificates(new byte[0][], "RSA", "meet.example.com").getStatus());
    }

    @Test
    public void platformRootIsTrustedButNeedsAnAuthType() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        // The first accepted issuer of the default trust manager is expected to verify as
        // NO_ERROR. The same root with a null auth type gives -1, so an auth type is required.
        byte[] root = ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers()[0].getEncoded();
        assertEquals(AndroidCertVerifyResult.NO_ERROR, verify(root, "ECDHE_RSA"));
        assertEquals(-1, verify(root, null));
    }
}
