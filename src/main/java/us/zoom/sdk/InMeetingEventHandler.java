/*
 * Declares the answers a caller gives to meeting prompts: ending another meeting, supplying a name
 * and password, and registering for a webinar.
 */
package us.zoom.sdk;

public interface InMeetingEventHandler {
    boolean endOtherMeeting();

    void setMeetingNamePassword(String password, String screenName);

    void setRegisterWebinarInfo(String email, String screenName, boolean bCancel);
}
