/*
 * Final review page of activation or authentication. It reads go_flag, activationKey,
 * comparisonFlag, userSts and isinterRupt from the intent and shows one of three page states. It
 * then deletes the cached images of all four upload steps. If a video whose name starts with
 * goFlag plus llh exists in either video directory, reupload splits it into packets and hands them
 * to VideoUploader after registering the record with the server. Otherwise the button leads back
 * to recording. activationFlag survives through instance state and, on destroy, through
 * preferences.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.dialog.UploadPercentDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.authentication.AuthenticationVerifyLimitFailedActivity;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.ImageFileCache;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.UploadListener;
import com.solvanor.android.utils.VideoUploader;

import java.io.IOException;
import java.util.List;

/**
 * 描述：激活、认证审核界面类
 * 
 */
public class ActivationVerifyActivity extends ActivationStepActivity {

	private static final String TAG = ActivationVerifyActivity.class
			.getSimpleName();
	private String goFlag;
	/**
	 * -1 means not yet known. onCreate may restore it from saved state before readArguments, which
	 * takes it from the intent only while it is still -1.
	 */
	private int activationFlag = -1;
	private String userLlh;
	private String nickname;
	private User user;
	/**
	 * Cleared by updateRecordingHint when neither video directory holds a matching file.
	 * reUploadClick then opens recording instead of uploading.
	 */
	private boolean canReupload = true;
	/**
	 * Parsed from the "userSts" string extra; a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private int userStatus = -1;
	private List<byte[]> videoPackets;
	private String videoTag;
	private boolean compareSuccess;
	VideoUploader uploader;
	private UploadListener uploadCallback;
	private UploadPercentDialog uploadDialog;
	@ViewInject(R.id.iv_logo)
	private ImageView logoView;
	@ViewInject(R.id.tv_desc1)
	private TextView desc1View;
	@ViewInject(R.id.tv_desc2)
	private TextView desc2View;
	@ViewInject(R.id.ll_upload_failed)
	private LinearLayout uploadFailedLayout;
	@ViewInject(R.id.btn_reupload)
	private Button reUploadButton;
	@ViewInject(R.id.btn_back_home)
	private Button backHomeButton;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	/**
	 * Receives the response to sendVideoRecord, which uploadVideo sends before the packets.
	 */
	ResultResponseHandler uploadRequestCallback = new VerifyCallback(this, this);
	ResultResponseHandler verifyCallback = new VerifyRetryCallback(this, this);

	/**
	 * 对显示的页面进行初始化
	 */
	private void initPageState() {
		Bundle mBundle = this.getIntent().getExtras();

		// 描述：判断前一个界面传递过来的go_flag，进入该界面
		if (mBundle != null && "1".equals(mBundle.getString("go_flag"))) {
			showReuploadFailedState();
			// 描述：激活操作
		} else if (activationFlag == 1) {
			showActivationSuccessState();
		} else if (activationFlag == 2) {
			showActivationFailedState();
		} else {
			EyeLog.logError(TAG, "获取Flag失败===========>");
		}
	}

