// Stand-in for the meeting client core: the conference UI's audio session (pause/resume, audio source).
package com.zipow.videobox.confapp;

public class ConfUI {
	private static ConfUI sInstance;

	public static synchronized ConfUI getInstance() {
		if (sInstance == null) {
			sInstance = new ConfUI();
		}
		return sInstance;
	}

	public void pauseAudio() {
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		if (ctx != null) {
			ctx.mAudioPaused = true;
		}
	}

	public void resumeAudio() {
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		if (ctx != null) {
			ctx.mAudioPaused = false;
		}
	}

	/** Host side: whether the conference audio is paused. */
	public boolean isAudioPaused() {
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		return ctx != null && ctx.mAudioPaused;
	}

	/** The microphone is mine while computer audio is connected and not paused. */
	public boolean tryRetrieveMicrophone() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		return me != null && me.mAudio.getAudiotype() == CmmAudioStatus.AUDIO_VOIP && !isAudioPaused();
	}

	/** us.zoom.sdk.AudioSourceType: -1 none (computer audio not connected), 0 speaker, 1 earpiece. */
	public int getCurrentAudioSourceType() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		if (me == null || me.mAudio.getAudiotype() != CmmAudioStatus.AUDIO_VOIP) {
			return -1;
		}
		return ConfMgr.getInstance().getConfContext().mAudioSource;
	}

	/** Used by ConfLocalHelper.switchAudio: toggles speaker / earpiece (raises onAudioSourceTypeChanged). */
	public boolean switchAudioSource() {
		int current = getCurrentAudioSourceType();
		if (current < 0) {
			return false;
		}
		int next = current == 0 ? 1 : 0;
		ConfMgr.getInstance().getConfContext().mAudioSource = next;
		SdkConfUIBridge.getInstance().onAudioSourceTypeChanged(next);
		return true;
	}
}
