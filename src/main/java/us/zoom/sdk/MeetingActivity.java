package us.zoom.sdk;

import android.os.Bundle;

import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ConfUI;
import com.zipow.videobox.confapp.RecordMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;
import com.zipow.videobox.fragment.ConfChatFragment;
import com.zipow.videobox.util.ConfLocalHelper;
import com.zipow.videobox.util.UIMgr;

import us.zoom.androidlib.util.ParamsList;
import us.zoom.androidlib.widget.ZMIgnoreKeyboardLayout;
import us.zoom.videomeetings.R;

public class MeetingActivity extends ConfActivityNormal {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the view with this id, if present, is a ZMIgnoreKeyboardLayout; a
        // different type would throw ClassCastException.
        ZMIgnoreKeyboardLayout layout = (ZMIgnoreKeyboardLayout)findViewById(R.id.confViewContentLayout);
        //sdk not need keyboard layout
        if(layout != null) {
            layout.setIgnoreKeyboardOpen(false);
        }
    }

    @Override
    protected int getLayout() {
        return super.getLayout();
    }

    /**
     *  Returns whether the interface is always displayed in full screen
     */
    @Override
    public boolean isImmersedModeEnabled() {
        // Both conditions must hold, so a subclass can turn immersive mode off by returning false
        // from isAlwaysFullScreen.
        return isAlwaysFullScreen() && super.isImmersedModeEnabled();
    }

    /**
     *  Keep always in full screen
     */
    protected boolean isAlwaysFullScreen() {
        return true;
    }

    /**
     * determine whether supporting orientation changing by sensor
     */
    @Override
    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    @Override
    public void onClickParticipants() {
        super.onClickParticipants();
    }

    /**
     * Left empty so the base class's share, audio, video and connection hooks add no behaviour
     * here.
     */
    @Override
    protected void onStartShare() {

    }

    @Override
    protected void onStopShare() {

    }

    @Override
    protected void onAudioStatusChanged() {

    }

    @Override
    protected void onMyVideoStatusChanged() {

    }

    @Override
    protected void onMeetingConnected() {
    }


    @Override
    protected void onSilentModeChanged(boolean isEntered) {
    }

    @Override
    protected void onMyAudioTypeChanged() {
    }

    @Override
    protected void onMyAudioSourceTypeChanged() {
    }

    @Override
    protected void onMyRaiseLowerHandStatusChanged(boolean raised) {
    }

    /**
     *  no pay reminder is shown for meeting/ webinar
     */
    @Override
    protected boolean handleConfPayReminder(boolean started) {
        // Returning false means the pay reminder is never handled by this activity.
        return false;
    }

    @Override
    protected void onJoinMeetingConfirmed() {

    }

    public boolean setCustomizedMeetingId(String customizedMeetingId) {
        // Succeeds only when both params and a conference context exist; when the context is
        // missing, the id has still been stored in mConfParams even though false is returned.
        if (mConfParams != null && customizedMeetingId != null) {
            mConfParams.setCustomMeetingId(customizedMeetingId);  
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if(confContext != null) {
                ParamsList paramsList = confContext.getAppContextParams();
                // The id is written into the app context params under "custom_meeting_id" and
                // written back so the conference context holds it.
                paramsList.putString("custom_meeting_id",customizedMeetingId);
                confContext.setAppContextParams(paramsList);
                return true;
            }
        }
        
        return false;
    }
    
    public boolean isMeetingConnected() {
        return ConfMgr.getInstance().isConfConnected();
    }

    public boolean isInSilentMode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if(confContext != null) {
            return confContext.inSilentMode();
        }
        
        return false;
    }
    
    @Override
    public boolean isSharingOut() {
        return super.isSharingOut();
    }


    @Override
    public boolean isSharingScreen() {
        return super.isSharingScreen();
    }

    /**open the leave dialog*/
    public void showLeaveDialog() {
        super.onClickLeave();
    }

    /**open the audio options popup*/
    @Override
    public void showAudioOptions() {
        dismissAllTips();
        super.showAudioOptions();
    }

    /**open the video options popup*/
    public void showVideoOptions() {
        dismissAllTips();
        super.onClickBtnVideo();
    }

    /**open the participants list dialog*/
    public void showParticipants() {
        dismissAllTips();
        super.onClickParticipants();
    }

    /**open the sharing options popup*/
    public void showShareOptions() {
        dismissAllTips();
        super.onClickShare();
    }

    /**same as clicking the audio button*/
    public void doAudioAction() {
        super.onClickBtnAudio();
    }

    public void showMoreOptions() {
        super.onClickMore();
    }

    /**return if the video is off*/
    public boolean isVideoMuted() {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoSessionMgr = confMgr.getVideoObj();
        // No video session counts as muted.
        return videoSessionMgr == null || !videoSessionMgr.isVideoStarted();
    }

    @Override
    public void muteVideo(boolean isOn) {
        super.muteVideo(isOn);
    }

    /**returns if it can switch camera*/
    public boolean canSwitchCamera() {
        // Without a camera component, switching is reported as unavailable and switchToNextCamera
        // does nothing.
        return getmCameraComponent() != null ? getmCameraComponent().canSwitchCamera() : false;
    }

    /**switchToNextCamera*/
    public void switchToNextCamera() {
        if (getmCameraComponent() != null) {
            getmCameraComponent().switchToNextCamera();
        }
    }

    /**return current audio connection status*/
    public boolean isAudioConnected() {
        return ConfLocalHelper.isAudioConnected();
    }

    /**return  if current meeting is muted*/
    public boolean isAudioMuted() {
        return ConfLocalHelper.isAudioMuted();
    }

    /**connect  to internet audio */
    public boolean connectVoIP() {
        return ConfLocalHelper.connectVoIP();
    }


    @Override
    public void disconnectAudio() {
        super.disconnectAudio();
    }

    @Override
    public void muteAudio(boolean isMuted) {
        super.muteAudio(isMuted);
    }

    /**stop sharing if currently sharing*/
    public void stopShare() {
        // Skips the stop action when nothing is being shared, so calling it repeatedly is
        // harmless.
        if (isSharingOut()) {
            super.onClickStopShare();
        }
    }

    /**dismiss all the tips popups displayed.*/
    public void dismissAllTips() {
        super.dismissTempTips();
    }

    /**
     * can start cloud recording or not
     *
     * @return true will enable Cloud Recording; false will disable Cloud Recording.
     */
    public boolean isCMREnabled() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.canStartCMR();
    }

    /**
     * The return value indicates whether or not the Cloud Recording is in progress.
     */
    public boolean isCMRInProgress() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.isCMRInProgress();
    }

    /**
     * start Cloud Recording
     */
    public void startCloudRecord() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        // Recording starts only when the record manager allows cloud recording; otherwise the call
        // is silently ignored.
        if (recordMgr != null && recordMgr.canStartCMR()) {
            recordMgr.startCMR();
        }
    }

    /**
     * stop Cloud Recording
     */
    public void stopCloudRecord() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        // Stopping also requires canStartCMR, so a recording in progress is left running when
        // cloud recording is not permitted; the argument passes whether that recording is the
        // cloud one.
        if (recordMgr != null && recordMgr.canStartCMR() && recordMgr.isRecordingInProgress()) {
            recordMgr.stopRecord(recordMgr.isCMRInProgress());
        }
    }

    /**
     * can switch audio source or not
     *
     * @return true will enable Switch Audio Source; false will disable Switch Audio Source.
     */
    @Override
    public boolean canSwitchAudioSource() {
        return super.canSwitchAudioSource();
    }

    /**
     * get current audio source type
     */
    public int getCurrentAudioSourceType() {
        return ConfUI.getInstance().getCurrentAudioSourceType();
    }

    /**
     * switch audio source type, it may open Audio Source SelectDialog.
     */
    public void switchAudioSource() {
		ConfLocalHelper.switchAudio(this, getMyAudioType());
    }

    /**
     * can send chat message to other participant or not.
     *
     * @return true will enbale to send chat message; fale will disable to send chat message.
     */
    public boolean isAllowToChat() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && !confContext.isChatOff();
    }

    /**
     * show chats view, as a {@link ConfChatFragment} in large screen,
     * otherwise as an activity
     */
    public void showChatsView() {
        // Large screens show chat as a fragment in this activity; other screens open a separate
        // activity.
        if (UIMgr.isLargeMode(this)) {
            ConfChatFragment.showAsFragment(getSupportFragmentManager(), 0L);
        } else {
            ConfChatFragment.showAsActivity(this, 0, 0L);
        }
    }

    /**
     *  raise your hand if it is not raised yet
     */
    public void raiseHand() {
        CmmUser user = ConfMgr.getInstance().getMyself();
        // Checking the current state first keeps a repeated call from sending the command again;
        // command 35 raises, 36 lowers.
        if (user != null && !user.getRaiseHandState())
            ConfMgr.getInstance().handleUserCmd(35, user.getNodeId());
    }


    /**
     * lower your hand if it is raised
     */
    public void lowerHand() {
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user != null && user.getRaiseHandState())
            ConfMgr.getInstance().handleUserCmd(36, user.getNodeId());

    }

    /**
     * returns whether your hand is raised
     */
    public boolean isRaisedHand() {
        CmmUser user = ConfMgr.getInstance().getMyself();
        // With no current user the hand is reported as not raised.
        return user == null ? false : user.getRaiseHandState();
    }

}
