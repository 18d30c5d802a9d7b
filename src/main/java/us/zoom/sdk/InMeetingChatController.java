package us.zoom.sdk;

/**
 * Chat in a meeting. Received messages reach {@link InMeetingServiceListener#onChatMessageReceived}.
 */
public interface InMeetingChatController {

    /**
     * Receivers of a group message.
     */
    public enum MobileRTCChatGroup {
        /**
         * Everyone in the meeting.
         */
        MobileRTCChatGroup_All,
        /**
         * The panelists of a webinar.
         */
        MobileRTCChatGroup_Panelists
    }

    /**
     * @return true if the meeting has chat turned off.
     */
    boolean isChatDisabled();

    /**
     * @return true if the meeting has private chat turned off.
     */
    boolean isPrivateChatDisabled();

    /**
     * Sends a private message.
     * @param userId the receiver.
     * @param content the message text.
     */
    MobileRTCSDKError sendChatToUser(long userId, String content);

    /**
     * Sends a message to a group.
     * @param group the receivers.
     * @param content the message text.
     */
    MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup group, String content);
}
