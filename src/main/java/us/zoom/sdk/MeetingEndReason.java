package us.zoom.sdk;

/**
 * Codes reported when a meeting ends; values 0 to 7 are fixed and callers compare against them.
 */
public interface MeetingEndReason {
    //退出的会议原因
    static final int END_BY_SELF = 0;//自己离开会议
    static final int KICK_BY_HOST = 1;//主持人将自己移出会议
    static final int END_BY_HOST = 2;//主持人结束会议
    static final int END_FOR_JBHTIMEOUT = 3;//Join Before Host超时
    static final int END_FOR_FREEMEET_TIMEOUT = 4;//开始Free Meeting超时
    static final int END_FOR_NOATEENDEE = 5;//Meeting Attendee，没有人参加会议超时
    static final int END_BY_HOST_START_ANOTHERMEETING = 6;//主持人开始另一个meeting
    static final int END_BY_SDK_CONNECTION_BROKEN = 7;//SDK的连接断开
}
