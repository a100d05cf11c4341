/*
 * Lets the user pick front and back images of an identity card and upload both in one request.
 * Tapping a placeholder stores the side in chooseType and opens the picker popup, whose results
 * come in through onActivityResult. Images are read back from ImageFileCache under keys made from
 * the user's llh plus a side suffix. Next step shows a wait dialog, checks the network,
 * base64-encodes both cached images and sends them with uploadListener as the callback. Interrupt
 * and recovery flags go through instance state, and when they are set the previews are rebuilt
 * from the cache.
 */
package com.solvanor.android.ui.activation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.dialog.WaitDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ExitRemindActivity;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.ImageFileCache;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.view.ImagePickerPopup;

/**
 * 描述：用户上传证件照类
 * 
 */
public class ActivationUploadIDPhotoActivity extends ExitRemindActivity {

	/* uilog日志 */
	static final String TAG = ActivationUploadIDPhotoActivity.class
			.getSimpleName();
	/**
	 * Both flags are loaded from saved state in onCreate or onRestoreInstanceState;
	 * restoreInterruptState reads them and then clears both.
	 */
	private boolean wasInterrupted = false;
	private boolean beRecovered = false;
	String userLlh;
	@ViewInject(R.id.ll_parent)
	private LinearLayout parentLayout;
	@ViewInject(R.id.ll_positive_photo)
	private LinearLayout positiveLayout;
	@ViewInject(R.id.iv_positive_photo)
	private ImageView positivePhotoView;
	@ViewInject(R.id.ll_back_photo)
	private LinearLayout backLayout;
	@ViewInject(R.id.iv_back_photo)
	private ImageView backPhotoView;
	@ViewInject(R.id.btn_next)
	Button nextButton;
	/**
	 * Set only by the preview setters: true exactly when the last bitmap they were given was
	 * non-null.
	 */
	boolean hasPositivePhoto;
	boolean hasBackPhoto;
	private ImagePickerPopup chooseDialog;
	private IdPhotoListener pickerListener;
	/**
	 * 0 when the front placeholder was tapped, 1 for the back; it is set just before the picker
	 * opens.
	 */
	int chooseType;
	ImageFileCache photoCache;
	private WaitDialog loadingDialog;
	/**
	 * Built as a field initializer, so it exists before onCreate runs and the same handler serves
	 * every upload from this screen.
	 */
	InfoResponseHandler uploadListener = new IdPhotoUploadCallback(this, this);

	/**
	 * A non-null bitmap shows the image and hides the placeholder; null does the reverse. The next
	 * button is not touched here.
	 */
	void setBackPhotoPreview(Bitmap bitmap) {
		if (bitmap != null) {
			backPhotoView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			backPhotoView.setImageBitmap(bitmap);
			hasBackPhoto = true;
		} else {
			backPhotoView.setVisibility(View.GONE);
			backLayout.setVisibility(View.VISIBLE);
			hasBackPhoto = false;
		}
	}

	/**
	 * Called with the launching intent's extras, not with saved state. Either the extra or
	 * beRecovered (already read in onCreate) triggers a refresh from the cache, and both flags are
	 * cleared so the refresh happens once.
	 */
	private void restoreInterruptState(Bundle savedInstanceState) {
		wasInterrupted = savedInstanceState.getBoolean("isinterRupt");
		if (wasInterrupted || beRecovered) {
			wasInterrupted = false;
			beRecovered = false;
			refreshPhotoViews();
		}
	}

	void setPositivePhotoPreview(Bitmap bitmap) {
		if (bitmap != null) {
			positivePhotoView.setVisibility(View.VISIBLE);
			positiveLayout.setVisibility(View.GONE);
			positivePhotoView.setImageBitmap(bitmap);
			hasPositivePhoto = true;
		} else {
			positivePhotoView.setVisibility(View.GONE);
			positiveLayout.setVisibility(View.VISIBLE);
			hasPositivePhoto = false;
		}
	}

	private void initData() {
		userLlh = User.getInstance().getLlh();
		photoCache = new ImageFileCache();
		pickerListener = new IdPhotoListener(this);

		// The picker is built with cropping off and rotation checking on; pickerListener must
		// exist first because it is passed in here.
		chooseDialog = new ImagePickerPopup(this, this, SystemUtils.optionPicFile,
				pickerListener);
		chooseDialog.setCropEnabled(false);
		chooseDialog.setCheckRotation(true);
		Bundle extras = this.getIntent().getExtras();
		// With no intent extras, no refresh happens, even when beRecovered was set from saved
		// state.
		if (extras != null) {
			restoreInterruptState(extras);
		}

	}

