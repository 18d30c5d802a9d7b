package us.zoom.sdk;

/**
 * Placement of a video unit (preview, active or attendee video) in a MobileRTCVideoView.
 */
public class MobileRTCVideoUnitRenderInfo extends MobileRTCRenderInfo {

	/**
	 * Adds nothing to MobileRTCRenderInfo; the type marks a video unit's placement.
	 */
	public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
		super(xPercent, yPercent, widthPercent, heightPercent);
	}
}
