/*
 * Declares the camera controls the app drives: taking a picture with callbacks, switching cameras,
 * reading and setting zoom with its upper limit, and choosing the flash mode.
 */
package com.ixdetro.student.camera;

import android.hardware.Camera;

public interface CameraOperation {

	/**
	 * 拍照
	 */
	void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener l);
	/**
	 * 切换摄像头
	 */
	void switchCamera();
	/**
	 * 获取现在照片的焦距
	 */
	int getZoom();
	/**
	 * 设置照片焦距
	 */
	void setZoom(int zoom);
	/**
	 * 切换闪光灯模式
	 */
	void setFlashMode(CameraView.FlashMode flashMode);
	/**
	 * 获取闪光灯模式
	 */
	CameraView.FlashMode getFlashMode();
	/**
	 * 获取相机的焦距极限
	 */
	int getMaxZoom();
}
