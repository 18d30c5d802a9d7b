package us.zoom.sdk;

/**
 * The audio controller {@link InMeetingService#getInMeetingAudioController()} hands out.
 */
class InMeetingAudioControllerImpl implements InMeetingAudioController {
}
