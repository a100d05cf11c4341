/*
 * Drives a loop on the UI thread with CameraManager: request one frame, handle it in
 * handleMessage, then request the next while running. Each frame goes through a skin-colour blob
 * detector, findFaces, and the results reach the activity through its callbacks. handleMessage and
 * its helpers share the running flag, the decode id and the action-tracking fields; report and
 * stopDecode end the loop, and requestDecode restarts it. PhotoHandler also uses findFaces and
 * Face.
 */
package com.solvanor.android.camera;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.ui.base.FaceBaseActivity;

import java.util.List;

/**
 * 预览帧解码器：在界面线程上逐帧取单帧预览画面，查找人脸并回调FaceBaseActivity。
 * check_environment模式先检查光线和人脸个数（onCameraEvent 1光线 2多张人脸 3内存，
 * 通过时onCameraClosed），之后与decode模式一样报告人脸位置（onBitmapReady）；
 * decode模式还每秒交出一张人脸照片（onDecoded），并按getDecodeFormats的动作顺序
 * 检查头部动作（onCameraSize：0通过 1超时，第二个参数为动作序号）。
 */
public final class CaptureHandler extends Handler {
	/**
	 * Size of the array passed to findFaces; blobs beyond the third are not recorded, so count
	 * never exceeds 3.
	 */
	private static final int MAX_FACES = 3;
	/** 平均亮度低于此值视为光线不足 */
	private static final int MIN_BRIGHTNESS = 40;
	/**
	 * Minimum milliseconds between two onDecoded photos.
	 */
	private static final long DECODE_INTERVAL = 1000;
	/**
	 * Milliseconds an action may take before it is reported as timed out.
	 */
	private static final long ACTION_TIMEOUT = 5000;

	private FaceBaseActivity activity;
	private int decodeId;
	private boolean running;
	private boolean environmentChecked;
	private long lastDecoded;
	// 当前动作序号、动作开始时的人脸中心和时间
	private int actionIndex;
	private PointF actionStart;
	private long actionTime;

	public CaptureHandler(FaceBaseActivity activity, int decodeId) {
		this.activity = activity;
		// The frame loop is started before the activity is told the camera is ready.
		requestDecode(decodeId);
		activity.onCameraReady();
	}

	/**
	 * 重新开始取帧
	 */
	public void requestDecode(int decodeId) {
		this.decodeId = decodeId;
		running = true;
		CameraManager.getInstance().requestPreviewFrame(this, decodeId);
	}

	public void stopDecode() {
		running = false;
		// This drops frames already queued for this id. A one-shot callback still pending in the
		// camera posts later but is ignored, because running is false.
		removeMessages(decodeId);
	}

	public void release() {
		stopDecode();
		activity = null;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with another id are ignored, so after requestDecode switches modes any stale
		// frames are dropped.
		if (!running || msg.what != decodeId) {
			return;
		}
		if (msg.obj != null && activity.isDecodeEnabled()) {
			try {
				decode((Bitmap) msg.obj, msg.arg1);
			} catch (OutOfMemoryError e) {
				report(3);
			}
		}
		// 回调中可能已关闭摄像头或停止解码
		if (running) {
			CameraManager.getInstance().requestPreviewFrame(this, decodeId);
		}
	}

	private void report(int code) {
		// Every event ends the loop; the activity must call requestDecode to start again.
		running = false;
		activity.onCameraEvent(code);
	}

