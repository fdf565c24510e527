/*
 * Wraps the android.hardware.Camera API: it counts cameras, finds whether one faces front or back
 * by reading every id's info, opens a camera by id and works out the preview rotation for the
 * display as it is now. getCameraInfo copies facing and orientation into the nested CameraInfo2,
 * which the other methods read. The constructor ignores its Activity; getCameraDisplayOrientation
 * takes one of its own.
 */
package com.lanvitro.selfiecamera.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Finds, opens and describes the device's cameras for ActivityCamera.
 */
public class CameraHelper {

	public CameraHelper(Activity activity) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private boolean hasCamera(int facing) {
		CameraInfo2 info = new CameraInfo2();
		// getNumberOfCameras is called again on every pass; with zero cameras the loop never runs
		// and the answer is false.
		for (int id = 0; id < getNumberOfCameras(); id++) {
			getCameraInfo(id, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	/**
	 * The clockwise rotation that shows the camera's frames upright on the display as it is turned
	 * now. Front cameras turn the other way; their mirroring is left to the caller.
	 */
	public int getCameraDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		CameraInfo2 info = new CameraInfo2();
		getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front example: orientation 270 on an unrotated display gives (270 + 0) % 360 = 270.
			return (info.orientation + degrees) % 360;
		}
		// Adding 360 keeps the result from going negative: back orientation 90 at ROTATION_180
		// gives (90 - 180 + 360) % 360 = 270.
		return (info.orientation - degrees + 360) % 360;
	}

	public static class CameraInfo2 {
		public int facing;
		public int orientation;
	}
}
