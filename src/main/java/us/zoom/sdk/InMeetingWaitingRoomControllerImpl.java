/*
 * Provides waiting-room controls by forwarding to `ConfMgr` and `SdkConfUIBridge`. The user list,
 * user info, entry-flag setting and admit or put-back commands all require the local user to be
 * host or co-host and not in silent mode; the support and flag queries are not gated. The
 * constructor registers a bridge listener whose join and left callbacks are posted to
 * `SDKMainHandler`. `sinkUserEvent` then passes them on to the listeners added through
 * `addListener`.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.sdk.SDKMainHandler;

import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

class InMeetingWaitingRoomControllerImpl implements InMeetingWaitingRoomController {
    /**
     * Each callback posts its work to `SDKMainHandler` instead of notifying listeners directly,
     * tagging join as event 0 and left as event 1. Each returns true to the bridge.
     */
    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onWaitingRoomUserJoinEvent(final long userId) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkUserEvent(0, userId);
                }
            });
            return true;
        }

        @Override
        public boolean onWaitingRoomUserLeftEvent(final long userId) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkUserEvent(1, userId);
                }
            });
            return true;
        }
    };

    private ListenerList mListenerList = new ListenerList();

    public InMeetingWaitingRoomControllerImpl() {
        // Added once per instance at construction; no method in this class removes it.
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }

    @Override
    public void addListener(InMeetingWaitingRoomListener listener) {
        mListenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingWaitingRoomListener listener) {
        mListenerList.remove(listener);
    }

    @Override
    public boolean isSupportWaitingRoom() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isMeetingSupportSilentMode();
    }

    @Override
    public boolean isSupportWaitingRoomUponEntryFeature() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return null != context && context.supportPutUserinWaitingListUponEntryFeature();

    }


    @Override
    public boolean isWaitingRoomOnEntryFlagOn() {
        return ConfMgr.getInstance().isPutOnHoldOnEntryOn();
    }

    @Override
    public MobileRTCSDKError enableWaitingRoomOnEntry(boolean bEnable) {
        if (!canHandleWatingRoomApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The flag is not read back: once the permission check passes, the result is always
        // `SUCCESS`.
        ConfMgr.getInstance().setPutOnHoldOnEntry(bEnable);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }


    @Override
    public List<Long> getWaitingRoomUserLst() {

        if (!canHandleWatingRoomApi()) {
            return null;
        }
        // Callers without rights get null, not an empty list.
        return SdkConfUIBridge.getInstance().geWatingRoomList();
    }

    @Override
    public InMeetingUserInfo getWaitingRoomUserInfoByID(long nUserId) {

        if (!canHandleWatingRoomApi()) {
            return null;
        }


        CmmUser user = ConfMgr.getInstance().getUserById(nUserId);

        if (user == null) {
            return null;
        }
        return SDKMeetingInterfaceHelper.CmmUserToInMeetingUserInfo(user);
    }

    @Override
    public MobileRTCSDKError admitToMeeting(long nUserId) {
        if (!canHandleWatingRoomApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(nUserId);

        // Admitting requires the user to be in silent mode, and `putInWaitingRoom` requires the
        // opposite. A user already in the target state gets `WRONG_USEAGE`.
        if (user == null || !user.inSilentMode()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        boolean isok = ConfMgr.getInstance().handleUserCmd(42, nUserId);
        // `SUCCESS` only means `handleUserCmd` returned true.
        return isok ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError putInWaitingRoom(long nUserId) {
        if (!canHandleWatingRoomApi()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(nUserId);

        if (user == null || user.inSilentMode()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        boolean isok = ConfMgr.getInstance().handleUserCmd(41, nUserId);
        return isok ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Rechecks permission when the event is delivered, so events arriving after the local user
     * loses host or co-host rights are dropped. The return value is always true.
     */
    private boolean sinkUserEvent(int nEvent, long nUserId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nUserId);

        if (!canHandleWatingRoomApi()) {
            return true;
        }
        // A join for an unknown id is dropped. A left event goes on with a null user because its
        // branch reports `nUserId`, not the user's node id.
        if (user == null && nEvent == 0) {
            return true;
        }

        // only users still in the waiting room are reported as joining; one who left it no longer is
        if (nEvent == 0 && !user.inSilentMode()) {
            return true;
        }

        IListener[] listeners = mListenerList.getAll();

        if (listeners != null) {
            for (IListener l : listeners) {
                InMeetingWaitingRoomListener listener = (InMeetingWaitingRoomListener) l;
                switch (nEvent) {
                    case 0:
                        listener.onWatingRoomUserJoin(user.getNodeId());
                        break;
                    case 1:
                        listener.onWatingRoomUserLeft(nUserId);
                        break;
                }

            }
        }
        return true;
    }

    private boolean canHandleWatingRoomApi() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return false;
        }
        // Example: a co-host who is in silent mode gets false.
        return (me.isHost() || me.isCoHost()) && (!me.inSilentMode());
    }
}
