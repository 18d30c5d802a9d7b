/*
 * Starts and stops custom live streams, lists the configured live channels, and relays stream
 * status events to registered listeners. At construction, an anonymous SdkConfUIBridge listener is
 * registered; it forwards conference status events to sinkConfStatusChanged2. That method turns
 * three event codes into MobileRTCLiveStreamStatus values for every listener in mListenerList. The
 * start and stop calls are host-only and report failures as MobileRTCSDKError values.
 */
package us.zoom.sdk;

import android.util.Base64;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.bo.BOMgr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

class InMeetingLiveStreamControllerImpl implements InMeetingLiveStreamController {
    private ListenerList mListenerList;
    /**
     * Registered with the SdkConfUIBridge singleton in the constructor; this is the only path by
     * which status events reach the listeners.
     */
    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int event, long conf_result) {
            return InMeetingLiveStreamControllerImpl.this.sinkConfStatusChanged2(event, conf_result);
        }
    };

    public InMeetingLiveStreamControllerImpl() {
        this.mListenerList = new ListenerList();
        SdkConfUIBridge.getInstance().addListener(this.mSDKConfUIListener);
    }

    @Override
    public void addListener(InMeetingLiveStreamController.InMeetingLiveStreamListener listener) {
        this.mListenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingLiveStreamController.InMeetingLiveStreamListener listener) {
        this.mListenerList.remove(listener);
    }

    @Override
    public List<InMeetingLiveStreamController.LiveStreamChannel> getLiveStreamChannels() {
        // Returns null when there is no context or no status object, and an empty list when no
        // channels exist. Channels with an empty key or URL are skipped, so the list can be
        // shorter than the channel count.
        List<InMeetingLiveStreamController.LiveStreamChannel> result = null;
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        if (ctx == null) {
            return null;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null) {
            result = new ArrayList<>();
            int count = confStatus.getLiveChannelsCount();
            for (int i = 0; i < count; i++) {
                String ChannelKey = confStatus.getLiveChannelKey(i);
                if (ChannelKey != null && ChannelKey.length() > 0) {
                    String liveStreamUrl = ctx.getLiveURL(ChannelKey);
                    if (liveStreamUrl != null && liveStreamUrl.length() > 0) {
                        result.add(new InMeetingLiveStreamController.LiveStreamChannel(ChannelKey, liveStreamUrl));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public MobileRTCSDKError startLiveStreamWithStreamingURL(String streamingURL, String broadcastUrlKey, String broadcastUrl) {
        if (!SDKMeetingInterfaceHelper.isValidCall()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser mySelf = ConfMgr.getInstance().getMyself();
        if (mySelf == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Only the host may start; a co-host is refused.
        if (!mySelf.isHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        // Starting is refused inside a breakout meeting.
        if (boMgr != null && boMgr.isInBOMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        int channelcount = confStatus.getLiveChannelsCount();
        // With zero live channels the call returns no permission, and this is checked before the
        // arguments are validated.
        if (channelcount <= 0) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (StringUtil.isEmptyOrNull(broadcastUrlKey) || StringUtil.isEmptyOrNull(streamingURL) || StringUtil.isEmptyOrNull(broadcastUrl)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // The key is appended with exactly one slash between the parts: base "s" and key "k" give
        // "s/k", and base "s/" also gives "s/k".
        if (!streamingURL.endsWith("/")) {
            streamingURL = streamingURL + "/" + broadcastUrlKey;
        } else {
            streamingURL = streamingURL + broadcastUrlKey;
        }
        try {
            // With NO_WRAP no line breaks are inserted into the encoded fields.
            String encodedStreamingUrl = Base64.encodeToString(streamingURL.getBytes("utf-8"), Base64.NO_WRAP);
            String encodedBroadcastUrl = Base64.encodeToString(broadcastUrl.getBytes("utf-8"), Base64.NO_WRAP);
            if (StringUtil.isEmptyOrNull(encodedStreamingUrl) || StringUtil.isEmptyOrNull(encodedBroadcastUrl)) {
                return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
            // The Base64 alphabet contains no "|", so the encoded fields cannot clash with the
            // separators. Note that the broadcast URL comes before the streaming URL, the reverse
            // of the parameter order.
            String customLiveStreamInfo = "custom|" + encodedBroadcastUrl + "|" + encodedStreamingUrl + "|1";
            if (ConfMgr.getInstance().startLiveChannels(customLiveStreamInfo)) {
                return MobileRTCSDKError.SDKERR_SUCCESS;
            }
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        } catch (UnsupportedEncodingException e) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
    }

    @Override
    public MobileRTCSDKError stopLiveStream() {
        // Unlike start, stop does not check for a valid call or a breakout meeting; it only
        // requires the host and a stream that is live.
        CmmUser mySelf = ConfMgr.getInstance().getMyself();
        if (mySelf == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!mySelf.isHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null || !confStatus.isLiveOn()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (confStatus.stopLive()) {
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
        return MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Event 47 reports success only when conf_result is 1; events 49 and 50 map to timeout and to
     * failed or ended; all other events are ignored. The cast holds because addListener accepts
     * only InMeetingLiveStreamListener. The method always returns true.
     */
    private boolean sinkConfStatusChanged2(int event, long conf_result) {
        IListener[] listeners = this.mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                InMeetingLiveStreamController.InMeetingLiveStreamListener l = (InMeetingLiveStreamController.InMeetingLiveStreamListener) listener;
                switch (event) {
                    case 47:
                        if (conf_result == 1) {
                            l.onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed);
                        }
                        break;
                    case 49:
                        l.onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout);
                        break;
                    case 50:
                        l.onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded);
                        break;
                }
            }
        }
        return true;
    }
}
