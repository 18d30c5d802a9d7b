// Stand-in for the meeting client core: SDK-facing part of the conference context (call check, network status).
package com.zipow.videobox.confapp;

public class SDKConfContext {
	private String mLastCaller;

	SDKConfContext() {
	}

	/** An SDK call is valid while the conference is connected and I am not in the waiting room. */
	public boolean isVaildCallForSDK(String caller, int interval) {
		mLastCaller = caller;
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		return ConfMgr.getInstance().isConfConnected() && ctx != null && !ctx.inSilentMode();
	}

	/** Host side: the caller ("Class.method") of the last SDK call that was checked. */
	public String getLastCaller() {
		return mLastCaller;
	}

	/** The level the server last reported for the component (0..5) and direction; -1 when unknown. */
	public int querySessionNetworkStatus(int component, boolean sending) {
		Integer status = ConfMgr.getInstance().mNetworkStatus.get(component + (sending ? ":send" : ":recv"));
		return status != null ? status : -1;
	}
}
