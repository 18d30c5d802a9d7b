package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Receives the results of PreMeetingService requests. Each result arrives asynchronously after the
 * corresponding request call has returned.
 */
public interface PreMeetingServiceListener extends IListener{

	/**
	 * 
	 * @param result Result code of the request
	 * @param meetingUniqueId The unique identification for the schedule meeting
	 */
	void onScheduleMeeting(int result,long meetingUniqueId);	
	
	/**
	 * 
	 * @param result Result code of the request
	 * @param meetingUniqueIdList An unique identification list for a meeting/webinar.
	 */
	void onListMeeting(int result, List<Long> meetingUniqueIdList);
	
	/**
	 * 
	 * @param result Result code of the request
	 * @param meetingUniqueId The unique identification for the schedule meeting
	 */
	void onUpdateMeeting(int result,long meetingUniqueId);
	
	/**
	 * 
	 * @param result Result code of the request
	 */
	void onDeleteMeeting(int result);
}
