package us.zoom.sdk;

import android.content.Intent;

import us.zoom.androidlib.util.IListener;

/**
 * Screen and view sharing in a meeting.
 */
public interface InMeetingShareController {

    /**
     * Receives share changes once added with addListener, until removeListener. The user id from
     * either callback can be passed to isSenderSupportAnnotation. A screen share takes two calls
     * in order: startShareScreenSession with the permission result, then startShareScreenContent.
     * A view share likewise takes startShareViewSession, then startShareViewContent.
     */
    public static interface InMeetingShareListener extends IListener {
        /**
         * The sharing user changed.
         * @param userId the user now sharing.
         */
        void onShareActiveUser(long userId);

        /**
         * The receiving status of a user's share changed.
         * @param userId the sharing user.
         */
        void onShareUserReceivingStatus(long userId);
    }

    /**
     * add share listener.
     * @param listener
     */
    void addListener(InMeetingShareListener listener);

    /**
     * remove specified listener.
     * @param listener
     */
    void removeListener(InMeetingShareListener listener);

    /**
     * Starts a screen share session.
     * @param permissionData the result data of the screen capture permission request.
     */
    MobileRTCSDKError startShareScreenSession(Intent permissionData);

    /**
     * Starts sending the screen after {@link #startShareScreenSession(Intent)}.
     */
    MobileRTCSDKError startShareScreenContent();

    /**
     * Stops sharing the screen.
     */
    MobileRTCSDKError stopShareScreen();

    /**
     * Starts a view share session.
     */
    MobileRTCSDKError startShareViewSession();

    /**
     * Starts sending a view after {@link #startShareViewSession()}.
     * @param shareView the view to share.
     */
    MobileRTCSDKError startShareViewContent(MobileRTCShareView shareView);

    /**
     * Stops sharing the view.
     */
    MobileRTCSDKError stopShareView();

    /**
     * @return true if only the host may share.
     */
    boolean isShareLocked();

    /**
     * Locks or unlocks sharing for everyone but the host.
     * @param isLock true to lock.
     */
    MobileRTCSDKError lockShare(boolean isLock);

    /**
     * @return true if the current user is sharing.
     */
    boolean isSharingOut();

    /**
     * @return true if the current user is sharing the screen.
     */
    boolean isSharingScreen();

    /**
     * @return true if another user is sharing.
     */
    boolean isOtherSharing();

    /**
     * @param userId the sharing user.
     * @return true if that user's share can be annotated.
     */
    boolean isSenderSupportAnnotation(long userId);
}
