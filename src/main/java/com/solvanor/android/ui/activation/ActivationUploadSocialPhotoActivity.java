/*
 * Lets the user pick a social card image and upload it, or skip that step. Tapping the placeholder
 * opens the picker popup, and onActivityResult passes its results on. The image is read back from
 * ImageFileCache under llh plus "socialPhoto". Next step checks the network, shows a wait dialog
 * and sends the base64 image with flag "1". Skip sends an empty image with flag "0". Both requests
 * use the same callback handler. Interrupt and recovery flags go through instance state, and with
 * them the preview is rebuilt from the cache.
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
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.dialog.WaitDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ExitRemindActivity;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.ImageFileCache;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.view.ImagePickerPopup;

public class ActivationUploadSocialPhotoActivity extends ExitRemindActivity {

	/* uilog日志 */
	static final String TAG = ActivationUploadSocialPhotoActivity.class
			.getSimpleName();
	/**
	 * The user's llh, read once in initData; it prefixes the cache key.
	 */
	String userLlh;
	@ViewInject(R.id.ll_parent)
	private LinearLayout parentLayout;
	@ViewInject(R.id.ll_background)
	private LinearLayout backgroundLayout;
	@ViewInject(R.id.iv_social_photo)
	private ImageView socialPhotoView;
	@ViewInject(R.id.btn_next)
	private Button nextButton;
	private ImagePickerPopup chooseDialog;
	private SocialPhotoListener pickerListener;
	private WaitDialog loadingDialog;
	ImageFileCache photoCache;
	/**
	 * Loaded in onCreate and onRestoreInstanceState; restoreInterruptState reads them and then
	 * clears both.
	 */
	private boolean wasInterrupted = false;
	private boolean beRecovered = false;
	/**
	 * One handler serves both the upload and the skip request.
	 */
	private InfoResponseHandler uploadListener = new SocialPhotoUploadCallback(this, this);

	/**
	 * Unlike the ID screen, this setter also drives the next button: enabled only while an image
	 * is shown.
	 */
	void setSocialPhotoPreview(Bitmap socialPhoto) {
		if (socialPhoto != null) {
			backgroundLayout.setVisibility(View.GONE);
			socialPhotoView.setVisibility(View.VISIBLE);
			socialPhotoView.setImageBitmap(socialPhoto);
			nextButton.setEnabled(true);
		} else {
			backgroundLayout.setVisibility(View.VISIBLE);
			socialPhotoView.setVisibility(View.GONE);
			nextButton.setEnabled(false);
		}
	}

	/**
	 * Takes the launching intent's extras. A restore runs when the extra or beRecovered is set;
	 * both flags are then cleared. A missing cached image leaves the placeholder in place.
	 */
	private void restoreInterruptState(Bundle savedInstanceState) {
		wasInterrupted = savedInstanceState.getBoolean("isinterRupt");
		if (wasInterrupted || beRecovered) {
			wasInterrupted = false;
			beRecovered = false;
			Bitmap socialPhoto = loadSocialPhoto();
			if (socialPhoto != null) {
				setSocialPhotoPreview(socialPhoto);
			}
		}
	}

	private void initData() {
		userLlh = User.getInstance().getLlh();
		photoCache = new ImageFileCache();
		pickerListener = new SocialPhotoListener(this);
		// The picker is built with cropping off and rotation checking on, with pickerListener
		// receiving the chosen image.
		chooseDialog = new ImagePickerPopup(this, this, SystemUtils.optionPicFile,
				pickerListener);
		chooseDialog.setCropEnabled(false);
		chooseDialog.setCheckRotation(true);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			restoreInterruptState(extras);
		}
	}

	private Bitmap loadSocialPhoto() {
		// Key example: llh "A1" gives "A1socialPhoto". ActivationVerifyActivity deletes this same
		// key.
		return photoCache.getBitmap(userLlh + "socialPhoto");
	}

	/**
	 * The image is reloaded from the cache. If it is gone, the dialog opened by nextStep is closed
	 * here. Otherwise it stays open until the response is handled.
	 */
	private void uploadSocialPhoto() {
		Bitmap socialBitmap = loadSocialPhoto();
		if (socialBitmap != null) {
			String socialBase64 = BitmapUtils.bitmapToBase64(socialBitmap);
			ApiRequests.sendCardPhoto(this, uploadListener, socialBase64, "1");
		} else {
			dismissLoading();
			Log.e(TAG, "获取图片失败");
			showMessage("获取图片失败");
		}
	}

	/**
	 * The reference is cleared only when the dialog was showing, so repeated calls do nothing.
	 */
	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void gotoVerify() {
		Bundle bundle = new Bundle();
		// ActivationVerifyActivity reads activationKey into its activationFlag, and 1 selects its
		// success page.
		bundle.putInt("activationKey", 1);
		openActivityAndFinish(ActivationVerifyActivity.class, bundle);
	}

	@Override
	protected void initViews() {
		super.initViews();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isinterRupt", true);
		openActivityAndFinish(ActivationUploadHoldIDPhotoActivity.class, bundle);
	}

	/**
	 * 退出操作
	 * 
	 * @param view
	 */
	@Override
	@OnClick(R.id.iv_back)
	public void backTolast(View view) {
		super.backTolast(view);
	}

	/**
	 * 选择社保卡图片的操作
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_background)
	public void choosedSocialPhoto(View view) {
		chooseDialog.show(parentLayout);
	}

	/**
	 * 下一步操作
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_next)
	public void nextStep(View view) {
		// The network is checked before the dialog is created, so the offline branch has no dialog
		// to close.
		if (ConnectionChecker.isOnline(this)) {
			loadingDialog = new WaitDialog(ActivationUploadSocialPhotoActivity.this,
					null, getResources().getString(R.string.uploading));
			loadingDialog.show();
			uploadListener.setDialogShow(false);
			uploadSocialPhoto();
		} else {
			showMessage(R.string.internet_error);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		chooseDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Bundle keys are case-sensitive: saved state here uses "isInterRupt", while
			// restoreInterruptState reads "isinterRupt" from the intent extras.
			wasInterrupted = savedInstanceState.getBoolean("isInterRupt");
			beRecovered = savedInstanceState.getBoolean("isBeRecovery");
		}
		setContentView(R.layout.activity_upload_social_photo);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public void onDestroy() {
		// The popup and loading dialog are released only if still showing.
		if (chooseDialog != null && chooseDialog.isShowing()) {
			chooseDialog.dismiss();
			chooseDialog = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		pickerListener = null;
		photoCache = null;
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		wasInterrupted = savedInstanceState.getBoolean("isInterRupt");
		beRecovered = savedInstanceState.getBoolean("isBeRecovery");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isInterRupt", wasInterrupted);
		// isBeRecovery is always written true, so a recreated instance starts with beRecovered
		// set.
		outState.putBoolean("isBeRecovery", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 执行跳过按钮调用的方法
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_skip)
	public void skipStep(View view) {
		// Skip sends an empty image string with flag "0", where a real upload sends flag "1". It
		// opens no loading dialog.
		if (ConnectionChecker.isOnline(this)) {
			ApiRequests.sendCardPhoto(this, uploadListener, "", "0");
		} else {
			showMessage(R.string.internet_error);
		}

	}
}
