/*
 * Wraps X509Util server-certificate verification so no exception or error reaches the caller; any
 * Throwable thrown during verification becomes a FAILED result instead.
 */
package us.zoom.net;

class AndroidNetworkLibrary {

    private static final String TAG = AndroidNetworkLibrary.class.getSimpleName();

    static public AndroidCertVerifyResult verifyServerCertificates(byte[][] cert_chain, String authType, String host) {
        AndroidCertVerifyResult result = null;
        try {
            result = X509Util.verifyServerCertificates(cert_chain, authType, host);
        } catch (Throwable t) {
            // any failure during verification is reported as status -1
            result = new AndroidCertVerifyResult(AndroidCertVerifyResult.FAILED);
        }
        // Can still be null if X509Util itself returns null.
        return result;
    }
}
