/*
 * Runs the video-recording step of activation. It reads the camera id, flow flag (goFlag),
 * interrupt flag and comparison result from the launching intent. It then shows either a
 * camera-switch dialog or a wait dialog, and in the wait-dialog case it posts a delayed message 0
 * carrying the camera id to its VideoHandler. Each pack starts recording, plays one action from a
 * randomly ordered list and schedules a VideoTimerTask every five seconds. uploadVideo reads the
 * stored mp4, splits it into 1 MiB packs and hands them to VideoUploader. onUploadSuccess and
 * onUploadFailed choose the next screen from goFlag, comparisonPassed and the user's model type.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.camera.preview.CameraPreviewView;
import com.solvanor.android.dialog.SwitchCameraDialog;
import com.solvanor.android.dialog.UploadPercentDialog;
import com.solvanor.android.dialog.WaitDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.authentication.AuthenticationVerifyLimitFailedActivity;
import com.solvanor.android.utils.ActionPromptHelper;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.UploadListener;
import com.solvanor.android.utils.VideoUploader;
import com.solvanor.android.view.AnimationImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * 人脸图片上传后显示视频录制流程时界面
 */
public class ActivationVideoActivity extends ActivationStepActivity {
	private static final String TAG = ActivationVideoActivity.class.getSimpleName();

	/**
	 * Filled by ViewUtils.inject in onCreate, so these view fields stay null until injection has
	 * run.
	 */
	@ViewInject(R.id.iv_number)
	ImageView numberImage;

	@ViewInject(R.id.lv_init)
	LinearLayout initLayout;

	@ViewInject(R.id.aniv_actio_show)
	AnimationImageView actionAnimView;

	// 展示动作的文本框
	@ViewInject(R.id.tv_action_desc)
	private TextView actionDescText;
	// 摄像头预览界面
	CameraPreviewView cameraView;
	// 用户登录LLH
	private String userLlh;
	// 当前动作索引
	int packIndex = 0;

