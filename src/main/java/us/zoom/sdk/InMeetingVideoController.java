package us.zoom.sdk;

import java.util.List;

/**
 * Pinning, spotlight, requests to attendees, own video mute and camera choice. Camera ids for
 * switchCamera, isBackCamera and isFrontCamera come from getCameraDeviceList entries.
 */
public interface InMeetingVideoController {

    /** @return 当前被置顶的用户ID */
    long getPinnedUser();

    /** @return 当前活动视频用户的userId */
    long activeVideoUserID();

	/** 置顶或取消置顶指定用户的视频
	 * @param isPin true 置顶，false 取消置顶
	 */
	MobileRTCSDKError pinVideo(boolean isPin, long userId);

	/** 设置或取消指定用户的视频聚焦
	 */
	MobileRTCSDKError spotLightVideo(boolean isSpotLight, long userId);

	/** @return 指定用户是否被置顶 */
	boolean isUserPinned(long userId);

	/** @return 指定用户视频是否被聚焦 */
	boolean isUserVideoSpotLighted(long userId);

	/**
	 * 对指定参会者，要求其开启视频
	 */
	MobileRTCSDKError askAttendeeStartVideo(long userId);

	/**
	 * 对指定参会者，要求其关闭视频
	 */
	MobileRTCSDKError stopAttendeeVideo(long userId);

    /** @return 自己的视频是否已关闭 */
    boolean isMyVideoMuted();

    /** 设置自己的摄影机为打开或关闭
     * @param muted true 关闭，false 打开
     */
    MobileRTCSDKError muteMyVideo(boolean muted);

    /**角色是否允许自己打开自己摄影机 */
    boolean canUnmuteMyVideo();

    /** @return 是否允许切换摄影机 */
    boolean canSwitchCamera();

    /** 切换摄影机*/
    boolean switchToNextCamera();

    /** @param cameraId 通过CameraDevice id获取
     */
    boolean switchCamera(String cameraId);

    /** @return 当前选中的摄影机id */
    String getSelectedCameraId();
    /** @return 设备的摄影机列表 */
    List<CameraDevice> getCameraDeviceList();
    /** @return 是否是后置摄像头，通过CameraDevice id判断*/
    boolean isBackCamera(String cameraId);
    /** @return 是否是前置摄像头，通过CameraDevice id判断*/
    boolean isFrontCamera(String cameraId);

    /** 旋转本地预览 */
    boolean rotateMyVideo(int rotation);

}
