/*
 * Runs the same one-frame-at-a-time loop as CaptureHandler for the model photo screen. Shooting is
 * enabled whenever findFaces sees at least one face in the latest frame. stop halts the loop, and
 * release also drops the activity reference.
 */
package com.solvanor.android.camera.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.camera.CaptureHandler;
import com.solvanor.android.ui.ModelPhotographActivity;

/**
 * 建模拍照的人脸检查：逐帧查找人脸，有人脸时才允许拍摄。
 * 切换摄像头后收到recheck_face消息时重新开始检查。
 */
public final class PhotoHandler extends Handler {
	private ModelPhotographActivity activity;
	private boolean running = true;

	public PhotoHandler(ModelPhotographActivity activity) {
		this.activity = activity;
		CameraManager.getInstance().requestPreviewFrame(this, R.id.decode);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == R.id.decode && msg.obj != null) {
			// One slot is enough, because only whether a face is present matters.
			CaptureHandler.Face[] faces = new CaptureHandler.Face[1];
			activity.setShootEnabled(CaptureHandler.findFaces((Bitmap) msg.obj, faces) > 0);
		}
		// A recheck_face message restarts the loop after a camera switch; any other id lets the
		// loop end here.
		if (msg.what == R.id.decode || msg.what == R.id.recheck_face) {
			CameraManager.getInstance().requestPreviewFrame(this, R.id.decode);
		}
	}

	public void stop() {
		running = false;
		removeMessages(R.id.decode);
	}

	public void release() {
		stop();
		activity = null;
	}
}
