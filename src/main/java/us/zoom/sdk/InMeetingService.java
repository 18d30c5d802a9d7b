package us.zoom.sdk;

import android.app.Activity;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.List;
import java.util.Map;

/**
 * The current meeting: its users and roles, its information, and the controllers of its parts.
 * Events reach {@link InMeetingServiceListener}.
 */
public interface InMeetingService {

    /**
     * add in-meeting listener.
     * @param listener
     */
    void addListener(InMeetingServiceListener listener);

    /**
     * remove specified listener.
     * @param listener
     */
    void removeListener(InMeetingServiceListener listener);

    /** @return the audio controller. */
    InMeetingAudioController getInMeetingAudioController();

    /** @return the video controller. */
    InMeetingVideoController getInMeetingVideoController();

    /** @return the share controller. */
    InMeetingShareController getInMeetingShareController();

    /** @return the chat controller. */
    InMeetingChatController getInMeetingChatController();

    /** @return the annotation controller. */
    InMeetingAnnotationController getInMeetingAnnotationController();

    /** @return the cloud recording controller. */
    InMeetingCloudRecordController getInMeetingCloudRecordController();

    /** @return the Q&A controller. */
    InMeetingQAController getInMeetingQAController();

    /** @return the waiting room controller. */
    InMeetingWaitingRoomController getInMeetingWaitingRoomController();

    /** @return the remote control controller. */
    InMeetingRemoteController getInMeetingRemoteController();

    /** @return the live stream controller. */
    InMeetingLiveStreamController getInMeetingLiveStreamController();

    /** @return the webinar controller. */
    InMeetingWebinarController getInMeetingWebinarController();

    /** @return true if connected to a meeting. */
    boolean isMeetingConnected();

    /** @return true if the meeting is locked. */
    boolean isMeetingLocked();

    /**
     * Locks or unlocks the meeting; host or co-host only.
     * @param toLock true to lock.
     */
    MobileRTCSDKError lockMeeting(boolean toLock);

    /** @return the number of users in the meeting. */
    int getInMeetingUserCount();

    /**
     * Renames a user; others only as host or co-host.
     * @param newName the new display name.
     * @param userId the user.
     */
    MobileRTCSDKError changeName(String newName, long userId);

    /** @return ids of the users in the meeting, or null when not in a meeting. */
    List<Long> getInMeetingUserList();

    /** @return the current user's id, 0 if unknown. */
    long getMyUserID();

    /** @return the current user's info, or null. */
    InMeetingUserInfo getMyUserInfo();

    /**
     * @param userId the user.
     * @return the user's info, or null.
     */
    InMeetingUserInfo getUserInfoById(long userId);

    /**
     * Makes a user the host.
     * @param userId the user.
     */
    MobileRTCSDKError makeHost(long userId);

    /**
     * Makes a user co-host; host only.
     * @param userId the user.
     */
    MobileRTCSDKError assignCohost(long userId);

    /**
     * @param userId the user.
     * @return true if the user can be made co-host.
     */
    boolean canbeCohost(long userId);

    /**
     * Takes co-host from a user.
     * @param userId the user.
     */
    MobileRTCSDKError revokeCohost(long userId);

    /**
     * Removes a user from the meeting.
     * @param userId the user.
     */
    MobileRTCSDKError removeUser(long userId);

    /**
     * Turns the join and leave chime on or off.
     * @param enabled true for on.
     */
    MobileRTCSDKError setPlayChimeOnOff(boolean enabled);

    /** @return true if the join and leave chime is on. */
    boolean isPlayChimeOn();

    /** @return id of the user sharing now. */
    long activeShareUserID();

    /**
     * @return true if the two ids are the same user.
     */
    boolean isSameUser(long userId1, long userId2);

    /**
     * @param userId the user.
     * @return true if the user is the host.
     */
    boolean isHostUser(long userId);

    /**
     * @param userId the user.
     * @return true if the user is the current user.
     */
    boolean isMyself(long userId);

    /**
     * Raises the current user's hand.
     */
    MobileRTCSDKError raiseMyHand();

    /**
     * Lowers a user's hand.
     * @param userId the user.
     */
    MobileRTCSDKError lowerHand(long userId);

    /** @return true if the current user is the host. */
    boolean isMeetingHost();

    /**
     * Leaves the meeting.
     * @param bEnd true to end it for everyone when the current user is the host.
     */
    void leaveCurrentMeeting(boolean bEnd);

    /** @return the meeting id. */
    String getCurrentMeetingID();

    /** @return the meeting number. */
    long getCurrentMeetingNumber();

    /** @return the meeting topic. */
    String getCurrentMeetingTopic();

    /** @return the join link of the meeting. */
    String getCurrentMeetingUrl();

    /** @return the subject of the invitation e-mail. */
    String getCurrentMeetingInviteEmailSubject();

    /** @return the content of the invitation e-mail. */
    String getCurrentMeetingInviteEmailContent();

    /** @return the E2E secure key of the meeting. */
    byte[] getE2EMeetingSecureKey();

    /**
     * Hands the external session keys to the meeting.
     * @param keys the key of each component.
     * @param needLeave true to leave the meeting.
     */
    boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> keys, boolean needLeave);

    /** @return true if the meeting is external. */
    boolean isExternalMeeting();

    /** @return true if the meeting is internal. */
    boolean isInternalMeeting();

    /** @return true if the meeting was launched by a failover. */
    boolean isFailoverMeeting();

    /**
     * @param component the session component.
     * @param bDirection the direction of the stream.
     * @return the network status of the component, -1 when not in a meeting.
     */
    int querySessionNetworkStatus(EnumComponentType component, boolean bDirection);

    /**
     * Claims host with the host key.
     * @param hostKey the host key.
     */
    boolean claimHostWithHostKey(String hostKey);

    /** @return true if the meeting is a webinar. */
    boolean isWebinarMeeting();

    /**
     * Opens the participants screen.
     * @param activity the activity to start it from.
     * @param requestCode the request code for startActivityForResult.
     */
    void showZoomParticipantsUI(Activity activity, int requestCode);

    /**
     * Opens the Q&A screen of a webinar.
     * @param activity the activity to start it from.
     * @param requestCode the request code for startActivityForResult.
     */
    void showZoomQAUI(Activity activity, int requestCode);
}
