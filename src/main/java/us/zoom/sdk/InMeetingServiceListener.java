package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Events of the current meeting. User ids are those of {@link InMeetingService}.
 */
public interface InMeetingServiceListener extends IListener {

    /**
     * The meeting asks for a password, a display name or both; answer through the handler.
     * @param needPassword true if a password is needed.
     * @param needDisplayName true if a display name is needed.
     * @param handler takes the answer.
     */
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    /**
     * The webinar needs registration before joining.
     */
    void onWebinarNeedRegister();

    /**
     * The webinar asks for a name and e-mail; answer through the handler.
     * @param handler takes the answer.
     */
    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    /**
     * Another meeting must be closed first; answer through the handler.
     * @param handler takes the answer.
     */
    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    /**
     * The meeting failed.
     * @param errorCode a {@link MeetingError} code.
     * @param internalErrorCode the client's code.
     */
    void onMeetingFail(int errorCode, int internalErrorCode);

    /**
     * The current user left the meeting.
     * @param ret the client's leave result.
     */
    void onMeetingLeaveComplete(long ret);

    /**
     * Users joined.
     * @param userList their ids.
     */
    void onMeetingUserJoin(List<Long> userList);

    /**
     * Users left.
     * @param userList their ids.
     */
    void onMeetingUserLeave(List<Long> userList);

    /**
     * A user's information changed.
     * @param userId the user.
     */
    void onMeetingUserUpdated(long userId);

    /**
     * The host changed.
     * @param userId the new host.
     */
    void onMeetingHostChanged(long userId);

    /**
     * A user's co-host role changed.
     * @param userId the user.
     */
    void onMeetingCoHostChanged(long userId);

    /**
     * Spotlight video was turned on or off.
     * @param on true for on.
     */
    void onSpotlightVideoChanged(boolean on);

    /**
     * A user's video status changed.
     * @param userId the user.
     */
    void onUserVideoStatusChanged(long userId);

    /**
     * A user's audio status changed.
     * @param userId the user.
     */
    void onUserAudioStatusChanged(long userId);

    /**
     * A user's audio type changed.
     * @param userId the user.
     */
    void onUserAudioTypeChanged(long userId);

    /**
     * The current user's audio source changed.
     * @param type an {@link AudioSourceType} value.
     */
    void onMyAudioSourceTypeChanged(int type);

    /**
     * A user raised or lowered a hand.
     * @param userId the user.
     * @param isRaiseHand true if raised.
     */
    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    /**
     * The meeting's E2E secure key arrived.
     * @param key the key.
     */
    void onMeetingSecureKeyNotification(byte[] key);

    /**
     * A chat message arrived.
     * @param msg the message.
     */
    void onChatMessageReceived(InMeetingChatMessage msg);

    /**
     * The microphone has a problem.
     * @param error the problem.
     */
    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);
}