	/**
	 * 从缓存读取正反面照片并刷新显示
	 */
	private void refreshPhotoViews() {
		Bitmap positiveBitmap = loadPositivePhoto();
		Bitmap backBitmap = loadBackPhoto();
		setPositivePhotoPreview(positiveBitmap);
		setBackPhotoPreview(backBitmap);
		// The button is enabled only when both images are cached; this method never disables it.
		if (positiveBitmap != null && backBitmap != null) {
			nextButton.setEnabled(true);
		}
	}


	private Bitmap loadBackPhoto() {
		// The key is llh plus a fixed suffix, e.g. llh "A1" gives "A1backPhoto". It must match
		// exactly the key the image was saved under and the key ActivationVerifyActivity deletes.
		return photoCache.getBitmap(userLlh + "backPhoto");
	}

	private Bitmap loadPositivePhoto() {
		return photoCache.getBitmap(userLlh + "positivetPhoto");
	}

	/**
	 * Images are reloaded from the cache rather than taken from the previews. If either is
	 * missing, the loading dialog is closed here. Otherwise it stays open until the response is
	 * handled.
	 */
	private void uploadPhotos() {
		Bitmap positiveBitmap = loadPositivePhoto();
		Bitmap backBitmap = loadBackPhoto();
		if (positiveBitmap != null && backBitmap != null) {
			String positiveBase64 = BitmapUtils.bitmapToBase64(positiveBitmap);
			String backBase64 = BitmapUtils.bitmapToBase64(backBitmap);
			ApiRequests.sendIdPhotoBoth(this, uploadListener,
					positiveBase64, backBase64);
		} else {
			dismissLoading();
			Log.e(TAG, "获取照片信息失败");
			showMessage("获取照片信息失败");
		}
	}

	final void gotoHoldIDPhoto() {
		openActivityAndFinish(ActivationUploadHoldIDPhotoActivity.class);
	}

	/**
	 * 检查进度并关闭旋转框
	 */
	final void dismissLoading() {
		// The reference is cleared only when the dialog was showing, so a second call does
		// nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// 跳转到激活失败的页面
		openActivityAndFinish(ActivationFailedActivity.class);
	}

	/**
	 * 退出按钮
	 * 
	 * @param view
	 */
	@Override
	@OnClick(R.id.iv_back)
	public void backTolast(View view) {
		super.backTolast(view);
	}

	/**
	 * 选择反面照片的操作
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_back_photo)
	public void chooseBackPhoto(View view) {
		chooseType = 1;
		chooseDialog.show(parentLayout);
	}

	/**
	 * 选择正面照片的操作
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_positive_photo)
	public void choosePositivePhoto(View view) {
		chooseType = 0;
		chooseDialog.show(parentLayout);
	}

	/**
	 * 下一步的操作
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_next)
	public void nextStep(View view) {
		// The dialog is shown before the network check, so the offline branch has to dismiss it
		// again.
		loadingDialog = new WaitDialog(ActivationUploadIDPhotoActivity.this, null,
				getResources().getString(R.string.uploading));
		loadingDialog.show();
		uploadListener.setDialogShow(false);
		if (ConnectionChecker.isOnline(this)) {
			uploadPhotos();
		} else {
			dismissLoading();
			showMessage(R.string.internet_error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the picker so it can deliver the chosen image to its listener.
		chooseDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The flags are read before initData, because restoreInterruptState inside it checks
			// beRecovered.
			wasInterrupted = savedInstanceState.getBoolean("isinterRupt");
			beRecovered = savedInstanceState.getBoolean("isBeRecovery");
		}
		setContentView(R.layout.activity_upload_idphoto);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public void onDestroy() {
		// The popup is dismissed and released only if it is still showing.
		if (chooseDialog != null && chooseDialog.isShowing()) {
			chooseDialog.dismiss();
			chooseDialog = null;
		}
		pickerListener = null;
		photoCache = null;
		// Any open loading dialog is closed before the reference is dropped.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		wasInterrupted = savedInstanceState.getBoolean("isinterRupt");
		beRecovered = savedInstanceState.getBoolean("isBeRecovery");
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// isBeRecovery is always written true, so any recreated instance starts with beRecovered
		// set.
		outState.putBoolean("isinterRupt", wasInterrupted);
		outState.putBoolean("isBeRecovery", true);
		super.onSaveInstanceState(outState);
	}

}
