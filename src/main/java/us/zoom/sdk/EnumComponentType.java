package us.zoom.sdk;

/**
 * Meeting session components, for the E2E session keys and the network status query of
 * {@link InMeetingService}. Declared in the order of their client codes 0 to 5.
 */
public enum EnumComponentType {
    /**
     * Default component.
     */
    EnumComponentType_Def,
    /**
     * Chat.
     */
    EnumComponentType_Chat,
    /**
     * File transfer.
     */
    EnumComponentType_FT,
    /**
     * Audio.
     */
    EnumComponentType_AUDIO,
    /**
     * Video.
     */
    EnumComponentType_VIDEO,
    /**
     * Screen sharing.
     */
    EnumComponentType_AS
}
