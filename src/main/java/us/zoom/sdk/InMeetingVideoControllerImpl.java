/*
 * Provides in-meeting video controls by reading and driving the `VideoSessionMgr`, user objects
 * and meeting state that `ConfMgr` holds. When the manager, a user or a meeting state is missing,
 * each method returns a neutral default or an error code. Changes to other users' video first
 * check that the meeting is joined, that the target user exists and that the local user's role
 * allows it, then issue a `ConfMgr` user command. Camera switches run the `SDKVideoUnitMgr` before
 * and after hooks around the switch, then reapply the last orientation stored by `rotateMyVideo`;
 * that orientation is the only state this object keeps. Rotation turns an orientation index into
 * degrees, combines it in `getRotation` with the camera's sensor orientation, facing and
 * mirroring, and passes a `Surface` rotation code to the video manager.
 */
package us.zoom.sdk;

import android.hardware.Camera;
import android.view.Surface;

import com.zipow.nydus.NydusUtil;
import com.zipow.nydus.VideoCapturer;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.CmmVideoStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.MediaDevice;
import com.zipow.videobox.confapp.VideoSessionMgr;
import com.zipow.videobox.sdk.SDKVideoUnitMgr;
import com.zipow.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.StringUtil;

class InMeetingVideoControllerImpl implements InMeetingVideoController{

	/**
	 * Last orientation index (0–3) that `rotateMyVideo` accepted, reapplied after each successful
	 * camera switch. It stays -1 until the first valid call, and passing -1 back to
	 * `rotateMyVideo` makes it return false without rotating.
	 */
	private int mCurrentVideoRotation = -1;

	@Override
	public long activeVideoUserID() {
		// Stays 0 when no video session manager exists.
		long id = 0;
		VideoSessionMgr videMgr = ConfMgr.getInstance().getVideoObj();
		if(videMgr!=null){
			id = videMgr.getActiveUserID();	
		}
		return id;
	}

	@Override
	public boolean isMyVideoMuted(){
		ConfMgr confMgr = ConfMgr.getInstance();
		VideoSessionMgr videoMgr = confMgr.getVideoObj();
		// Without a video session manager, own video counts as muted.
		if(videoMgr==null){
			return true;
		}
		return !videoMgr.isVideoStarted();
	}

	@Override
	public boolean canUnmuteMyVideo(){
		boolean isAttendee = SDKMeetingInterfaceHelper.isWebinarAttendee();
		// Webinar attendees are reported as unable to unmute whatever `ConfMgr` says.
		return isAttendee?false:ConfMgr.getInstance().canUnmuteMyVideo();
	}
	
