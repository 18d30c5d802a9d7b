/*
 * Declares live stream control. Listeners receive status changes, channels are listed as key and
 * URL pairs, and starting takes a streaming URL, a key and a broadcast URL.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface InMeetingLiveStreamController {

    public interface InMeetingLiveStreamListener extends IListener {
        void onLiveStreamStatusChange(MobileRTCLiveStreamStatus mobileRTCLiveStreamStatus);
    }

    public enum MobileRTCLiveStreamStatus {
        MobileRTCLiveStreamStatus_StartSuccessed,
        /**
         * A failed start and a stream that has ended are reported with this single value.
         */
        MobileRTCLiveStreamStatus_StartFailedOrEnded,
        MobileRTCLiveStreamStatus_StartTimeout
    }

    public static class LiveStreamChannel {
        String channelkey;
        String liveStreamUrl;

        /**
         * The constructor is package-private, so callers outside us.zoom.sdk only get instances
         * from getLiveStreamChannels.
         */
        LiveStreamChannel(String channelkey, String liveStremUrl) {
            this.channelkey = channelkey;
            this.liveStreamUrl = liveStremUrl;
        }

        public String getChannelkey() {
            return this.channelkey;
        }

        public String getLiveStreamUrl() {
            return this.liveStreamUrl;
        }
    }

    void addListener(InMeetingLiveStreamListener inMeetingLiveStreamListener);

    List<LiveStreamChannel> getLiveStreamChannels();

    void removeListener(InMeetingLiveStreamListener inMeetingLiveStreamListener);

    MobileRTCSDKError startLiveStreamWithStreamingURL(String streamingURL, String broadcastUrlKey, String broadcastUrl);

    MobileRTCSDKError stopLiveStream();
}
