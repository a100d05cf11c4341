/*
 * Wraps one android.hardware.Camera as a process-wide singleton. init must run before getInstance
 * returns non-null. openCamera then binds a camera to a surface, startPreview and stopPreview
 * control the stream, and closeCamera or release frees it. The preview size and camera info
 * captured at open are later used by requestPreviewFrame, which turns one NV21 frame into a
 * rotated, and for front cameras mirrored, Bitmap plus an average brightness, and posts both to
 * the caller's Handler.
 */
package com.solvanor.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头管理类：打开、预览、单帧回调、关闭
 */
public final class CameraManager {
	private static CameraManager instance;

	private final Context context;
	private Camera camera;
	/** 当前打开的摄像头编号，未打开过时为-1 */
	private int cameraId = -1;
	private CameraInfo cameraInfo = new CameraInfo();
	private int previewWidth;
	private int previewHeight;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化，只在第一次调用时创建实例
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/**
	 * 打开摄像头并设置预览界面，已打开的摄像头先关闭
	 */
	public void openCamera(SurfaceHolder holder, int id) throws IOException {
		// Closing first means repeated calls release the previous camera before opening the next.
		closeCamera();
		camera = Camera.open(id);
		cameraId = id;
		cameraInfo = new CameraInfo();
		// For an id past the device's camera count, cameraInfo keeps its defaults: facing back and
		// orientation 0.
		if (id < Camera.getNumberOfCameras()) {
			Camera.getCameraInfo(id, cameraInfo);
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// 竖屏显示；前置摄像头的画面是镜像的，所以反向旋转
		if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// Example: a front camera with orientation 270 is displayed at 90, and one with 90 at
			// 270. The % 360 keeps orientation 0 at 0 instead of 360.
			camera.setDisplayOrientation((360 - cameraInfo.orientation) % 360);
		} else {
			camera.setDisplayOrientation(cameraInfo.orientation);
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// The camera is released before rethrowing, so a failed bind does not leave it open.
			closeCamera();
			throw e;
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			// Any pending frame callback is cleared before the preview stops.
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	public void closeCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void release() {
		closeCamera();
	}

	/**
	 * 当前摄像头编号；还没打开过时，有前置摄像头就用前置，否则用后置
	 */
	public int getCameraId() {
		if (cameraId != -1) {
			return cameraId;
		}
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				return CameraInfo.CAMERA_FACING_FRONT;
			}
		}
		return CameraInfo.CAMERA_FACING_BACK;
	}

	/**
	 * 请求一帧预览画面，转成与屏幕显示方向一致的Bitmap后以消息what发给handler：obj为Bitmap
	 * （帧数据不完整时为null），arg1为画面平均亮度（0-255）
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null) {
			return;
		}
		// The size and orientation are copied into finals, so the callback uses the camera state
		// as it was when the frame was requested.
		final int width = previewWidth;
		final int height = previewHeight;
		final int rotation = cameraInfo.orientation;
		final boolean mirror = cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT;
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				Bitmap bitmap = null;
				int brightness = 0;
				// An NV21 frame holds width*height luma bytes plus half as many chroma bytes.
				// Shorter data, or a size of 1 or less, gives a null bitmap and brightness 0.
				if (data != null && data.length >= width * height * 3 / 2 && width > 1 && height > 1) {
					bitmap = toBitmap(data, width, height, rotation, mirror);
					long sum = 0;
					// Every 16th luma byte is sampled, and multiplying the sum by 16 estimates the
					// full-frame average. Example: 640x480 gives 19200 samples; if each is 100,
					// the sum is 1,920,000, and 1,920,000*16/307,200 = 100.
					for (int i = 0; i < width * height; i += 16) {
						sum += data[i] & 0xff;
					}
					brightness = (int) (sum * 16 / (width * height));
				}
				// The message is posted even when the bitmap is null, so the receiving handler can
				// still request the next frame.
				handler.obtainMessage(what, brightness, 0, bitmap).sendToTarget();
			}
		});
	}

	/**
	 * NV21帧按一半分辨率转成ARGB图片，再旋转到显示方向，前置摄像头左右镜像
	 */
	private static Bitmap toBitmap(byte[] nv21, int width, int height, int rotation, boolean mirror) {
		// Output keeps the luma sample at each even row and column, so a 640x480 frame becomes a
		// 320x240 bitmap. Output row y reads its V,U pair from chroma row y at column 2x.
		int w = width / 2;
		int h = height / 2;
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int luma = nv21[2 * y * width + 2 * x] & 0xff;
				int uv = width * height + y * width + 2 * x;
				int v = (nv21[uv] & 0xff) - 128;
				int u = (nv21[uv + 1] & 0xff) - 128;
				// BT.601 YUV-to-RGB coefficients, with each channel clamped to 0..255.
				int r = Math.max(0, Math.min(255, luma + (int) (1.402f * v)));
				int g = Math.max(0, Math.min(255, luma - (int) (0.344f * u + 0.714f * v)));
				int b = Math.max(0, Math.min(255, luma + (int) (1.772f * u)));
				argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		Bitmap frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		// Rotation is applied before the horizontal flip, so the flip acts on the already rotated,
		// on-screen image.
		matrix.postRotate(rotation);
		if (mirror) {
			matrix.postScale(-1, 1);
		}
		// For a rotation of 90 or 270 the returned bitmap is h wide and w tall.
		return Bitmap.createBitmap(frame, 0, 0, w, h, matrix, false);
	}
}