	private void decode(Bitmap frame, int brightness) {
		Face[] faces = new Face[MAX_FACES];
		int count = findFaces(frame, faces);
		// The environment check runs once per handler. After it passes, check_environment frames
		// go on to the face reporting below.
		if (decodeId == R.id.check_environment && !environmentChecked) {
			if (brightness < MIN_BRIGHTNESS) {
				report(1);
			} else if (count > 1) {
				report(2);
			} else {
				environmentChecked = true;
				activity.onCameraClosed();
			}
			return;
		}
		// With no face, onCameraReady is called instead of onBitmapReady, and the action tracking
		// is left as it was.
		if (count == 0) {
			activity.onCameraReady();
			return;
		}
		PointF mid = faces[0].mid;
		float eyes = faces[0].eyes;
		activity.onBitmapReady(frame, toWindow(frame, mid, eyes));
		// A callback above may have stopped the loop; if so, nothing more is done with this frame.
		if (decodeId != R.id.decode || !running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (now - lastDecoded >= DECODE_INTERVAL) {
			lastDecoded = now;
			// This is the distance in bitmap pixels from the face centre to the frame centre.
			// Example: on a 320x240 frame, a centre at (200,120) gives 40.
			double distance = Math.hypot(mid.x - frame.getWidth() / 2f, mid.y - frame.getHeight() / 2f);
			activity.onDecoded(distance, frame, actionIndex);
		}
		if (running) {
			checkAction(mid, eyes, now);
		}
	}

	/**
	 * 动作检查：人脸中心朝提示方向（1上 2右 3下 4左）移动超过半个眼距即通过
	 */
	private void checkAction(PointF mid, float eyes, long now) {
		List<Integer> actions = activity.getDecodeFormats();
		// The first frame of each action only records the starting point and time.
		if (actionStart == null) {
			actionStart = mid;
			actionTime = now;
			return;
		}
		float dx = mid.x - actionStart.x;
		float dy = mid.y - actionStart.y;
		// actionIndex wraps with the list size, so after the last action the sequence restarts at
		// 0. getDecodeFormats must return a non-empty list.
		int action = actions.get(actionIndex % actions.size());
		// Image y grows downward, so an upward move has a negative dy. Example: with eyes 40, the
		// face must move more than 20 pixels; for action 2, a move from x 100 to x 125 passes.
		boolean done = (action == 1 && -dy > eyes / 2) || (action == 2 && dx > eyes / 2)
				|| (action == 3 && dy > eyes / 2) || (action == 4 && -dx > eyes / 2);
		// Passing and timing out both advance to the next action and clear the start point, and
		// the callback receives the index that was just checked.
		if (done || now - actionTime >= ACTION_TIMEOUT) {
			int index = actionIndex;
			actionIndex = (actionIndex + 1) % actions.size();
			actionStart = null;
			activity.onCameraSize(done ? 0 : 1, index);
		}
	}

	/**
	 * 人脸区域换算成窗口坐标
	 */
	private Rect toWindow(Bitmap frame, PointF mid, float eyes) {
		// Without the preview view, the rect stays in bitmap pixels with no window offset.
		View preview = activity.findViewById(R.id.preview_view);
		int[] location = new int[2];
		float scaleX = 1f;
		float scaleY = 1f;
		if (preview != null) {
			preview.getLocationInWindow(location);
			scaleX = (float) preview.getWidth() / frame.getWidth();
			scaleY = (float) preview.getHeight() / frame.getHeight();
		}
		// The box reaches one eye distance left, right and up from the centre, and 1.5 down.
		// Example: centre (100,80), eyes 20 and scale 2 give left 160, top 120, right 240, bottom
		// 220, plus the view's offset.
		return new Rect(location[0] + (int) ((mid.x - eyes) * scaleX),
				location[1] + (int) ((mid.y - eyes) * scaleY),
				location[0] + (int) ((mid.x + eyes) * scaleX),
				location[1] + (int) ((mid.y + eyes * 1.5f) * scaleY));
	}

	/**
	 * 人脸：中心点和两眼间距（约为脸宽的0.4）
	 */
	public static final class Face {
		final PointF mid;
		final float eyes;

		Face(PointF mid, float eyes) {
			this.mid = mid;
			this.eyes = eyes;
		}
	}

	/**
	 * 在图片中查找人脸：按肤色标出像素，每个连通的肤色区域够大（不小于图片的1/50）、
	 * 高宽比在0.8到2.5之间、且占满外接矩形的三分之一以上，就算一张人脸
	 *
	 * @return 找到的人脸个数
	 */
	public static int findFaces(Bitmap frame, Face[] faces) {
		int w = frame.getWidth();
		int h = frame.getHeight();
		// Each call allocates two int arrays and one boolean array of w*h.
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		boolean[] skin = new boolean[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
			skin[i] = r > 95 && g > 40 && b > 20 && r - g > 15 && r > b && r - Math.min(g, b) > 15;
		}
		int count = 0;
		// Each pixel is cleared before it is pushed, so it is pushed at most once and a stack of
		// w*h cannot overflow.
		int[] stack = new int[w * h];
		for (int start = 0; start < skin.length; start++) {
			if (!skin[start]) {
				continue;
			}
			// 取出这一连通区域，统计面积和外接矩形
			int top = 0, area = 0, left = w, right = 0, upper = h, lower = 0;
			skin[start] = false;
			stack[top++] = start;
			while (top > 0) {
				int p = stack[--top], x = p % w, y = p / w;
				area++;
				left = Math.min(left, x);
				right = Math.max(right, x);
				upper = Math.min(upper, y);
				lower = Math.max(lower, y);
				// Four neighbours only; -1 marks a neighbour outside the image, so the fill never
				// wraps from one row's end to the next row's start.
				int[] next = { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1 };
				for (int n : next) {
					if (n >= 0 && skin[n]) {
						skin[n] = false;
						stack[top++] = n;
					}
				}
			}
			int bw = right - left + 1, bh = lower - upper + 1;
			// Example on a 320x240 bitmap (76,800 pixels): a blob needs at least 1,536 pixels. A
			// 40x60 box has a height-to-width ratio of 1.5, and a 1,600-pixel blob in it passes,
			// since 1,600 ≥ 800 = 2,400/3.
			if (area * 50 >= w * h && bh * 10 >= bw * 8 && bh * 10 <= bw * 25 && area * 3 >= bw * bh
					&& count < faces.length) {
				faces[count++] = new Face(new PointF(left + bw / 2f, upper + bh / 2f), bw * 0.4f);
			}
		}
		return count;
	}
}
