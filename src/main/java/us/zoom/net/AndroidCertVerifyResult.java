package us.zoom.net;

/**
 * Outcome of a server certificate chain check.
 */
public class AndroidCertVerifyResult {

    /** The chain is trusted. */
    public static final int NO_ERROR = 0;
    /** The chain could not be checked (unparsable or empty input, no trust manager). */
    public static final int FAILED = -1;
    /** The chain was parsed but the platform trust store refused it. */
    public static final int NO_TRUSTED_ROOT = -2;

    private final int mStatus;

    /**
     * Any int is kept; X509Util only ever passes the three constants above.
     */
    public AndroidCertVerifyResult(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
