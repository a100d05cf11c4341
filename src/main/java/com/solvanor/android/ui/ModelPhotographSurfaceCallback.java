/*
 * Opens the camera for the photograph screen once its preview surface exists, then starts the
 * preview.
 */
package com.solvanor.android.ui;

import android.view.SurfaceHolder;

import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.camera.handler.PhotoHandler;

/**
 * 
 *拍照布局监听
 *
 */
class ModelPhotographSurfaceCallback implements SurfaceHolder.Callback {
	final ModelPhotographActivity activity;

	ModelPhotographSurfaceCallback(ModelPhotographActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	// 1打开摄像头 2设置镜头预览 3引入预览事件
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is opened with this holder and the activity's cameraId before the shared
		// CameraManager starts the preview.
		activity.openCamera(holder, activity.cameraId); //初始化摄像头
		CameraManager.getInstance().startPreview();
		
		// The photo handler is created only once and kept when the surface is created again.
		if (activity.handler == null) {
			activity.handler = new PhotoHandler(activity);//事件
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
}
