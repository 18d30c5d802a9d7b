package us.zoom.sdk;

/**
 * Places video and share units in a MobileRTCVideoView; get it from
 * MobileRTCVideoView.getVideoViewManager(). Units added before the view has a size are created
 * once it gets one.
 */
public interface MobileRTCVideoViewManager {

	/**
	 * Shows my camera preview; one per view. Returns false for a null placement or when a preview
	 * is already added.
	 */
	boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo);

	/**
	 * Adjusts the one preview unit that addPreviewVideoUnit placed, since a view holds only one.
	 */
	void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo);

	void removePreviewVideoUnit();

	/**
	 * Shows the active speaker's video; in a meeting only, one per view.
	 */
	boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo);

	void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo);

	void removeActiveVideoUnit();

	/**
	 * Shows one user's video; in a meeting only, not for a webinar attendee, one per user.
	 */
	boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo);

	/**
	 * Attendee units are keyed by user id, because each user can have only one unit in the view.
	 */
	void updateAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo);

	void removeAttendeeVideoUnit(long userId);

	void removeAllAttendeeVideoUnit();

	/**
	 * Shows the share of the given user; one per view.
	 */
	boolean addShareVideoUnit(long userId, MobileRTCRenderInfo renderInfo);

	/**
	 * Takes no user id: the view holds a single share unit, so this changes the one added by
	 * addShareVideoUnit.
	 */
	void updateShareVideoUnit(MobileRTCRenderInfo renderInfo);

	void removeShareVideoUnit();

	/**
	 * Removes every unit added to this view.
	 */
	void removeAllVideoUnits();

	/**
	 * Converts a view x coordinate to the shared content's pixel x at the current zoom and pan.
	 */
	float viewToShareContentX(float x);

	/**
	 * Y counterpart of viewToShareContentX, under the same zoom and pan.
	 */
	float viewToShareContentY(float y);

	/**
	 * Converts a shared content pixel x to a view x coordinate; the inverse of viewToShareContentX.
	 */
	float shareContentToViewX(float x);

	/**
	 * Inverse of viewToShareContentY.
	 */
	float shareContentToViewY(float y);
}