	//是否在录制中
	private boolean recording = false;
	/**
	 * Set false in onPause and never set back here, because the activity finishes straight after.
	 */
	boolean active = true;
	// cpu唤醒和屏幕保持亮着
	private PowerManager.WakeLock wakeLock = null;
	// 当前录制的视频压缩包文件流
	private List<byte[]> videoPacks;
	// 随机的动作编号
	List<Integer> actionOrder;
	// 录制开始时间标记
	String timeTag;
	// 进度条提示框
	private UploadPercentDialog uploadDialog;
	// 上传回调接口
	private UploadListener uploadCallback;
	// 正在显示提示的等待框
	WaitDialog initDialog;
	// 每5秒执行一次的计时器
	Timer actionTimer;
	// 摄像头编号
	private int cameraId;
	// 是否比对通过
	private boolean comparisonPassed;
	// 流程标记
	private String goFlag  = "0";
	// 倒计时器
	VideoCountdownTimer countdownTimer;
	// 动作提示帮助类
	ActionPromptHelper actionDisplayHelper;
	// 异步处理类
	Handler handler = new VideoHandler(this);
	// 定时任务
	private VideoTimerTask actionTask;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Cached to build the goFlag + LLH file-name prefix used by resolveVideoDir and
		// uploadVideo.
		userLlh = User.getInstance().getLlh();
		// The action order is drawn once per screen. beginNextPack reads it at packIndex - 1, so
		// the first pack plays actionOrder.get(0).
		actionOrder = SystemUtils.randomSequence();
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, and also with no cameraId extra (read as -1), the screen falls
		// back to camera 1.
		if (bundle != null) {
			cameraId = bundle.getInt("cameraId", -1);
			// goFlag becomes "1" only when the extra is exactly "1". Any other value, or none,
			// keeps "0".
			if ("1".equals(bundle.getString("go_flag"))) {
				goFlag = "1";
			}
			interrupted = bundle.getBoolean("isinterRupt");
			comparisonPassed = bundle.getBoolean("comparisonFlag");
		} else {
			cameraId = 1;
		}
		if (cameraId == -1) {
			cameraId = 1;
		}
		// Countdown of 4000 ms that ticks every 500 ms, giving eight ticks.
		countdownTimer = new VideoCountdownTimer(this, 4000, 500);
		// On an interrupted run the toast appears only in the "0" flow. In both flows the user
		// must pick a camera again through the switch dialog.
		if (interrupted) {
			if ("0".equals(goFlag)) {
				showToast(R.string.interrupt_activation, 3000);
			}
			showInterruptDialog();
		} else {
			showInitDialog();
			// The wait dialog stays up for the 3 s delay. The camera id travels in msg.obj for the
			// handler.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = cameraId;
			handler.sendMessageDelayed(msg, 3000);
		}
	}

	/**
	 * 开启摄像头实时采集
	 * @param cameraId 摄像头编号
	 */
	void initCameraView(int cameraId) {
		// Stores the id that was actually opened, so later startRecording calls use the same
		// camera.
		this.cameraId = cameraId;
		cameraView = new CameraPreviewView(this, cameraId);
		((FrameLayout) findViewById(R.id.camera_preview)).addView(cameraView);
		// The helper exists only after this call, which is why onPause and onDestroy check it for
		// null.
		actionDisplayHelper = new ActionPromptHelper(this);
		actionDisplayHelper.setAnimationView(actionAnimView);
		actionDisplayHelper.setInfoView(actionDescText);
	}

	/**
	 * 显示重新切换摄像头的提示框
	 */
	private void showInterruptDialog() {
		SwitchCameraDialog switchDialog = new SwitchCameraDialog(this);
		switchDialog.setCameraSwitchListener(new VideoProgressListener(this));
		switchDialog.show();
	}

	/**
	 * 计算MD5
	 * @param source 编码后的文件流
	 * @return MD5摘要
	 */
	private String computeMd5(String source) {
		return Md5Util.md5(source);
	}

	/**
	 * Left empty so the back key does nothing during recording.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 摄像头切换按钮
	 * @param view
	 */
	public void SwapCamera(View view) {
		cameraView.switchCamera();
	}

	/**
	 * 开始或停止录制预览画面点击事件
	 * @param view
	 */
	public void StopRecord(View view) {
		// The recording flag tracks the toggle so that onPause and onDestroy know whether a stop
		// is needed.
		if (recording) {
			cameraView.stopRecording();
			recording = false;
		} else {
			cameraView.startRecording(cameraId, goFlag);
			recording = true;
		}
	}

	/**
	 * 拍照按钮
	 * @param view
	 */
	public void TakePicture(View view) {
		cameraView.stopRecording();
	}

	/**
	 * 显示初始化等待框
	 */
	final void showInitDialog() {
		initDialog = new WaitDialog(this, null, getResources().getString(R.string.init_whith));
		initDialog.show();
	}

	/**
	 * 初始化录制开始界面并开始动作提示
	 */
	final void beginNextPack() {
		packIndex++;
		initLayout.setVisibility(View.GONE);
		actionDescText.setVisibility(View.VISIBLE);
		// Clears the previous action's text before the next action is shown.
		actionDescText.setText(null);
		cameraView.startRecording(cameraId, goFlag);
		recording = true;
		actionDisplayHelper.playAction(actionOrder.get(packIndex - 1));
		// A new Timer is made for each pack. Its task first runs 5 s after recording starts, then
		// every 5 s.
		actionTimer = new Timer();
		actionTask = new VideoTimerTask(this);
		actionTimer.scheduleAtFixedRate(actionTask, 5000, 5000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ViewUtils.inject so that the @ViewInject ids can be found.
		setContentView(R.layout.activity_activation_video);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops a recording that is still running before the helper and the callback are dropped.
		if (recording) {
			cameraView.stopRecording();
			recording = false;
		}
		if (actionDisplayHelper != null) {
			actionDisplayHelper.stopPlayback();
		}
		uploadCallback = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause ends this screen through finish(), so leaving the app aborts the recording
		// step.
		active = false;
		if (cameraView != null) {
			if (recording) {
				cameraView.stopRecording();
			}
			cameraView.releaseCamera();
		}
		// Releases the lock acquired in onStart.
		wakeLock.release();
		if (initDialog != null) {
			initDialog.dismiss();
		}
		// A packIndex below 4 means fewer than four packs were started. The partial recordings
		// with this flow's prefix are then deleted.
		if (packIndex < 4) {
			deleteVideoFiles();
		}
		if (actionDisplayHelper != null) {
			actionDisplayHelper.release();
		}
		finish();
	}

	private void deleteVideoFiles() {
		String llh = User.getInstance().getLlh();
		String storePath1 = SystemUtils.internalVideoDir;
		String storePath2 = SystemUtils.videoDir;
		// Both directories are cleared because a recording may sit in either one, as
		// resolveVideoDir also assumes.
		FileUtils.deleteFilesWithPrefix(new StringBuilder().append(goFlag).append(llh).toString(), storePath1);
		FileUtils.deleteFilesWithPrefix(new StringBuilder().append(goFlag).append(llh).toString(), storePath2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new dim wake lock is taken on every start, and FLAG_KEEP_SCREEN_ON is also set on the
		// window.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "AEye");
		wakeLock.acquire();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 对视频的当前时间拼接生成视频文件保存的名称
	 * @return 视频保存名称
	 */
	final String getTimeTag() {
		Date date = new Date();
		// Gives a 14-digit stamp from year down to second. Locale.US keeps the digits ASCII.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return df.format(date);
	}

	/**
	 * 获取当前录制视频文件的存储路径
	 * @return 当前录制视频文件的存储路径
	 */
	private String resolveVideoDir() {
		String storePath = null;
		// Looks in the external videoDir first, then in the internal directory. It returns null
		// when neither holds a file starting with goFlag + LLH.
		boolean found = FileUtils.hasFileWithPrefix(SystemUtils.videoDir, new StringBuilder().append(goFlag).append(userLlh).toString());
		if (found) {
			storePath = SystemUtils.videoDir;
		} else {
			found = FileUtils.hasFileWithPrefix(SystemUtils.internalVideoDir, new StringBuilder().append(goFlag).append(userLlh).toString());
			if (found) {
				storePath = SystemUtils.internalVideoDir;
			}
		}
		return storePath;
	}

	/**
	 * 上传视频压缩包文件流到服务端
	 */
	final void uploadVideo() {
		uploadDialog = new UploadPercentDialog(this, null, getResources().getString(R.string.uploading_video), getResources().getString(R.string.video_up_success));
		uploadDialog.show();
		// With goFlag "0" and LLH "123", the path becomes <dir>/0123video.mp4. The MD5 is taken
		// over the Base64 text, not over the raw bytes.
		String videoEncodeStr = FileUtils.readFileBase64(new StringBuilder().append(resolveVideoDir()).append("/")
				.append(goFlag).append(userLlh).append("video.mp4").toString());
		String videoMD5Str = computeMd5(videoEncodeStr);
		System.out.println("videoMD5Str========>" + videoMD5Str);
		try {
			String filePath = new StringBuilder().append(resolveVideoDir()).append("/").append(goFlag).append(userLlh).append("video.mp4").toString();
			// Split with a 1048576-byte (1 MiB) size argument. The list size becomes the stored
			// pack count.
			videoPacks = FileUtils.splitCompressedFile(filePath, 1048576);
		} catch (IOException e) {
			e.printStackTrace();
			EyeLog.logError(TAG, "视频文件拆分转换异常");
			// A video that can't be read goes the way of a failed upload.
			onUploadFailed();
			return;
		}
		// The time tag and pack count are saved before any network call.
		PrefsUtil.putString(settingKey, this, "videoTimeTag", timeTag);
		PrefsUtil.putString(settingKey, this, "videoPackNum", new StringBuilder().append(videoPacks.size()).toString());
		// When offline, the normal failure routing runs first and the network message follows.
		if (ConnectionChecker.isOnline(this)) {
			uploadCallback = new VideoCallbackListener(this);
			VideoUploader uploader = new VideoUploader(this, videoPacks, timeTag, uploadCallback, goFlag);
			uploader.uploadCurrentPack();
		} else {
			onUploadFailed();
			showMessage(R.string.net_error_go_check);
		}
	}

	/**
	 * 上传成功处理
	 */
	final void onUploadSuccess() {
		// goFlag "1" leads to the verify-limit screen. Otherwise a passed comparison completes
		// activation. A failed comparison goes to verify (activationKey 1) for model type "0" or
		// to the failed screen for "1". Any other model type opens nothing.
		EyeLog.logError(TAG, "===视频全部上传成功===>");
		uploadDialog.complete();
		if ("1".equals(goFlag)) {
			openActivityAndFinish(AuthenticationVerifyLimitFailedActivity.class);
		} else {
			EyeLog.logError(TAG, "拍照阶段比对是否通过:" + comparisonPassed);
			if (comparisonPassed) {
				openActivityAndFinish(ActivationCompleteActivity.class);
			} else {
				String modelType = User.getInstance().getModelType();
				if ("0".equals(modelType)) {
					Bundle args = new Bundle();
					args.putInt("activationKey", 1);
					args.putString("go_flag", goFlag);
					args.putBoolean("comparisonFlag", comparisonPassed);
					openActivityAndFinish(ActivationVerifyActivity.class, args);
				} else if ("1".equals(modelType)) {
					openActivityAndFinish(ActivationFailedActivity.class);
				}
			}
		}
	}

	/**
	 * 上传最终失败时处理
	 */
	final void onUploadFailed() {
		// Both branches open ActivationVerifyActivity. Flow "1" passes only go_flag. Flow "0"
		// passes activationKey 2 and the comparison result.
		EyeLog.logError(TAG, "===视频最终上传失败===>");
		uploadDialog.dismissDialog();
		if ("1".equals(goFlag)) {
			Bundle args = new Bundle();
			args.putString("go_flag", "1");
			openActivityAndFinish(ActivationVerifyActivity.class, args);
		} else {
			Bundle args = new Bundle();
			args.putInt("activationKey", 2);
			args.putBoolean("comparisonFlag", comparisonPassed);
			openActivityAndFinish(ActivationVerifyActivity.class, args);
		}
	}
}