	@Override
	public MobileRTCSDKError muteMyVideo(boolean doMuteVideo){
		// Default result for the not-in-meeting and missing-manager cases; attendees and users
		// without unmute permission get `NO_PERMISSION` instead.
		MobileRTCSDKError ret = MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		boolean inMeeting = SDKMeetingInterfaceHelper.isInMeeting();
		if(!inMeeting){
			return ret;
		}
		boolean isAttendee = SDKMeetingInterfaceHelper.isWebinarAttendee();
		if(isAttendee){
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		ConfMgr confMgr = ConfMgr.getInstance();
		VideoSessionMgr videoMgr = confMgr.getVideoObj();
		if(videoMgr==null){
			return ret;
		}
		if(doMuteVideo){
			// Muting video that was never started is reported as `OTHER_ERROR`, not as a no-op
			// success.
			if(videoMgr.isVideoStarted()){
				if(videoMgr.stopMyVideo(0L)){
					ret = MobileRTCSDKError.SDKERR_SUCCESS;
				}else{
					ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
				}
			}else{
				ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
			}
		}else{
			if(!ConfMgr.getInstance().canUnmuteMyVideo()){
				return MobileRTCSDKError.SDKERR_NO_PERMISSION;
			}
			// The preference is cleared only after the unmute permission check passes, and before
			// video is started.
			PreferenceUtil.removeValue("camera_is_freezed");
			boolean isSuc = videoMgr.startMyVideo(0L);
			// Unmuting also counts as success when `startMyVideo` returns false but
			// `VideoCapturer` is already capturing.
			if(isSuc||VideoCapturer.getInstance().isCapturing()){
				ret = MobileRTCSDKError.SDKERR_SUCCESS;
			}else{
				ret = MobileRTCSDKError.SDKERR_OTHER_ERROR;
			}
		}
		return ret;
	}

	@Override
	public boolean rotateMyVideo(int orientation) {
		boolean ret = false;
		// Out-of-range indexes are rejected before the field is written, so an invalid call leaves
		// the stored rotation unchanged.
		if(orientation < 0 || orientation > 3) {
			return false;
		}
		this.mCurrentVideoRotation = orientation;

		String sCamId = null;

		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if (null != videoMgr) {
			// Camera choice: the current default device while video runs or previews, otherwise
			// the manager's preferred camera. With no manager, the front camera's numeric id is
			// used if one exists.
			if (videoMgr.isVideoStarted() || videoMgr.isPreviewing()) {
				sCamId = videoMgr.getDefaultDevice();
			}

			if (StringUtil.isEmptyOrNull(sCamId)) {
				sCamId = videoMgr.getDefaultCameraToUse();
			}
		} else {
			int iFrontCamId = NydusUtil.getFrontCameraId();
			if (iFrontCamId >= 0) {
				sCamId = String.valueOf(iFrontCamId);
			}
		}

		// With no camera id nothing is rotated and false is returned, although the orientation is
		// already stored for later camera switches.
		if (!StringUtil.isEmptyOrNull(sCamId)) {
			int theDegree = 0;
			// Index 1 maps to 270 and index 3 to 90, so those two are swapped compared with simply
			// multiplying by 90.
			switch (orientation) {
				case 0:
					theDegree = 0;
					break;
				case 1:
					theDegree = 270;
					break;
				case 2:
					theDegree = 180;
					break;
				case 3:
					theDegree = 90;
					break;
			}

			int degree = getRotation(sCamId, theDegree);
			ret = rotateDevice(degree);
		}

		return ret;
	}

	/**
	 * Combines the requested display degrees with the camera's sensor orientation. The result is
	 * always in 0–359, and it is 0 for a non-numeric or negative id. Example: a front,
	 * non-mirrored camera with sensor orientation 270 and degree 90 gives (270-90+360)%360=180. A
	 * back, non-mirrored camera with the same inputs gives (270+90)%360=0.
	 */
	private int getRotation(String sCameraId, int degree) {
		int ret = 0;
		if (null != sCameraId) {
			int iCamId = -1;
			try {
				iCamId = Integer.parseInt(sCameraId);
			} catch (NumberFormatException e) {
			}

			if (iCamId >= 0) {
				// `camInfo` is handed to `NydusUtil.getCameraInfo`, and only its `facing` field is
				// read afterwards.
				Camera.CameraInfo camInfo = new Camera.CameraInfo();
				NydusUtil.getCameraInfo(iCamId, camInfo);

				int theRotation = NydusUtil.getRealCameraOrientation(iCamId);

				// round to the nearest multiple of 90
				degree = (degree + 45) / 90 * 90;

				// The mirror flag reverses which facing subtracts the degrees and which adds them.
				if (!NydusUtil.isCameraMirror(iCamId)) {
					if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						ret = (theRotation - degree + 360) % 360;
					} else {
						ret = (theRotation + degree) % 360;
					}
				} else {
					if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						ret = (theRotation - degree + 360) % 360;
					} else {
						ret = (theRotation + degree) % 360;
					}
				}
			}
		}
		return ret;
	}

	private boolean rotateDevice(int rotation) {
		boolean ret = false;
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if (videoMgr != null) {
			int rotateCode = Surface.ROTATION_0;
			// Any value other than 0, 90, 180 or 270 falls through to ROTATION_0; getRotation only
			// yields multiples of 90 below 360.
			switch (rotation) {
				case 0:
					rotateCode = Surface.ROTATION_0;
					break;
				case 90:
					rotateCode = Surface.ROTATION_90;
					break;
				case 180:
					rotateCode = Surface.ROTATION_180;
					break;
				case 270:
					rotateCode = Surface.ROTATION_270;
					break;
			}

			// Returns the manager's result; false only comes from this method itself when no
			// manager exists.
			ret = videoMgr.rotateDevice(rotateCode, 0L);
		}

		return ret;
	}

	@Override
	public boolean canSwitchCamera() {
		boolean result = false;
		CmmUser my = ConfMgr.getInstance().getMyself();
		if(my!=null){
			CmmVideoStatus videoStatus = my.getVideoStatusObj();
			if(videoStatus!=null&&videoStatus.getIsSending()){
				int numberOfCameras = getNumberOfCameras();
				// Switching needs the local user sending video, at least two cameras, a connected
				// conference and no call-out in progress; any missing object yields false.
				if(numberOfCameras>=2&&ConfMgr.getInstance().isConfConnected()&&!ConfMgr.getInstance().isCallingOut()){
					result = true;
				}
			}
		}
		return result;
	}

	private int getNumberOfCameras(){
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		// Reports 0 cameras without a manager, so switch calls bail out.
		if(videoMgr == null) {
			return 0;
		}
		return videoMgr.getNumberOfCameras();
	}

	@Override
	public boolean switchToNextCamera(){
		boolean result = false;
		boolean isAttendee = SDKMeetingInterfaceHelper.isWebinarAttendee();
		if(isAttendee){
			return result;
		}
		ConfMgr confMgr = ConfMgr.getInstance();
		VideoSessionMgr videoMgr = confMgr.getVideoObj();
		if(videoMgr==null||getNumberOfCameras()< 1){
			return result;
		}
		// The after-hook and the rotation reapply run only when the switch succeeded or video is
		// still started; otherwise only `beforeSwitchCamera` has run.
		onSwitchCamera(false);
		if(videoMgr.switchToNextCam()||videoMgr.isVideoStarted()){
			onSwitchCamera(true);
			// Reapplied because the new camera's facing, mirroring and sensor orientation feed
			// into `getRotation` and can change the device rotation.
			rotateMyVideo(mCurrentVideoRotation);
			result = true;
		}
		return result;
	}

	@Override
	public boolean switchCamera(String cameraId) {
		boolean result = false;
		boolean isAttendee = SDKMeetingInterfaceHelper.isWebinarAttendee();
		if(isAttendee){
			return result;
		}
		ConfMgr confMgr = ConfMgr.getInstance();
		VideoSessionMgr videoMgr = confMgr.getVideoObj();
		if(videoMgr==null||getNumberOfCameras() < 1){
			return result;
		}
		String curCamId  = videoMgr.getDefaultDevice();
		// Asking for the current camera returns true without running the hooks or switching.
		if(StringUtil.isSameString(cameraId,curCamId)) {
			result = true;
			return result;
		}
		onSwitchCamera(false);
		if(videoMgr.switchCamera(cameraId)||videoMgr.isVideoStarted()){
			onSwitchCamera(true);
			rotateMyVideo(mCurrentVideoRotation);
			result = true;
		}
		return result;
	}

	@Override
	public List<CameraDevice> getCameraDeviceList(){
		List<CameraDevice> devices = new ArrayList<CameraDevice>();
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		// Returns null rather than an empty list when there is no manager or no cameras; otherwise
		// one entry per `MediaDevice`, in the manager's order.
		if(videoMgr==null){
			return null;
		}
		List<MediaDevice> deviceNameLst = videoMgr.getCamList();
		if(deviceNameLst==null||deviceNameLst.size()==0){
			return null;
		}
		for(int i = 0; i < deviceNameLst.size(); i++){
			MediaDevice device = deviceNameLst.get(i);
			if(NydusUtil.isFrontCamera(device.getDeviceId())){
                devices.add(new CameraDevice(device.getDeviceId(),"Front Camera",CameraDevice.CAMERA_TYPE_FRONT,device.isSelectedDevice()));
			}else if(NydusUtil.isBackCamera(device.getDeviceId())){
                devices.add(new CameraDevice(device.getDeviceId(),"Back Camera",CameraDevice.CAMERA_TYPE_BACK,device.isSelectedDevice()));
			}else{
                String name = device.getDeviceName();
				if(StringUtil.isEmptyOrNull(name)){
					name = "USB Camera";
				}
                devices.add(new CameraDevice(device.getDeviceId(),name,CameraDevice.CAMERA_TYPE_UVC,device.isSelectedDevice()));
			}
		}
		return devices;
	}

	@Override
	public String getSelectedCameraId() {
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if (videoMgr == null) {
			// Empty string when no manager exists.
			return "";
		}

		return videoMgr.getDefaultDevice();
	}

	@Override
	public boolean isFrontCamera(String cameraId) {
		return NydusUtil.isFrontCamera(cameraId);
	}

	@Override
	public boolean isBackCamera(String cameraId) {
		return NydusUtil.isBackCamera(cameraId);
	}

	@Override
	public MobileRTCSDKError stopAttendeeVideo(long userId) {
		boolean inMeeting = SDKMeetingInterfaceHelper.isInMeeting();
		if(!inMeeting){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		CmmUser anotter = ConfMgr.getInstance().getUserById(userId);
		if(anotter==null){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		CmmUser me = ConfMgr.getInstance().getMyself();
		if(me==null){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}

		// Checks run in order: in meeting, target exists, self exists, target is sending video,
		// self is host, co-host or BO moderator, and target's video can be muted by host. The
		// first failing check decides the result.
		CmmVideoStatus vs = anotter.getVideoStatusObj();
		if(vs==null||!vs.getIsSending()){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		boolean canForbidVideo = me.isHost()||me.isCoHost()||me.isBOModerator();
		if(!canForbidVideo){
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		if (!anotter.videoCanMuteByHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		// `SUCCESS` only reflects `handleUserCmd` returning true.
		boolean isok = ConfMgr.getInstance().handleUserCmd(61, userId);
		if(isok){
			return MobileRTCSDKError.SDKERR_SUCCESS;
		}else{
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
	}
	
	@Override
	public MobileRTCSDKError askAttendeeStartVideo(long userId){
		boolean inMeeting = SDKMeetingInterfaceHelper.isInMeeting();
		if(!inMeeting){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		CmmUser anotter = ConfMgr.getInstance().getUserById(userId);
		if(anotter==null){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		CmmUser me = ConfMgr.getInstance().getMyself();
		if(me==null){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}

		CmmVideoStatus vs = anotter.getVideoStatusObj();
		// Reverse of `stopAttendeeVideo`: the target must not be sending video. Here the
		// `videoCanUnmuteByHost` check runs before the role check, and both return
		// `NO_PERMISSION`.
		if(vs==null||vs.getIsSending()){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}

		if (!anotter.videoCanUnmuteByHost()) {
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}

		boolean canAskToStartVideo = me.isHost()||me.isCoHost()||me.isBOModerator();
		if(!canAskToStartVideo){
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;		
		}
		boolean isok = ConfMgr.getInstance().handleUserCmd(62, userId);
		if(isok){
			return MobileRTCSDKError.SDKERR_SUCCESS;
		}else{
			return MobileRTCSDKError.SDKERR_OTHER_ERROR;
		}
	}

	@Override
	public boolean isUserVideoSpotLighted(long userId) {
		boolean result = false;
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if(videoMgr!=null){
			result = videoMgr.isLeaderofLeadMode(userId);
		}
		return result;
	}	

	@Override
	public MobileRTCSDKError spotLightVideo(boolean isToSpotlight, long userId) {
			boolean inMeeting = SDKMeetingInterfaceHelper.isInMeeting();
			if(!inMeeting){
				return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
			}
			CmmUser anotter = ConfMgr.getInstance().getUserById(userId);
			if(anotter==null){
				return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
			}
			
			CmmUser me = ConfMgr.getInstance().getMyself();
			if(me==null){
				return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
			}	
			CmmVideoStatus vs = anotter.getVideoStatusObj();
			// The target must be sending video both to add and to remove a spotlight.
			if(vs==null||!vs.getIsSending()){
				return MobileRTCSDKError.SDKERR_WRONG_USEAGE;		
			}
			
			boolean canChangeLeadShip = me.isHost()||me.isCoHost()||me.isBOModerator();
			if(!canChangeLeadShip){
				return MobileRTCSDKError.SDKERR_NO_PERMISSION;		
			}
			
			VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
			if(videoMgr==null){
				// A missing manager gives `OTHER_ERROR` here, while `pinVideo` returns
				// `WRONG_USEAGE` for the same case.
				return MobileRTCSDKError.SDKERR_OTHER_ERROR;
			}else{
				boolean result = videoMgr.setLeadShipMode(isToSpotlight, userId);
				return result? MobileRTCSDKError.SDKERR_SUCCESS:MobileRTCSDKError.SDKERR_OTHER_ERROR;
			}
	}

	@Override
	public long getPinnedUser() {
		long ret = 0;
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if(videoMgr!=null){
			boolean isManualMode = videoMgr.isManualMode();
			if(isManualMode){
				// A pinned user is reported only in manual mode; otherwise the result is 0.
				ret = videoMgr.getSelectedUser();
			}
		}
		return ret;
	}

	@Override
	public boolean isUserPinned(long userId) {
		boolean result = false;
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if(videoMgr!=null){
			result = videoMgr.isSelectedUser(userId);
		}
		return result;
	}

	@Override
	public MobileRTCSDKError pinVideo(boolean isToPin, long userId) {
		boolean inMeeting = SDKMeetingInterfaceHelper.isInMeeting();
		if(!inMeeting){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		boolean isAttendee = SDKMeetingInterfaceHelper.isWebinarAttendee();
		if(isAttendee){
			return MobileRTCSDKError.SDKERR_NO_PERMISSION;
		}
		
		VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
		if(videoMgr==null){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
		}
		
		// Pinning is refused while lead-ship mode, which `spotLightVideo` sets, is on; unpinning
		// is allowed in any mode.
		if(isToPin&&videoMgr.isLeadShipMode()){
			return MobileRTCSDKError.SDKERR_WRONG_USEAGE;		
		}
		
		
		// Unlike `spotLightVideo`, no lookup of the target user is made; the id goes straight to
		// `setManualMode`.
		boolean result = videoMgr.setManualMode(isToPin, userId);
		return result?MobileRTCSDKError.SDKERR_SUCCESS:MobileRTCSDKError.SDKERR_OTHER_ERROR;
	}

	/**
	 * false runs `beforeSwitchCamera` and true runs `afterSwitchCamera`.
	 */
	private void onSwitchCamera(boolean after) {
		if (!after)
			SDKVideoUnitMgr.getInstance().beforeSwitchCamera();
		else {
			SDKVideoUnitMgr.getInstance().afterSwitchCamera();				
		}
	}
}
