// Stand-in for the meeting client core: the webinar Q&A screen for attendees.
package com.zipow.videobox.fragment.meeting.qa;

import android.support.v4.app.Fragment;

public class ZMQAAttendeeViewerFragment extends Fragment {
}
