/*
 * Takes up to ten face frames from the camera base class, fills four thumbnails as progress, and
 * sends the frames to the server for face comparison. Camera callbacks (onBitmapReady, onDecoded,
 * onCameraReady) post numbered messages to PhotographHandler instead of touching state directly.
 * onFrameCaptured counts frames and works in two phases. Before matched is set, each frame is
 * uploaded alone with matchCallback; after it, frames are queued as Base64 and sent together with
 * batchCallback. When a face is first seen inside faceFrame, a one-shot Timer is scheduled with
 * PhotoCountdownTask. onPause, cancelTimers and resetState cancel it, and resetState returns every
 * counter and flag for a new round.
 */
package com.solvanor.android.ui.activation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.dialog.MessageDialog;
import com.solvanor.android.dialog.UploadPercentDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.FaceBaseActivity;
import com.solvanor.android.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 拍摄活体照片页面
 *
 */
public class ActivationPhotographActivity extends FaceBaseActivity {
	
	static final String TAG = ActivationPhotographActivity.class.getSimpleName();
	 
	/**
	 * Milliseconds. This is the delay given to captureTimer once a face is in the frame.
	 */
	private static int captureTimeout = 10 * 1000; // 活体拍摄倒计时时长
	static int uploadTimeout = 10 * 1000; // 照片上传倒计时时长
	static int frameDelay = 3 * 1000;
			
	private Toast toast; // 显示Toast消息的通知	
	/**
	 * Holds Base64 frames queued after a match; uploadAllPhotos joins them into one
	 * comma-separated string.
	 */
	ArrayList<String> queuedPhotos;
	/**
	 * Set from photo_size_toast1 in both initData and resetState.
	 */
	String sizeToastText;	
	
	// Dialog管理器
	UploadPercentDialog uploadProgressDialog; // 上传进度框
	MessageDialog noPhotoSizeDialog; // 无法获取照片提示框
	MessageDialog uploadFailedDialog; // 上传失败提示框
	
	// 用户信息
	private String userId;
	
	// 界面布局视图	
	@ViewInject(R.id.iv_face_frame)
	ImageView faceFrame;
	
	@ViewInject(R.id.iv1)
	private ImageView photo1Image;
	
	@ViewInject(R.id.ll_photo1)
	LinearLayout photo1Layout;
	
	@ViewInject(R.id.iv_progress1)
	ImageView progress1;
	
	@ViewInject(R.id.iv2)
	private ImageView photo2Image;
	
	@ViewInject(R.id.ll_photo2)
	private LinearLayout photo2Layout;
	
	@ViewInject(R.id.iv_progress2)
	private ImageView progress2;
	
	@ViewInject(R.id.iv3)
	private ImageView photo3Image;
	
	@ViewInject(R.id.ll_photo3)
	private LinearLayout photo3Layout;
	
	@ViewInject(R.id.iv_progress3)
	private ImageView progress3;
	
	@ViewInject(R.id.iv4)
	private ImageView photo4Image;
	
	@ViewInject(R.id.ll_photo4)
	private LinearLayout photo4Layout;
	
	@ViewInject(R.id.iv_progress4)
	private ImageView progress4;	
	
	// 定时器
	Timer captureTimer; // 拍摄定时器
	
	PhotoCountdownTask countdownTask; // 拍摄定时任务
	
	
	boolean timerRunning = false; // 定时器运行标志
	
	int photoCount = 0; // 照片数量	
	
	/**
	 * Changes from 0 to 1 when captureTimer is first scheduled. The checks against 0 keep a second
	 * timer from being created in the same round.
	 */
	int timerStarted = 0; // 定时器启动标志， 用于计时拍照

	// 干扰物检测变量
	
	boolean firstFrame = true; // 第一帧图片标志
	
	boolean frameMatched = false; // 人脸在取景框内
	
	// 本地拍照变量
	boolean matched = false; // 匹配通过
	
	// 上传变量
	private PhotoMatchCallback matchCallback;
	
	/**
	 * Built with 22 in initData and used only for the batch upload; matchCallback is built with 11
	 * and used for single-frame comparison.
	 */
	private PhotoMatchCallback batchCallback;
	
	
	int uploadedCount = 0; // 照片已经上传的数量
	
	int uploadDoneCount = 0; // 照片上传结束的数量
	
	boolean comparisonPassed = false; // 比对通过
	
	boolean noSizeShown = false; // 无法获取照片大小提示状态
	
	Handler handler = new PhotographHandler(this);
	
