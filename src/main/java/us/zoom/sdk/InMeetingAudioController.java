package us.zoom.sdk;

/**
 * Audio in a meeting.
 */
public interface InMeetingAudioController {

    /**
     * Microphone problems reported by {@link InMeetingServiceListener#onMicrophoneStatusError}.
     */
    public enum MobileRTCMicrophoneError {
        /**
         * The microphone is muted.
         */
        MobileRTCMicrophoneError_MicMuted,
        /**
         * Feedback (echo) is detected.
         */
        MobileRTCMicrophoneError_FeedbackDetected,
        /**
         * The microphone cannot be used.
         */
        MobileRTCMicrophoneError_MicUnavailable
    }
}
