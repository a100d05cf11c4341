/*
 * Lets the user pick a photo of themselves holding an ID card through ImagePickerPopup, shows it,
 * and uploads it when Next is pressed. The upload reads the bitmap back from ImageFileCache under
 * userId + "holdIDPhoto", Base64-encodes it and sends it with ApiRequests.sendIdPhotoHold, and
 * HoldIdUploadCallback handles the response. The saved-state flags isInterrupted and isRecovered
 * decide whether the cached photo is shown again when the activity is recreated.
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

/**
 * 手持身份证拍照界面
 *
 */
public class ActivationUploadHoldIDPhotoActivity extends ExitRemindActivity {
	
	static final String TAG = ActivationUploadHoldIDPhotoActivity.class.getSimpleName();
	
	String userId;	
	
	private boolean isInterrupted = false; // 是否被中断
	
	private boolean isRecovered = false; // 数据是否被恢复

	// 界面布局视图
	@ViewInject(R.id.ll_parent)
	private LinearLayout containerLayout; // 选择图片弹出层依附布局
	
	@ViewInject(R.id.iv_hold_idphoto)
	private ImageView idPhotoImage;
	
	@ViewInject(R.id.ll_background)
	private LinearLayout backgroundLayout;
	
	@ViewInject(R.id.btn_next)
	private Button nextButton;
	
	// 对话框
    private ImagePickerPopup cameraDialog;

    private HoldIdPhotoListener pickListener;
    
    private WaitDialog uploadDialog;    
    
    // Request回调
    private InfoResponseHandler uploadCallback = new HoldIdUploadCallback(this, this);
    
    ImageFileCache photoCache;
    
    /**
     * A null bitmap returns the screen to its empty state with Next disabled, so Next is only
     * enabled while a photo is on screen.
     */
    void showPhoto(Bitmap bitmap) {
    	if(bitmap != null) {
        	backgroundLayout.setVisibility(View.GONE);
        	idPhotoImage.setVisibility(View.VISIBLE);
        	nextButton.setEnabled(true);
        	idPhotoImage.setImageBitmap(bitmap);
        } else {
        	backgroundLayout.setVisibility(View.VISIBLE);
        	idPhotoImage.setVisibility(View.GONE);
        	nextButton.setEnabled(false);
        }
    }
    
    /**
     * If either flag is set, both are cleared and the cached photo is shown. A missing cache entry
     * leaves the screen as it is.
     */
    private void restoreState(Bundle savedInstanceState) {
    	isInterrupted = savedInstanceState.getBoolean("isinterRupt");    	
    	if(isInterrupted || isRecovered) {
    		isInterrupted = false;
    		isRecovered = false;
			Bitmap idPhotoBitmap = loadHoldIdPhoto();
			if(idPhotoBitmap != null) {
				showPhoto(idPhotoBitmap);
			}
    	}
    }

    private void initView() {
    	userId = User.getInstance().getLlh();
    	
    	photoCache = new ImageFileCache();
    	
    	pickListener = new HoldIdPhotoListener(this);   	
    	
    	cameraDialog  = new ImagePickerPopup(this,
                this, SystemUtils.optionPicFile, pickListener);
    	cameraDialog.setCropEnabled(false);
    	cameraDialog.setCheckRotation(true);
    	
    	// 状态恢复
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	restoreState(extras);
        }
    }
    
    // 从缓存中读取手持身份证照片
    private Bitmap loadHoldIdPhoto() {
    	return photoCache.getBitmap(userId + "holdIDPhoto");
    }
    
    /**
     * 上传手持身份证照片
     */
    private void uploadCachedPhoto() {    	
    	// With no cached bitmap nothing is sent: the wait dialog is closed and an error message is
    	// shown.
    	Bitmap bitmap = loadHoldIdPhoto();
    	if(bitmap != null) {
    		String photoBase64 = BitmapUtils.bitmapToBase64(bitmap);
    		ApiRequests.sendIdPhotoHold(this, uploadCallback, photoBase64);
		} else {
			dismissUploadDialog();
			Log.e(TAG, "获取图片失败");
			showMessage("获取图片失败");
		}
    }
    
    final void dismissUploadDialog() {        
        // The reference is cleared only when the dialog was still showing.
        if (uploadDialog != null && uploadDialog.isShowing()) {
        	uploadDialog.dismiss();
        	uploadDialog = null;
        }
    }
    
    final void goToSocialUpload() {
		openActivityAndFinish(ActivationUploadSocialPhotoActivity.class);
    }

    @Override
    protected void initViews() {
    	super.initViews();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isinterRupt", true);
		openActivityAndFinish(ActivationUploadIDPhotoActivity.class, bundle);
    }
    
    @Override
    @OnClick(R.id.btn_left)
	public void backTolast(View view) {
    	super.backTolast(view);
	}
    
    /**
     * 下一步操作
     * @param view
     */
    @OnClick(R.id.btn_next)
    public void nextStep(View view) {
    	// 显示上传提示框
        uploadDialog = new WaitDialog(this, null, getResources().getString(R.string.uploading));        
        uploadDialog.show();

        uploadCallback.setDialogShow(false);
        // Offline, the wait dialog is closed at once and internet_error is shown, so no request is
        // made.
        if(ConnectionChecker.isOnline(this)) { // 有网络连接则发起数据上传请求
        	uploadCachedPhoto();
        } else {
        	dismissUploadDialog();
        	showMessage(R.string.internet_error);
        }
    }
        
    @OnClick(R.id.btn_enter)
    public void uploadHoldIDPhoto(View view) {
    	// The picker popup is shown attached to containerLayout.
    	cameraDialog.show(containerLayout);
    }

    /**
     * 相机拍照后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交由图片选择弹出层处理返回结果
        cameraDialog.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read before initView, so isRecovered is already set when initView calls
        // restoreState.
        if(savedInstanceState != null) {
        	isInterrupted = savedInstanceState.getBoolean("isInterRupt");
        	isRecovered = savedInstanceState.getBoolean("isBeRecovery");
        }
        setContentView(R.layout.activity_upload_hole_idphoto);
        ViewUtils.inject(this);
        initView();
    }
    
    @Override
    public void onDestroy() {
    	// Dialogs are dismissed only while still showing, so none stays attached to a destroyed
    	// window.
    	if(cameraDialog != null && cameraDialog.isShowing()) {
    		cameraDialog.dismiss();
        	cameraDialog = null;
    	}
    	
    	if(uploadDialog != null && uploadDialog.isShowing()) {
    		uploadDialog.dismiss();
    		uploadDialog = null;
    	}
    	
    	pickListener = null;    
    	photoCache = null; // 清空缓存解析对象
        super.onDestroy();
    }
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {		
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so it sets the flags again after restoreState may have cleared
		// them.
		isInterrupted = savedInstanceState.getBoolean("isInterRupt");
		isRecovered = savedInstanceState.getBoolean("isBeRecovery");
	}
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isInterRupt", isInterrupted);
		// Always saved as true, so any recreation from saved state sets isRecovered, and
		// restoreState then shows the cached photo when the intent has extras.
		outState.putBoolean("isBeRecovery", true); // 表示被恢复过
		
		super.onSaveInstanceState(outState);
	}
}
