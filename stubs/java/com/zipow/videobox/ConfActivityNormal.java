// Stand-in for the meeting client core: the meeting screen (base of the SDK's MeetingActivity).
package com.zipow.videobox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.ShareSessionMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;
import com.zipow.videobox.fragment.ConfChatFragment;
import com.zipow.videobox.util.ConfLocalHelper;

/**
 * The options popups (audio, share, more) and the leave popup are plain dialogs listing this
 * screen's actions, shown until picked or dismissTempTips; actions go to the conference through ConfMgr.
 */
public class ConfActivityNormal extends FragmentActivity {
    protected ConfParams mConfParams;
    private CameraComponent mCameraComponent;
    private Dialog mShownPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfParams = new ConfParams();
        mCameraComponent = new CameraComponent();
        if (isImmersedModeEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(getLayout());
    }

    protected int getLayout() {
        return us.zoom.videomeetings.R.layout.zm_conf_main;
    }

    /** The meeting screen always runs full screen (immersive). */
    public boolean isImmersedModeEnabled() {
        return true;
    }

    /** The meeting screen does not rotate with the sensor. */
    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    // ---- hooks for subclasses ----
    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    protected void onAudioStatusChanged() {
    }

    protected void onMyVideoStatusChanged() {
    }

    protected void onMeetingConnected() {
    }

    protected void onSilentModeChanged(boolean isEntered) {
    }

    protected void onMyAudioTypeChanged() {
    }

    protected void onMyAudioSourceTypeChanged() {
    }

    protected void onMyRaiseLowerHandStatusChanged(boolean raised) {
    }

    protected boolean handleConfPayReminder(boolean started) {
        return false;
    }

    protected void onJoinMeetingConfirmed() {
    }

    // ---- actions ----

    public void onClickParticipants() {
        startActivity(new Intent(this, PListActivity.class));
    }

    /** The leave popup: Leave, End meeting (host only), Cancel. */
    protected void onClickLeave() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        AlertDialog.Builder leave = new AlertDialog.Builder(this)
                .setPositiveButton("Leave", (d, w) -> { ConfMgr.getInstance().leaveConference(); finish(); })
                .setNegativeButton("Cancel", null);
        if (me != null && me.isHost()) {
            leave.setNeutralButton("End meeting", (d, w) -> { ConfMgr.getInstance().endConference(); finish(); });
        }
        show(leave);
    }

    public boolean isSharingOut() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        return share != null && share.getShareStatus() == 2;
    }

    /** The stand-in shares only the screen. */
    public boolean isSharingScreen() {
        return isSharingOut();
    }

    protected void onClickShare() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        show(isSharingOut() ? popup(new String[] {"Stop share"}, this::onClickStopShare)
                : popup(new String[] {"Share screen"}, () -> {
                    if (share != null && share.startShare()) {
                        onStartShare();
                    }
                }));
    }

    protected void onClickStopShare() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        if (share != null && share.stopShare()) {
            onStopShare();
        }
    }

    public void showAudioOptions() {
        boolean muted = ConfLocalHelper.isAudioMuted();
        show(popup(new String[] {muted ? "Unmute" : "Mute", "Disconnect audio", "Switch audio source"},
                () -> muteAudio(!muted), this::disconnectAudio, () -> ConfLocalHelper.switchAudio(this, getMyAudioType())));
    }

    protected void onClickMore() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        boolean raised = me != null && me.getRaiseHandState();
        show(popup(new String[] {"Participants", "Chat", raised ? "Lower hand" : "Raise hand"},
                this::onClickParticipants, () -> ConfChatFragment.showAsActivity(this, 0, 0L), () -> {
                    if (me != null) {
                        ConfMgr.getInstance().handleUserCmd(raised ? 36 : 35, me.getNodeId());
                    }
                }));
    }

    protected void dismissTempTips() {
        if (mShownPopup != null) {
            mShownPopup.dismiss();
            mShownPopup = null;
        }
    }

    /** A popup listing the named actions. */
    private AlertDialog.Builder popup(String[] names, Runnable... actions) {
        return new AlertDialog.Builder(this).setItems(names, (d, which) -> actions[which].run());
    }

    private void show(AlertDialog.Builder popup) {
        dismissTempTips();
        mShownPopup = popup.show();
    }

    /** The video button turns my video on when it is off and off when it is on. */
    protected void onClickBtnVideo() {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        if (video != null) {
            muteVideo(video.isVideoStarted());
        }
    }

    /** mute = true stops my video, false starts it. */
    public void muteVideo(boolean mute) {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        if (video == null) {
            return;
        }
        boolean done = mute ? video.stopMyVideo(0L) : video.startMyVideo(0L);
        if (done) {
            onMyVideoStatusChanged();
        }
    }

    protected CameraComponent getmCameraComponent() {
        return mCameraComponent;
    }

    /** The audio button joins VoIP audio when audio is not connected, else mutes or unmutes. */
    protected void onClickBtnAudio() {
        if (!ConfLocalHelper.isAudioConnected()) {
            if (ConfLocalHelper.connectVoIP()) {
                onMyAudioTypeChanged();
            }
        } else {
            muteAudio(!ConfLocalHelper.isAudioMuted());
        }
    }

    /** Mutes or unmutes my connected audio (user status 9 to the conference listeners). */
    public void muteAudio(boolean mute) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && ConfLocalHelper.isAudioConnected() && ConfLocalHelper.isAudioMuted() != mute) {
            me.getAudioStatusObj().setIsMuted(mute);
            SdkConfUIBridge.getInstance().onUserStatusChanged(9, me.getNodeId(), 0);
            onAudioStatusChanged();
        }
    }

    /** Disconnects my audio (user status 21 to the conference listeners). */
    public void disconnectAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null && ConfLocalHelper.isAudioConnected()) {
            me.getAudioStatusObj().setAudiotype(CmmAudioStatus.AUDIO_NONE);
            SdkConfUIBridge.getInstance().onUserStatusChanged(21, me.getNodeId(), 0);
            onMyAudioTypeChanged();
        }
    }

    /** Switching the audio source (speaker / earpiece) needs VoIP audio. */
    public boolean canSwitchAudioSource() {
        return ConfLocalHelper.isAudioConnected() && getMyAudioType() == CmmAudioStatus.AUDIO_VOIP;
    }

    protected long getMyAudioType() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        CmmAudioStatus audio = me != null ? me.getAudioStatusObj() : null;
        return audio != null ? audio.getAudiotype() : CmmAudioStatus.AUDIO_NONE;
    }
}
