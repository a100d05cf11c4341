/*
 * Base class for screens that show a camera preview and decode frames. After onResume registers
 * the activity as the preview surface's callback, surfaceCreated opens the camera chosen by
 * cameraId (front by default) through the CameraManager singleton, builds a CaptureHandler on the
 * first successful open and starts the preview. The on* methods have empty bodies and do nothing
 * unless a subclass overrides them. A dim wake lock and the keep-screen-on flag are taken in
 * onStart. onPause releases the lock, closes the camera and finishes the activity, so the screen
 * does not outlive a pause.
 */
package com.solvanor.android.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.camera.CaptureHandler;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.SystemUtils;

import java.io.IOException;
import java.util.List;

/**
 * 带摄像头预览的界面基类
 */
public abstract class FaceBaseActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	private static final String TAG = FaceBaseActivity.class.getSimpleName();
	private SurfaceHolder surfaceHolder;
	// 图片解码器
	private CaptureHandler decoder;
	/**
	 * Built once per instance at construction; getDecodeFormats returns this same list.
	 */
	private List<Integer> decodeFormats = SystemUtils.randomSequence();
	// 防止系统休眠
	private PowerManager.WakeLock wakeLock = null;

	// 标记是否显示
	private boolean enabled = true;
	public int cameraId = CameraInfo.CAMERA_FACING_FRONT;

	/**
	 * 解码消息的ID
	 * 
	 * @return 解码消息的资源ID
	 */
	public int getDecodeId() {
		// Passed to the CaptureHandler and to requestDecode in restartPreview.
		return R.id.decode;
	}

	/**
	 * 设置标记
	 */
	public void setEnabled(boolean bEnabled) {
		enabled = bEnabled;
	}

	/**
	 * 当识别完成时
	 */
	public void onDecoded(double brightness, Bitmap photo, int typeCode) {
	}

	/**
	 * 当摄像头就绪
	 */
	public void onCameraReady() {
	}

	public void onCameraEvent(int code) {

	}

	/**
	 * 当摄像头关闭
	 */
	public void onCameraClosed() {

	}

	/**
	 * 摄像头显示大小
	 */
	public void onCameraSize(int width, int height) {

	}

	/**
	 * 当状态发生变化时
	 */
	public void onCameraStatus(int msgId, boolean status) {

	}

	/**
	 * 当Bitmap生成时
	 */
	public void onBitmapReady(Bitmap photo, Rect boundingBox) {
	}

	public void setCameraId(int id) {
		cameraId = id;
	}

	public CaptureHandler getDecoder() {
		return decoder;
	}

	public int getCameraId() {
		return cameraId;
	}

	public List<Integer> getDecodeFormats() {
		return decodeFormats;
	}

	public boolean isDecodeEnabled() {
		return enabled;
	}

	/**
	 * 关闭摄像头
	 */
	public void closeCamera() {
		// The decoder is stopped and released before the camera closes, and nulled so the next
		// openCamera builds a new one.
		if (decoder != null) {
			decoder.stopDecode();
			decoder.release();
			decoder = null;
		}
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().closeCamera();
	}

	public void startCamera() {
		openCamera();
		CameraManager.getInstance().startPreview();
	}

	protected void openCamera() {
		try {
			CameraManager.getInstance().openCamera(surfaceHolder, cameraId);
		} catch (IOException e) {
			// When opening fails the decoder is not created, so getDecoder can return null
			// afterwards.
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (decoder == null) {
			decoder = new CaptureHandler(this, getDecodeId());
		}
	}

	/**
	 * Calling setCameraId with another id before this reopens a different camera, since openCamera
	 * reads cameraId.
	 */
	public void restartPreview() {
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().closeCamera();

		setCameraId(getCameraId());

		openCamera();
		CameraManager.getInstance().startPreview();
		getDecoder().requestDecode(getDecodeId());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			EyeLog.logError(TAG, "FaceBaseActivity.savedInstanceState is not null");
			Authentication.setInstance(savedInstanceState.getParcelable("authentication"));
		}

		CameraManager.init(getApplication());

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with acquire in onStart, which always runs before onPause, so the lock is set
		// here.
		wakeLock.release();

		closeCamera();

		// Finishing here means each pause ends this screen instead of leaving it in the back
		// stack.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		// The camera opens only once the surface exists, in surfaceCreated, not here.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		EyeLog.logError(TAG, "FaceBaseActivity.onSaveInstanceState() invoked");
		// Paired with the Authentication restore in onCreate.
		outState.putParcelable("authentication", Authentication.getInstance());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "AEye");
		wakeLock.acquire();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();

		CameraManager.getInstance().startPreview();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
