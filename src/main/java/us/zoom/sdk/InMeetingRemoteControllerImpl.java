package us.zoom.sdk;

/**
 * The remote controller {@link InMeetingService#getInMeetingRemoteController()} hands out.
 */
class InMeetingRemoteControllerImpl implements InMeetingRemoteController {
}
