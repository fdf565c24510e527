/*
 * Stand-in for the camera sensor under Robolectric: a capture stops the preview, as a real
 * camera's does, and hands the JPEG callback a small real JPEG and the Camera that took it. As on
 * a real device, an id that the device lacks can't be opened, the front camera has no flash, and
 * setParameters refuses a flash mode or picture size that the camera does not list.
 */
package com.lanvitro.selfiecamera.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.List;

@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {

	@RealObject
	private Camera camera;

	@Implementation
	protected static Camera open(int cameraId) {
		if (cameraId >= Camera.getNumberOfCameras()) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		Camera opened = ShadowCamera.open(cameraId);
		Camera.Parameters params = opened.getParameters();
		Camera.Size picture = params.getSupportedPictureSizes().get(0);
		params.setPictureSize(picture.width, picture.height);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			params.remove("flash-mode-values");
			params.remove("flash-mode");
		}
		return opened;
	}

	@Implementation
	@Override
	protected void setParameters(Camera.Parameters params) {
		List<String> flashModes = params.getSupportedFlashModes();
		if (params.getFlashMode() != null && (flashModes == null || !flashModes.contains(params.getFlashMode()))
				|| !params.getSupportedPictureSizes().contains(params.getPictureSize())) {
			throw new RuntimeException("setParameters failed");
		}
		super.setParameters(params);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		camera.stopPreview();
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Calls only the jpeg callback, before takePicture returns, and ignores shutter and raw; a
		// real camera calls all three later.
		jpeg.onPictureTaken(out.toByteArray(), camera);
	}
}