	/**
	 * 初始化用户信息和照片信息
	 * 
	 * @param context
	 */
	private void initUserAndPhotos(Context context) {
		user = User.getInstance();
		userLlh = user.getLlh();
		nickname = user.getUserNickname();
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			readArguments(mBundle);
		} else {
			// Without extras, activationFlag stays -1 unless saved state restored it, so
			// initPageState logs an error.
			goFlag = "0";
		}
		// The page state is chosen before the cached images are removed, and after readArguments
		// has set goFlag and activationFlag.
		initPageState();
		// 删除各环节的图片信息
		ImageFileCache photoCache = new ImageFileCache();
		// These keys match the ones the upload screens save and read, e.g. llh "A1" gives
		// "A1socialPhoto".
		photoCache.removeCacheFiles(userLlh + "positivetPhoto");
		photoCache.removeCacheFiles(userLlh + "backPhoto");
		photoCache.removeCacheFiles(userLlh + "holdIDPhoto");
		photoCache.removeCacheFiles(userLlh + "socialPhoto");
	}

	/**
	 * 读取界面传递过来的数据信息
	 * 
	 * @param mBundle
	 */
	private void readArguments(Bundle mBundle) {
		goFlag = mBundle.getString("go_flag");
		if (ResourceUtil.isEmpty(goFlag)) {
			goFlag = "0";
		}
		// A missing or 0 activationKey falls back to the value onDestroy stored in preferences
		// under llh plus "activationSettting", with default 0.
		if (activationFlag == -1) {
			activationFlag = mBundle.getInt("activationKey");
			if (activationFlag == 0) {
				activationFlag = PrefsUtil.getInt(userLlh + "activationSettting", this,
						"activationResultFlag", 0);
			}
		}
		// interrupted is set from the extra; when it is true, a toast is shown for 3000.
		interrupted = mBundle.getBoolean("isinterRupt");
		compareSuccess = mBundle.getBoolean("comparisonFlag");
		EyeLog.logError(TAG, "激活比对是否成功：" + compareSuccess);
		String status = mBundle.getString("userSts");
		if (!ResourceUtil.isEmpty(status)) {
			userStatus = Integer.valueOf(status).intValue();
		}
		if (interrupted) {
			showToast(R.string.interrupt_video, 3000);
		}
	}

	/**
	 * go_flag为1时显示的页面信息
	 */
	private void showReuploadFailedState() {
		titleView.setText(getResources().getString(R.string.title_authentication_audit));
		logoView.setBackgroundResource(R.drawable.logo_authentication_verify_failed);
		uploadFailedLayout.setVisibility(View.VISIBLE);
		updateRecordingHint();
		String descFormat = getResources().getString(R.string.upload_failed_again);
		desc1View.setText(descFormat);
		desc2View.setVisibility(View.GONE);
	}

	/**
	 * 激活失败时显示的界面信息
	 */
	private void showActivationFailedState() {
		logoView.setBackgroundResource(R.drawable.logo_activation_failed);
		uploadFailedLayout.setVisibility(View.VISIBLE);
		updateRecordingHint();
		String descFormat = getResources()
				.getString(R.string.upload_failed_desc1);
		desc1View
				.setText(String.format(
						descFormat,
						ResourceUtil.isEmpty(nickname) ? "" : (nickname + "，")));
		desc2View.setText(R.string.upload_failed_reason_desc1);
	}

	/**
	 * 根据本地是否存在视频文件更新页面录制视频提示语信息
	 */
	private void updateRecordingHint() {
		// Files are matched by the prefix goFlag plus llh, e.g. goFlag "0" and llh "A1" give
		// "0A1". The button changes only when both directories lack a match.
		boolean hasPrimaryVideo =FileUtils.hasFileWithPrefix(SystemUtils.videoDir, goFlag+userLlh);
		boolean hasSecondaryVideo = FileUtils.hasFileWithPrefix(
				SystemUtils.internalVideoDir, goFlag+userLlh);
		if (!hasPrimaryVideo && !hasSecondaryVideo) {
			canReupload = false;
			reUploadButton.setText(R.string.recording);
		}
	}

	/**
	 * 激活流程的成功界面信息
	 */
	private void showActivationSuccessState() {
		logoView.setBackgroundResource(R.drawable.logo_commit_success);
		backHomeButton.setVisibility(View.VISIBLE);
		uploadFailedLayout.setVisibility(View.GONE);
		desc2View.setVisibility(View.GONE);
		String descFormat = getResources().getString(R.string.verify_desc1);
		// The nickname field itself is rewritten to carry a trailing "，" before it is formatted
		// together with "3".
		nickname = ResourceUtil.isEmpty(nickname)?"":(nickname+"，");
		desc1View.setText(String.format(descFormat, nickname,
				"3"));
	}

	/**
	 * 把视频文件分包上传
	 */
	private void uploadVideo() {
		if (ConnectionChecker.isOnline(this)) {
			VerifyDialogListener listener = new VerifyDialogListener(this);
			uploadDialog = new UploadPercentDialog(this, listener, getResources()
					.getString(R.string.uploading_video), getResources()
					.getString(R.string.video_up_success));
			uploadDialog.setCancelable(true);
			uploadDialog.show();
			try {
				// The path is the directory, "/", goFlag, llh and "video.mp4", split into packets
				// of at most 1048576 bytes (1 MiB).
				videoPackets = FileUtils
						.splitCompressedFile(findVideoDirectory()+"/"+goFlag+userLlh+"video.mp4",
								1048576);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "视频文件拆分转换异常");
				// Nothing to upload: the dialog closes as after a failed upload.
				onUploadError();
				return;
			}
			// The tag and packet count come from preferences under settingKey, with defaults ""
			// and "2".
			videoTag = PrefsUtil.getStringWithDefault(settingKey, this,
					"videoTimeTag", "");
			String packNum = PrefsUtil.getStringWithDefault(settingKey,
					this, "videoPackNum", "2");
			uploadRequestCallback.setDialogShow(false);
			// The record request is sent first, then the uploader starts with its current packet;
			// both use the same tag.
			ApiRequests.sendVideoRecord(this, uploadRequestCallback, videoTag,
					packNum);
			uploadCallback = new VerifyCallbackListener(this);
			uploader = new VideoUploader(this, videoPackets, videoTag,
					uploadCallback, goFlag);
			uploader.uploadCurrentPack();
		} else {
			showMessage(R.string.internet_error);
		}
	}
	
	/**
	 * videoDir is checked before internalVideoDir, using the same prefix test as
	 * updateRecordingHint, so when canReupload is true one of them matches.
	 */
	private String findVideoDirectory() {
		if(FileUtils.hasFileWithPrefix(SystemUtils.videoDir, goFlag+userLlh)){
			return SystemUtils.videoDir;
		}else if(FileUtils.hasFileWithPrefix(SystemUtils.internalVideoDir, goFlag+userLlh)){
			return SystemUtils.internalVideoDir;
		}
		return null;
	}

	/**
	 * 完成视频信息的上传
	 */
	final void onUploadFinished() {
		// The dialog completes first. Then go_flag "1" wins, then compareSuccess. After that model
		// type "0" shows the success page in place and "1" opens the failed screen; any other
		// value stays on this page.
		uploadDialog.complete();
		if ("1".equals(goFlag)) {
			openActivityAndFinish(AuthenticationVerifyLimitFailedActivity.class);
		} else if (compareSuccess) {
			openActivityAndFinish(ActivationCompleteActivity.class);
		} else {
			String modelType = User.getInstance().getModelType();
			/** 判断用户的认证类型 */
			if ("0".equals(modelType)) {
				showActivationSuccessState();
			} else if ("1".equals(modelType)) {
				openActivityAndFinish(ActivationFailedActivity.class);
			}
		}
	}

	/**
	 * 关闭上传视频信息的dialog
	 */
	final void onUploadError() {
		// Also used when splitting fails, so the dialog closes whenever nothing can be sent.
		uploadDialog.dismissDialog();
	}

	/**
	 * 点击回到首页使用
	 * 
	 * @param view
	 */
	public void backToHome(View view) {
		openActivityAndFinish(MainActivity.class);
	}

	/**
	 * 标题返回按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_back)
	public void backToLast(View view) {
		openActivityAndFinish(MainActivity.class);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before initUserAndPhotos, so the intent's activationKey is ignored after
			// recreation.
			activationFlag = savedInstanceState.getInt("activationFlag");
		}
		setContentView(R.layout.activity_activation_verify);
		ViewUtils.inject(this);
		initUserAndPhotos(this);
	}

	@Override
	protected void onDestroy() {
		// Persisting the flag lets a later launch with activationKey 0 or no key show the same
		// result.
		PrefsUtil.putInt(userLlh + "activationSettting", this,
				"activationResultFlag", activationFlag);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		activationFlag = savedInstanceState.getInt("activationFlag");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("activationFlag", activationFlag);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 点击重新上传视频
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_reupload)
	public void reUploadClick(View view) {

		// Recording reopens with the same go_flag, so the new video gets the prefix this page
		// looks for.
		if (canReupload) {
			uploadVideo();
		} else {
			Bundle mBundle = new Bundle();
			mBundle.putString("go_flag", goFlag);
			openActivityAndFinish(ActivationVideoActivity.class, mBundle);

		}
	}

}
