package us.zoom.sdk;

/**
 * The Q&A controller {@link InMeetingService#getInMeetingQAController()} hands out.
 */
class InMeetingQAControllerImpl implements InMeetingQAController {
}
