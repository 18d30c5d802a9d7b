// Stand-in for the meeting client core: media engine, the device's cameras.
package com.zipow.nydus;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class NydusUtil {
	private static class Cam {
		final String id;
		final int facing;
		final int orientation;
		final boolean mirror;

		Cam(String id, int facing, int orientation, boolean mirror) {
			this.id = id;
			this.facing = facing;
			this.orientation = orientation;
			this.mirror = mirror;
		}
	}

	private static final List<Cam> sCameras = new ArrayList<Cam>();

	static {
		resetCameras();
	}

	/** Host side: back to the default device cameras, back "0" (orientation 90) and front "1" (orientation 270). */
	public static void resetCameras() {
		sCameras.clear();
		addCamera("0", Camera.CameraInfo.CAMERA_FACING_BACK, 90, false);
		addCamera("1", Camera.CameraInfo.CAMERA_FACING_FRONT, 270, false);
	}

	/** Host side: the device has no cameras (until addCamera). */
	public static void clearCameras() {
		sCameras.clear();
	}

	/** Host side: adds (or replaces) a camera; facing is Camera.CameraInfo.CAMERA_FACING_BACK/FRONT, any other value is an external (USB) camera. */
	public static void addCamera(String id, int facing, int orientation, boolean mirror) {
		Cam old = find(id);
		Cam cam = new Cam(id, facing, orientation, mirror);
		if (old != null) {
			sCameras.set(sCameras.indexOf(old), cam);
		} else {
			sCameras.add(cam);
		}
	}

	/** The device's camera ids in order (VideoSessionMgr lists them). */
	public static List<String> getCameraIds() {
		List<String> ids = new ArrayList<String>();
		for (Cam cam : sCameras) {
			ids.add(cam.id);
		}
		return ids;
	}

	/** The stand-in's cameras report no device name. */
	public static String getCameraName(String id) {
		return null;
	}

	public static int getFrontCameraId() {
		for (Cam cam : sCameras) {
			if (cam.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					return Integer.parseInt(cam.id);
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		return -1;
	}

	/** Fills facing and orientation of a known camera; leaves info untouched otherwise. */
	public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
		Cam cam = find(String.valueOf(cameraId));
		if (cam != null && info != null) {
			info.facing = cam.facing;
			info.orientation = cam.orientation;
		}
	}

	public static int getRealCameraOrientation(int cameraId) {
		Cam cam = find(String.valueOf(cameraId));
		return cam != null ? cam.orientation : 0;
	}

	public static boolean isCameraMirror(int cameraId) {
		Cam cam = find(String.valueOf(cameraId));
		return cam != null && cam.mirror;
	}

	public static boolean isFrontCamera(String cameraId) {
		Cam cam = find(cameraId);
		return cam != null && cam.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public static boolean isBackCamera(String cameraId) {
		Cam cam = find(cameraId);
		return cam != null && cam.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	private static Cam find(String id) {
		if (id == null) {
			return null;
		}
		for (Cam cam : sCameras) {
			if (cam.id.equals(id)) {
				return cam;
			}
		}
		return null;
	}
}
