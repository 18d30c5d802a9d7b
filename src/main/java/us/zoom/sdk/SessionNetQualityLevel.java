/*
 * Integer levels for session network quality, rising from very bad at 0 to excellent at 5, with -1
 * for unknown.
 */
package us.zoom.sdk;

public interface SessionNetQualityLevel {
	public final static int SESSION_NET_QUALITY_UNKNOWN = -1;
	public final static int SESSION_NET_QUALITY_VERY_BAD = 0;
	public final static int SESSION_NET_QUALITY_BAD = 1;
	public final static int SESSION_NET_QUALITY_NOT_GOOD = 2;
	public final static int SESSION_NET_QUALITY_NORMAL = 3;
	public final static int SESSION_NET_QUALITY_GOOD = 4;
	public final static int SESSION_NET_QUALITY_EXCELLENT = 5;
}
