package us.zoom.net;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class X509Util {

    private X509Util() {
    }

    /**
     * Checks a server's DER-encoded chain (leaf first) against the platform's default trust store.
     * The host is not matched against the certificate here.
     *
     * @return status NO_ERROR when trusted, NO_TRUSTED_ROOT when refused, FAILED when the chain is
     *         empty or not made of X.509 certificates
     * @throws GeneralSecurityException when no platform trust manager can be had
     */
    public static AndroidCertVerifyResult verifyServerCertificates(byte[][] certChain, String authType, String host)
            throws GeneralSecurityException {
        // An empty chain is reported before any parsing or trust manager lookup.
        if (certChain == null || certChain.length == 0) {
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.FAILED);
        }
        X509Certificate[] chain = new X509Certificate[certChain.length];
        try {
            // A platform without an X.509 factory also throws CertificateException, which is
            // reported as FAILED.
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certChain.length; i++) {
                // Order is kept as given, so the leaf stays first for checkServerTrusted. One
                // unparsable entry fails the whole chain.
                chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certChain[i]));
            }
        } catch (CertificateException e) {
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.FAILED);
        }

        try {
            // An IllegalArgumentException from the trust manager is not caught here.
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Every refusal from the trust manager lands here, an expired certificate as well as
            // an unknown root.
            return new AndroidCertVerifyResult(AndroidCertVerifyResult.NO_TRUSTED_ROOT);
        }
        return new AndroidCertVerifyResult(AndroidCertVerifyResult.NO_ERROR);
    }

    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        // A new factory on each call, so the trust store is read again every time.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore selects the platform's default trust store.
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        // Propagates out of verifyServerCertificates instead of becoming FAILED.
        throw new GeneralSecurityException("no X509TrustManager");
    }
}
