package us.zoom.sdk;

/**
 * Where a video unit sits in a MobileRTCVideoView, in whole percentages of the view's surface:
 * x 50, y 0, width 50, height 100 is the right half.
 */
public class MobileRTCRenderInfo {
	public int xPercent;
	public int yPercent;
	public int widthPercent;
	public int heightPercent;

	/**
	 * Stores the values as given with no range check; keep x + width and y + height within 100.
	 */
	public MobileRTCRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
		this.xPercent = xPercent;
		this.yPercent = yPercent;
		this.widthPercent = widthPercent;
		this.heightPercent = heightPercent;
	}
}
