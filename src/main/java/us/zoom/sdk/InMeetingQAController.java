package us.zoom.sdk;

/**
 * Q&A in a webinar.
 */
public interface InMeetingQAController {
}
