/*
 * Holds a snapshot of one meeting participant: identity, raised hand and waiting room state, role,
 * and grouped video, audio and webinar attendee status. The setters are package-private, so only
 * code in this package fills an instance, while outside callers read it through public getters.
 * The three status types are inner classes tied to an enclosing InMeetingUserInfo, and each status
 * field starts with a fresh instance so its getter returns an object from the start.
 */
package us.zoom.sdk;

public class InMeetingUserInfo {
    private long userId;
    private String userName;
    private String email;
    private boolean isRaisedHand;
    private String avatarPath;
    private boolean isInWaitingRoom;
    /**
     * Starts as USERROLE_NONE until a role is assigned.
     */
    private InMeetingUserRole inMeetingUserRole = InMeetingUserRole.USERROLE_NONE;
    /**
     * Each status field begins with an instance whose flags are all false; the setters swap in a
     * whole new object rather than updating these fields.
     */
    private VideoStatus videoStatus = new VideoStatus();
    private AudioStatus audioStatus = new AudioStatus();
    private WebinarAttendeeStatus webinarAttendeeStatus = new WebinarAttendeeStatus();

    /**
     * Values that AudioStatus.getAudioType can return; the field there is a long, so these int
     * constants are widened when compared.
     */
    public static final int Audio_Type_VoIP= 0;
    public static final int Audio_Type_Telephony = 1;
    public static final int Audio_Type_None = 2;

    public enum InMeetingUserRole {
        /**
         * Placeholder role held by a fresh instance before setInMeetingUserRole is called.
         */
        USERROLE_NONE,
        /**
         * 举办人
         * */
        USERROLE_HOST,
        /**
         * 联合举办人
         * */
        USERROLE_COHOST,
        /**
         * 说话者（网络研讨会）
         * */
        USERROLE_PANELIST,
        /**
         * 分组讨论主持人
         * */
        USERROLE_BREAKOUTROOM_MODERATOR,
        /**
         * 参会者
         * */
        USERROLE_ATTENDEE
    }

    public long getUserId() {
        return userId;
    }

    void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    void setEmail(String email) {
        this.email = email;
    }

    void setRaisedHandState(boolean isRaiseHand) {
        isRaisedHand = isRaiseHand;
    }

    public boolean isRaisedHand() {
        return isRaisedHand;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public boolean isInWaitingRoom() {
        return isInWaitingRoom;
    }

    void setInWaitingRoom(boolean inWaitingRoom) {
        isInWaitingRoom = inWaitingRoom;
    }

    public InMeetingUserRole getInMeetingUserRole() {
        return inMeetingUserRole;
    }

    void setInMeetingUserRole(InMeetingUserRole inMeetingUserRole) {
        this.inMeetingUserRole = inMeetingUserRole;
    }

    /**
     * Non-static inner class, so creating one needs an existing InMeetingUserInfo, for example
     * info.new VideoStatus().
     */
    public class VideoStatus {
        private boolean isSending;
        private boolean isReceiving;
        private boolean isSource;

        public boolean isSending() {
            return isSending;
        }

        void setSending(boolean sending) {
            isSending = sending;
        }

        public boolean isReceiving() {
            return isReceiving;
        }

        void setReceiving(boolean receiving) {
            isReceiving = receiving;
        }

        public boolean isSource() {
            return isSource;
        }

        void setSource(boolean source) {
            isSource = source;
        }
    }

    /**
     * Replaces the object getVideoStatus returns; anyone holding the earlier object keeps seeing
     * its old values.
     */
    void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public class AudioStatus {
        private boolean isMuted;
        private boolean isTalking;
        /**
         * Defaults to 0, which equals Audio_Type_VoIP, so an unset type reads as VoIP.
         */
        private long audioType;

        public boolean isMuted() {
            return isMuted;
        }

        void setMuted(boolean muted) {
            isMuted = muted;
        }

        public boolean isTalking() {
            return isTalking;
        }

        void setTalking(boolean talking) {
            isTalking = talking;
        }

        /**
         * 获取用户音频类型
         * @return  {@link InMeetingUserInfo#Audio_Type_VoIP}
         *          {@link InMeetingUserInfo#Audio_Type_Telephony}
         *          {@link InMeetingUserInfo#Audio_Type_None}
         */
        public long getAudioType() {
            return audioType;
        }

        void setAudioType(long audioType) {
            this.audioType = audioType;
        }
    }

    void setAudioStatus(AudioStatus audioStatus) {
        this.audioStatus = audioStatus;
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    public class WebinarAttendeeStatus {
        /**
         * Defaults to false, so an attendee counts as not allowed to talk until the setter says
         * otherwise.
         */
        private boolean isAllowTalk = false;

        public boolean isAllowTalk() {
            return isAllowTalk;
        }

        void setAllowTalk(boolean allowTalk) {
            isAllowTalk = allowTalk;
        }
    }

    void setWebinarAttendeeStatus(WebinarAttendeeStatus webinarAttendeeStatus) {
        this.webinarAttendeeStatus = webinarAttendeeStatus;
    }

    public WebinarAttendeeStatus getWebinarAttendeeStatus() {
        return webinarAttendeeStatus;
    }
}
