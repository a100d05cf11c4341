/*
 * Runs the camera preview screen used to take face photos. onCreate sets up CameraManager and
 * reads the current camera id. onResume attaches a surface callback the first time, or calls
 * surfaceCreated directly on later resumes. onPause releases the handler and the camera, and
 * onStop stops the handler and finishes the screen, so each visit starts fresh. startShooting and
 * resetShootingUi switch between the waiting and shooting layouts. Temporary images named
 * "modelPhoto" plus a number are removed through ImageFileCache, and goToModeling moves on to the
 * result screen.
 */
package com.solvanor.android.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.camera.handler.PhotoHandler;
import com.solvanor.android.dialog.UploadProgressCallback;
import com.solvanor.android.dialog.UploadProgressDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.ImageFileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelPhotographActivity extends ActivationStepActivity {
	static final String TAG = ModelPhotographActivity.class.getSimpleName();

	@ViewInject(R.id.sv_preview)
	private SurfaceView previewView;
	@ViewInject(R.id.btn_switch_camera)
	private Button switchButton;
	@ViewInject(R.id.tv_state_desc)
	private TextView stateDescView;
	@ViewInject(R.id.rl_show_btn)
	private RelativeLayout bottomButtonsLayout;
	@ViewInject(R.id.btn_start_shooting)
	private Button shootButton;
	@ViewInject(R.id.ll_show_pic)
	private LinearLayout picsLayout;
	@ViewInject(R.id.iv1)
	private ImageView firstPicView;
	@ViewInject(R.id.iv2)
	private ImageView secondPicView;
	@ViewInject(R.id.iv3)
	private ImageView thirdPicView;

	// 网络请求回调接口
	private InfoResponseHandler requestCallback = new ModelPhotographResponseHandler(this, this);
	private UploadProgressDialog loadingDialog;
	private UploadProgressCallback loadingListener;

	// 图片临时文件存储器
	private ImageFileCache imageFileManager;
	/**
	 * Replaced with an empty list on every resume.
	 */
	List<String> picList;
	// 摄像头相关参数
	private SurfaceHolder surfaceHolder;
	private ModelPhotographSurfaceCallback surfaceCallback;
	/**
	 * Assigned outside this class's shown methods; it is null after onPause or onStop until it is
	 * set again.
	 */
	PhotoHandler handler;
	private int picCount = 0;
	/**
	 * -1 until initCamera reads the id from CameraManager.
	 */
	int cameraId = -1;
	// 拍摄状态
	private boolean shooting = false;
	private String userLlh;

	/**
	 * Open failures are swallowed, so the caller goes on to start the preview without any signal
	 * that the camera is missing.
	 */
	void openCamera(SurfaceHolder holder, int cameraId) {
		try {
			CameraManager.getInstance().openCamera(holder, cameraId);
		} catch (IOException e) {
			// 打开摄像头失败时忽略
		} catch (RuntimeException e) {
			// 打开摄像头失败时忽略
		}
	}

	private void initCamera() {
		userLlh = User.getInstance().getLlh();
		imageFileManager = new ImageFileCache();
		CameraManager.init(getApplication());
		// With a single camera there is nothing to switch to, so the button is hidden.
		if (Camera.getNumberOfCameras() == 1) {
			switchButton.setVisibility(View.GONE);
		}
		cameraId = CameraManager.getInstance().getCameraId();
	}

	/**
	 * Removes the files from "modelPhoto" + picCount down to "modelPhoto1". For example, picCount
	 * 3 removes modelPhoto3, modelPhoto2 and modelPhoto1, and 0 removes nothing.
	 */
	final void deleteTempPics() {
		for (int count = picCount; count > 0; count--) {
			imageFileManager.removeCacheFiles("modelPhoto" + count);
		}
	}

	/**
	 * May return null while the screen is paused or stopped.
	 */
	public Handler getHandler() {
		return handler;
	}

	final void releaseLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissDialog();
			loadingDialog = null;
		}
	}

	/**
	 * Returns to the waiting layout. The shoot button stays disabled until setShootEnabled(true)
	 * is called.
	 */
	final void resetShootingUi() {
		bottomButtonsLayout.setVisibility(View.VISIBLE);
		shootButton.setEnabled(false);
		picsLayout.setVisibility(View.GONE);
		firstPicView.setImageBitmap(null);
		secondPicView.setImageBitmap(null);
		thirdPicView.setImageBitmap(null);
		switchButton.setVisibility(View.VISIBLE);
		stateDescView.setText(R.string.photograph);
		shooting = false;
	}

	public void setShootEnabled(boolean isEnabled) {
		shootButton.setEnabled(isEnabled);
	}

	final void goToModeling() {
		Bundle bundle = new Bundle();
		// showFlag 1 selects the modeling-success layout in ModelingCompleteActivity.
		bundle.putInt("showFlag", 1);
		openActivityAndFinish(ModelingCompleteActivity.class, bundle);
	}

	@OnClick(R.id.iv_title_bar_back)
	public void backToLast(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_photograph);
		ViewUtils.inject(this);
		initCamera();
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissDialog();
			loadingDialog = null;
		}
		loadingListener = null;
		// surfaceHolder is assigned on the first onResume.
		surfaceHolder.removeCallback(surfaceCallback);
		surfaceHolder = null;
		surfaceCallback = null;
		imageFileManager = null;
		super.onDestroy();
	}

	// 页面不可见时手动关闭预览并释放摄像头
	@Override
	protected void onPause() {
		super.onPause();
		// 释放无用资源
		if (handler != null) {
			handler.release();
			handler = null;
		}
		// The camera is released on every pause so other apps can use it, and opened again in
		// onResume.
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		picList = new ArrayList<String>();
		// A pause that did not stop the screen (onStop finishes it) leaves the surface in place, so
		// no new surfaceCreated comes: the camera and handler released in onPause return here.
		if (surfaceCallback != null) {
			surfaceCallback.surfaceCreated(surfaceHolder);
			return;
		}
		surfaceCallback = new ModelPhotographSurfaceCallback(this);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		// 将预览View设置为PUSH_BUFFERS类型.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keeps the display awake while the screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler.stop();
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Leaving the screen ends it, so the next entry goes through onCreate and a new surface
		// callback again.
		finish();
	}

	@OnClick(R.id.btn_start_shooting)
	public void startShooting(View view) {
		// 切换到拍摄状态
		bottomButtonsLayout.setVisibility(View.GONE);
		picsLayout.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.GONE);
		stateDescView.setText(R.string.in_shooting);
		shooting = true;
	}

	@OnClick(R.id.btn_switch_camera)
	public void switchCamera(View view) {
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().release();
		// Only the two facing ids toggle. Any other id, such as -1, leaves the camera released
		// before startPreview.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			openCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK);
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		} else if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			openCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_FRONT);
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		CameraManager.getInstance().startPreview();
		// Requires handler to be set; onResume sets it again after onPause.
		handler.sendEmptyMessage(R.id.recheck_face);
	}
}
