// Stand-in for the meeting client core: the meeting screen's parameters.
package com.zipow.videobox;

public class ConfParams {
    private String customMeetingId;

    public void setCustomMeetingId(String id) {
        customMeetingId = id;
    }
}
