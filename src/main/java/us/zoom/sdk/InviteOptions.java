package us.zoom.sdk;

/**
 * Bit flags meant to be OR-ed together: INVITE_VIA_SMS | INVITE_COPY_URL gives 5.
 * INVITE_ENABLE_ALL is 255, which sets all eight low bits and so covers every flag here.
 */
public class InviteOptions {
    /**
     * Use this to disable all invite options.
     */
    public static final int INVITE_DISABLE_ALL = 0;

    /**
     * Use this option to enable the invite by SMS option in invitation UI.
     */
    public static final int INVITE_VIA_SMS = 1;

    /**
     * Use this option to enable the invite by email option in invitation UI.
     */
    public static final int INVITE_VIA_EMAIL = 2;

    /**
     * Use this option to enable the copy URL to clipboard option in invitation UI.
     */
    public static final int INVITE_COPY_URL = 4;

    /**
     * Use this option to enable all option in invitation UI.
     */
    public static final int INVITE_ENABLE_ALL = 255;
}
