// Stand-in for the meeting client core: local conference helpers (my audio, conference error codes).
package com.zipow.videobox.util;

import android.app.Activity;

import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ConfUI;
import com.zipow.videobox.confapp.SdkConfUIBridge;

public class ConfLocalHelper {
	/**
	 * Leave reason for each conference error code (the index): 0 none, 1 client incompatible, 2 web service
	 * failed, 3 left while waiting for the host, 4 meeting full, 5 network error, 6 MMR error, 7 no MMR,
	 * 8 meeting over, 9 meeting does not exist, 10 restricted, 11 join before host restricted, 12 session
	 * error, 13 meeting locked, 14 webinar registration full, 15 host may not register, 16 panelist may not
	 * register, 17 email registration denied, 18 webinar needs sign-in.
	 */
	private static final int[] LEAVE_REASONS = {1, 4, 5, 8, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 26};

	public static boolean isAudioConnected() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		return me != null && me.getAudioStatusObj().getAudiotype() != CmmAudioStatus.AUDIO_NONE;
	}

	public static boolean isAudioMuted() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		return me != null && me.getAudioStatusObj().getIsMuted();
	}

	/** Connects computer audio when no audio is connected (raises the audio type change, 21). */
	public static boolean connectVoIP() {
		CmmUser me = ConfMgr.getInstance().getMyself();
		if (me == null || me.getAudioStatusObj().getAudiotype() != CmmAudioStatus.AUDIO_NONE) {
			return false;
		}
		me.getAudioStatusObj().setAudiotype(CmmAudioStatus.AUDIO_VOIP);
		SdkConfUIBridge.getInstance().onUserStatusChanged(21, me.getNodeId(), 0);
		return true;
	}

	/** With computer audio, toggles speaker / earpiece; with no audio, connects computer audio. */
	public static void switchAudio(Activity activity, long audioType) {
		if (audioType == CmmAudioStatus.AUDIO_NONE) {
			connectVoIP();
		} else if (audioType == CmmAudioStatus.AUDIO_VOIP) {
			ConfUI.getInstance().switchAudioSource();
		}
	}

	/** -1 (reported by the SDK as unknown) for a code not in the table. */
	public static int errorCodeToLeaveReason(int errorCode) {
		return errorCode >= 0 && errorCode < LEAVE_REASONS.length ? LEAVE_REASONS[errorCode] : -1;
	}
}
