/*
 * Declares the webinar controls and their listener. The listener receives talk-permission,
 * attendee audio-status, promotion and demotion results, chat permission and panelist-video
 * notifications. Callers add and remove listeners, and call query/command pairs: commands return a
 * `MobileRTCSDKError`, queries return a boolean state.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface InMeetingWebinarController {

	public static interface InMeetingWebinarListener extends IListener {
		void onSelfAllowTalkNotification();
	    void onSelfDisallowTalkNotification();
	    void onAttendeeAudioStatusNotification(long user_id, boolean muted, boolean talking);
	    void onPromptAttendee2PanelistResult(long user_id);
		void onDepromptPanelist2AttendeeResult(long user_id);
		void onDisallowAttendeeChatResult();
		void onAllowAttendeeChatResult();
		void onDisallowPanelistStartVideoNotification();
		void onAllowPanelistStartVideoNotification();
    }
	

	void addListener(InMeetingWebinarListener listener);
	void removeListener(InMeetingWebinarListener listener);
	
	boolean isSupportAttendeeTalk();
    MobileRTCSDKError allowAttendeeTalk(long userID);
    MobileRTCSDKError disAllowAttendeeTalk(long userID);

    MobileRTCSDKError promptAttendee2Panelist(long userID);
    MobileRTCSDKError depromptPanelist2Attendee(long userID);
    
    MobileRTCSDKError disallowAttendeeChat();
    MobileRTCSDKError allowAttendeeChat();
	boolean isAllowAttendeeChat();
    
    MobileRTCSDKError disallowPanelistStartVideo();
    MobileRTCSDKError allowPanelistStartVideo();
	boolean isAllowPanellistStartVideo();
}
