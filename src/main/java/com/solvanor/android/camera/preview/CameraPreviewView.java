/*
 * A SurfaceView that owns its own Camera instead of using CameraManager: the camera opens when the
 * surface is created and is released when it is destroyed. startRecording hands the unlocked
 * camera to a MediaRecorder, and stopRecording tears the recorder down and locks the camera again.
 * These and releaseCamera are synchronized, so a stop from another thread cannot interleave with a
 * start.
 */
package com.solvanor.android.camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvanor.android.entity.User;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.SystemUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制预览：界面创建后打开摄像头预览，录制到 视频目录/goFlag+llh+video.mp4
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = CameraPreviewView.class.getSimpleName();
	private Camera camera;
	private int cameraId;
	private MediaRecorder recorder;

	public CameraPreviewView(Context context, int cameraId) {
		super(context);
		this.cameraId = cameraId;
		getHolder().addCallback(this);
		// This is needed for camera preview only on old Android releases; later ones ignore it.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			// The display is fixed at 90 degrees for portrait, whatever the camera's own
			// orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			EyeLog.logErrorThrowable(TAG, "打开摄像头失败", e);
		} catch (RuntimeException e) {
			EyeLog.logErrorThrowable(TAG, "打开摄像头失败", e);
		}
	}

	/**
	 * 切换前后摄像头
	 */
	public void switchCamera() {
		releaseCamera();
		// The facing constants are used as camera ids, so this toggles between 0 and 1.
		cameraId = cameraId == CameraInfo.CAMERA_FACING_FRONT ? CameraInfo.CAMERA_FACING_BACK
				: CameraInfo.CAMERA_FACING_FRONT;
		openCamera();
	}

	/**
	 * 开始录制，正在进行的录制先停止
	 */
	public synchronized void startRecording(int cameraId, String goFlag) {
		// Stopping first relocks the camera, which must happen before it is unlocked again below.
		stopRecording();
		if (camera == null) {
			return;
		}
		File dir = new File(SystemUtils.videoDir);
		// If the main video directory is missing and cannot be created, the internal one is used.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			dir = new File(SystemUtils.internalVideoDir);
			dir.mkdirs();
		}
		// The same goFlag and user always give the same file name, so a new recording replaces the
		// old file.
		File file = new File(dir, goFlag + User.getInstance().getLlh() + "video.mp4");
		// The camera must be unlocked before setCamera. The calls below follow MediaRecorder's
		// required order: sources, then format, then encoders, then prepare.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// Uses the cameraId parameter: 270 degrees for the front camera, 90 otherwise.
		recorder.setOrientationHint(cameraId == CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.setPreviewDisplay(getHolder().getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			EyeLog.logErrorThrowable(TAG, "录制失败", e);
			// Tears down the half-built recorder and relocks the camera.
			stopRecording();
		} catch (RuntimeException e) {
			EyeLog.logErrorThrowable(TAG, "录制失败", e);
			stopRecording();
		}
	}

	/**
	 * 停止录制；可在计时器线程中调用，未在录制时什么也不做
	 */
	public synchronized void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 未开始或录制时间过短时stop会抛出异常
		}
		// reset and release run even when stop threw, so the recorder is freed either way.
		recorder.reset();
		recorder.release();
		recorder = null;
		if (camera != null) {
			// Returns control of the camera to this process once the recorder is gone.
			camera.lock();
		}
	}

	/**
	 * 停止录制并释放摄像头
	 */
	public synchronized void releaseCamera() {
		stopRecording();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
