// Stand-in for the meeting client core: SDK-facing part of the conference context (call check, network status).
package com.zipow.videobox.confapp;

public class SDKConfContext {
	SDKConfContext() {
	}

	/** An SDK call is valid while the conference is connected and I am not in the waiting room. */
	public boolean isVaildCallForSDK(String caller, int interval) {
		CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
		return ConfMgr.getInstance().isConfConnected() && ctx != null && !ctx.inSilentMode();
	}

	/** The level the server last reported for the component (0..5) and direction; -1 when unknown. */
	public int querySessionNetworkStatus(int component, boolean sending) {
		Integer status = ConfMgr.getInstance().mNetworkStatus.get(component + (sending ? ":send" : ":recv"));
		return status != null ? status : -1;
	}
}
