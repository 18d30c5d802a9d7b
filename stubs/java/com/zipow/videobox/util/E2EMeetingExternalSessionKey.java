// Stand-in for the meeting client core: an externally supplied end-to-end session key for one component.
package com.zipow.videobox.util;

public class E2EMeetingExternalSessionKey {
	private final byte[] mKey;
	private final byte[] mIv;

	public E2EMeetingExternalSessionKey(byte[] key, byte[] iv) {
		mKey = key;
		mIv = iv;
	}
}