	/**
	 * 显示过程
	 */
	private void showStep(int step, Bitmap bitmap) {
		// Each step hides the current placeholder layout, shows the bitmap in its thumbnail and
		// reveals the next placeholder with a spinning progress image. Step 4 has no next
		// placeholder and opens the upload progress dialog instead. Any other value does nothing.
		switch(step) {
		case 1:
			photo1Layout.setVisibility(View.GONE);
			photo1Image.setVisibility(View.VISIBLE);
			photo1Image.setImageBitmap(bitmap);
			photo2Layout.setVisibility(View.VISIBLE);			
			rotateView(progress2);
			break;
		case 2:
			photo2Layout.setVisibility(View.GONE);
			photo2Image.setVisibility(View.VISIBLE);
			photo2Image.setImageBitmap(bitmap);
			photo3Layout.setVisibility(View.VISIBLE);
			rotateView(progress3);
			break;
		case 3:
			photo3Layout.setVisibility(View.GONE);
			photo3Image.setVisibility(View.VISIBLE);
			photo3Image.setImageBitmap(bitmap);
			photo4Layout.setVisibility(View.VISIBLE);
			rotateView(progress4);
			break;
		case 4:
			photo4Layout.setVisibility(View.GONE);
			photo4Image.setVisibility(View.VISIBLE);
			photo4Image.setImageBitmap(bitmap);
			showUploadProgress();
			break;
		}
	}
	
	void showNoPhotoSizeDialog(Context context) {
    	// Setting this flag makes onDecoded stop posting frames until resetState clears it. The
    	// left button leads to feedback and the right button to a retake.
    	noSizeShown = true;
		noPhotoSizeDialog = new MessageDialog(this).setInfo(getResources().getString(R.string.no_photo_size_desc))
			.setLeftButton(getResources().getString(R.string.send_feedback), 
				new FeedbackNavigateListener(this))
			.setRightButton(getResources().getString(R.string.rephotograph), 
				new RetryDialogListener(this));
		noPhotoSizeDialog.show();
   }
	
	/**
	 * Before a match, frames 1 to 10 are each uploaded with matchCallback. At frame 11 and later, if
	 * no comparison passed and none is still pending (uploadedCount == uploadDoneCount), the camera
	 * closes and message 7 is sent. After a match, frames up to 10 are queued, and the next frame
	 * closes the camera and sends them as a batch.
	 */
	void onFrameCaptured(Bitmap bitmap) {		
		photoCount++; // 记录照片拍摄数量  
		
		if(!matched) { // 比对阶段
			if(photoCount <= 10) { // 本地拍摄阶段
				System.out.println("上传照片并匹配==========>照片数量：" + photoCount);
				uploadPhoto(bitmap, matchCallback);
			} else {
				if(!comparisonPassed) {
					if(uploadedCount == uploadDoneCount) {
						System.out.println("一张也没有成功，直接跳转视频录制==========>");
						closeCamera();
						handler.sendEmptyMessage(7);
					}
				}
			}
		} else { // 批量上传阶段
			Log.d(TAG, "照片数量=****************=>" + photoCount);
			if(photoCount <= 10) {
				System.out.println("匹配通过，照片汇总==========>");
				queuePhoto(bitmap);
			}else {
				System.out.println("照片批量上传==========>");
				closeCamera();
				uploadAllPhotos();
			}
		}
		
		// Thumbnails change only for frames 1, 4, 7 and 10 (see showStepForCount). Frames after
		// the tenth never change the strip.
		if(photoCount <= 10)
			showStepForCount(bitmap);
	}
	
	
	private void uploadPhoto(Bitmap bitmap, PhotoMatchCallback callback) {
		// The count rises before the request is built, so the tenth upload of a round sends
		// finished = "1" and all earlier ones send "0". The current photoCount goes along as a
		// string, for example "3" for the third frame.
		uploadedCount++;
		
		String imgBase64String = BitmapUtils.bitmapToBase64(bitmap);		
		String finished = "0";
		// 判断是否为最后一张照片
		if(uploadedCount == 10) {
			finished = "1";
		} 
		
		ApiRequests.submitFaceIdentify(this,
			"1", 
			imgBase64String, 
			(photoCount + ""), 
			"0", 
			finished,
			callback);
	}	

	/**
	 * 旋转进度条
	 * @param imageView
	 */
	void rotateView(ImageView imageView) {	
		// Spins the image one full turn per second at constant speed and repeats indefinitely.
		ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0F, 360F);
		anim.setDuration(1000L); // 1s
		anim.setRepeatCount(ValueAnimator.INFINITE);  // 循环
		anim.setInterpolator(new LinearInterpolator());
		anim.start();		
	}
	
	/**
	 * 照片快速存入拍摄列表
	 * @param bitmap
	 */
	private void queuePhoto(Bitmap bitmap) {
		// Encoding happens at capture time, so the batch upload later only joins strings.
		queuedPhotos.add(BitmapUtils.bitmapToBase64(bitmap));
	}
	
	/**
	 * 根据照片数量显示不同的状态流程
	 * @param bitmap
	 */
	private void showStepForCount(Bitmap bitmap) {
		// Maps frame counts 1, 4, 7 and 10 to steps 1 to 4; for example, the fourth frame fills
		// the second thumbnail. Every other count leaves the thumbnails unchanged.
		switch(photoCount) {
			case 1:
				showStep(1, bitmap);
				break;
			case 4:
				showStep(2, bitmap);
				break;
			case 7:
				showStep(3, bitmap);
				break;
			case 10:
				showStep(4, bitmap);
				break;
		}
	}
	
	
	/**
	 * 显示Toast消息，复用同一个Toast
	 * @param text 显示的toast文本内容
	 */
	private void showReusedToast(String text) {
		// One Toast instance is kept and only its text is replaced, so repeated messages do not
		// queue up behind each other.
		if (toast == null) {
			toast = Toast.makeText(this, text, 2000);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
		
	/**
     * 数据初始化方法
     */
    private void initData() {
    	userId = User.getInstance().getLlh();

    	matchCallback = new PhotoMatchCallback(this, 11);
    	batchCallback = new PhotoMatchCallback(this, 22);
    	queuedPhotos = new ArrayList<String>();    	

    	sizeToastText = getResources().getString(R.string.photo_size_toast1);
    	
    	// Uses the camera id passed in the intent, falling back to the base class's getCameraId()
    	// when the extra is absent.
    	cameraId = getIntent().getIntExtra("cameraId", getCameraId());
    }
    
    /**
     * 批量上传照片信息
     */
    private void uploadAllPhotos() {
    	// A null or empty queue sends no request, so batchCallback is not invoked.
    	if(queuedPhotos == null || queuedPhotos.size() <= 0) {   		
    		return;
    	}  	    
    	// Inserts a comma only between items, so three photos A, B and C become "A,B,C" with no
    	// trailing comma.
    	StringBuffer photoBuf = new StringBuffer();
    	for(int i = 0; i < queuedPhotos.size(); i++) {
    		photoBuf.append(queuedPhotos.get(i));
    		if(i < queuedPhotos.size() - 1) {
    			photoBuf.append(",");
    		}
    	}
    	ApiRequests.uploadPhoto(this, 
    		photoBuf.toString(), 
    		"0", 
    		"1", 
    		batchCallback);
    }
	
    /**
     * 显示上传失败提示框，并添加按键监听
     */
    final void showUploadFailedDialog() {
        // The progress dialog is dismissed and cleared first so that it does not stay on screen
        // beneath the failure dialog. The left button goes home and the right button confirms a
        // retake.
        if(uploadProgressDialog != null) {
        	uploadProgressDialog.dismissDialog();
        	uploadProgressDialog = null;
        }
        
        uploadFailedDialog = new MessageDialog(this);
        uploadFailedDialog.setInfo(getResources().getString(R.string.upload_failed_imgs))
                .setLeftButton(getResources().getString(R.string.back_to_home), 
                		new MainNavigateListener(this))
                .setRightButton(getResources().getString(R.string.rephotograph), 
                		new RetakeConfirmListener(this))
                	.show();
    }
	
    /**
     * 重置拍摄标志，开始自动拍摄
     */
    final void resetState() {
    	// Expects captureTimer to have been created by onBitmapReady, since cancel is called on it
    	// without a check.
    	sizeToastText = getResources().getString(R.string.photo_size_toast1);
		noSizeShown = false;
		matched = false;
		photoCount = 0;
		timerStarted = 0;
		captureTimer.cancel();
		timerRunning = false;
		firstFrame = true;
		
		// Setting frameMatched true with photoCount 0 and noSizeShown false lets onDecoded pass
		// frames on straight away, without waiting for onBitmapReady to find the face again.
		frameMatched = true;
		uploadedCount = 0;
		uploadDoneCount = 0;
			    						
		photo1Image.setImageBitmap(null);
		photo2Image.setImageBitmap(null);
		photo3Image.setImageBitmap(null);
		photo4Image.setImageBitmap(null);
		
		photo1Layout.setVisibility(View.GONE);
		photo2Layout.setVisibility(View.GONE);
		photo3Layout.setVisibility(View.GONE);
		photo4Layout.setVisibility(View.GONE);		
	}
    
    /**
     * 取消拍摄定时器
     */
    final void cancelTimers() {
    	// The timerRunning guard means cancel runs only while a scheduled timer is live, and the
    	// flag is cleared first.
    	if(timerRunning) {
    		timerRunning = false;
    		captureTimer.cancel();
    	}
    }
    
    /**
     * 隐藏已拍摄的照片，重新拍摄时从占位图开始
     */
    final void clearPhotoViews() {
    	// Only hides the thumbnail images; resetState separately clears their bitmaps and hides
    	// the placeholder layouts.
    	photo1Image.setVisibility(View.GONE);
    	photo2Image.setVisibility(View.GONE);
    	photo3Image.setVisibility(View.GONE);
    	photo4Image.setVisibility(View.GONE);
    }
    
    private void showUploadProgress() {
    	// Opened by showStep when the fourth thumbnail is filled.
    	uploadProgressDialog = new UploadPercentDialog(this, null, 
				getResources().getString(R.string.uploading), 
				getResources().getString(R.string.photo_upload_success));
    	
    	uploadProgressDialog.show();
	}
    
	@Override
    public void onDecoded(double res, Bitmap data, int status) {
		super.onDecoded(res, data, status);
		// 上传失败后不能再比对了，只能重新拍摄
		if(frameMatched && (photoCount <= 10) && !noSizeShown) { // 匹配到人脸状态并且照片数在规定数量以内
			handler.obtainMessage(4, data).sendToTarget();
		}
    }
    
    @Override
    public void onBitmapReady(Bitmap bitmap, Rect faceRect) {
      super.onBitmapReady(bitmap, faceRect);
		// When the face is outside the frame and no timer has started, frameMatched is cleared and
		// message 0 is posted. Once the timer has started, even an outside face takes the else
		// branch, so frameMatched stays true for the rest of the round.
		if((photoCount <= 10) && firstFrame) { 
			if(!isFaceInFrame(faceRect) && timerStarted == 0) {
				frameMatched = false;
				handler.obtainMessage(0)
					.sendToTarget();
			} else {
				handler.obtainMessage(8).sendToTarget();
				if(timerStarted == 0) { // 开始计时
					timerStarted = 1;
					captureTimer = new Timer(); // 拍照人脸配框定时器
					countdownTask = new PhotoCountdownTask(this, 1); // 拍照倒计时
					// A one-shot schedule: PhotoCountdownTask runs once, captureTimeout (10 000
					// ms) after the face is first found in the frame.
					captureTimer.schedule(countdownTask, captureTimeout); // 10s

					timerRunning = true;
				}
				frameMatched = true;
				handler.obtainMessage(3)
					.sendToTarget();
			}
		}
    }
    
    /**
     * 判断人脸是否在取景框内
     * @param rect 人像区域
     * @return 人像区域是否在取景框内
     */
   public boolean isFaceInFrame(Rect rect) {
	   // The check is strict, so a face rectangle touching the frame edge counts as outside. With
	   // faceFrame at (100, 200) and size 400x500, left must be above 100 and right below 500. The
	   // face rectangle must use the same window coordinates as getLocationInWindow.
	   int left = rect.left;
	   int top = rect.top;
	   int right = rect.right;
	   int bottom = rect.bottom;	    
	    
	   // 指定取景框范围的参数  
	   int frameLeft = 0;
	   int frameTop = 0;
	   int frameWidth = 0; // 取景框宽度
	   int frameHeight = 0; // 取景框高度	   
	   
	   // 取景框位置距离左上角的绝对坐标
	   int[] faceFrameXY = new int[2];
	   faceFrame.getLocationInWindow(faceFrameXY); // 获取到取景框的位置
	   frameLeft = faceFrameXY[0];
	   frameTop = faceFrameXY[1];
	   
	   // 取景框的宽度和高度
	   frameWidth = faceFrame.getWidth();
	   frameHeight = faceFrame.getHeight();

	   if(left > frameLeft && right < frameLeft + frameWidth &&
		   top > frameTop && bottom < frameTop + frameHeight) {
		   return true;
	   }
	   return false;
   }
   
    @Override
    public void onCameraReady() {
    	super.onCameraReady();
    	// Message 9 tells the handler the camera is ready.
    	handler.obtainMessage(9).sendToTarget();
    }
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_photograph);
		ViewUtils.inject(this);
		initData();		
	}

   @Override
	protected void onDestroy() {
		super.onDestroy();
	}
     

    @Override
	protected void onPause() {
		super.onPause();
		// Same effect as cancelTimers, so a countdown does not fire while the screen is paused.
		if(timerRunning) { // 如果照片拍摄定时器正在运行，则取消
			timerRunning = false;
			captureTimer.cancel();
		}
	}
    
    @Override
    public void onBackPressed() {}
}
