/*
 * Runs a camera preview check before authentication or activation and then sends the user to the
 * next step. onCreate loads the layout, records the caller flag from the extras, shows the
 * SwitchCameraDialog and starts the check, whose countdown task is posted one second later. Camera
 * callbacks from the base class drive the PreviewState field. A ready camera shows the red status
 * unless the state is already NEXT. The first accepted frame moves the state to NEXT with the
 * green status and a delayed restart task. Camera events post an error task after one second. The
 * next button then opens the following screen, chosen from the authentication user status and fail
 * count, or in RESTART reopens the camera and starts the check again.
 */
package com.solvanor.android.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.dialog.ActiveGuideDialog;
import com.solvanor.android.dialog.AuthenticationGuideDialog;
import com.solvanor.android.dialog.MessageDialog;
import com.solvanor.android.dialog.SwitchCameraDialog;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.activation.ActivationPhotographActivity;
import com.solvanor.android.ui.activation.ActivationVideoActivity;
import com.solvanor.android.ui.authentication.RecognizeActivity;
import com.solvanor.android.ui.base.FaceBaseActivity;
import com.solvanor.android.utils.NetworkUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 预览界面.
 */
public class PreviewActivity extends FaceBaseActivity {
	
	PreviewState state;
	/**
	 * Static and public, so the value outlives an instance; startCheck resets it to the
	 * check-environment string each time.
	 */
	public static String statusText="";
	boolean firstActiveHelp=false;
	boolean helpShowing=false;
	@ViewInject(R.id.rl_model_face)
	RelativeLayout faceLayout;//加载动画界面布局
	@ViewInject(R.id.tv_check_info)
	TextView checkInfoText;//加载动画界面相关信息
	@ViewInject(R.id.tv_check_step)
	TextView checkStepText;
	CheckCountdownTimer countdown;
	@ViewInject(R.id.next)
	Button nextButton;
	/**
	 * Caller marker from the whichCallFlag extra. A value of 11 selects the activation help dialog
	 * in help(); anything else, including the default 0, selects the authentication one.
	 */
	int callFlag=0;
	boolean firstHelp;
	String cameraInfo;

	String userLlh;
	private void showTipDialog(){
		SwitchCameraDialog switchDialog=new SwitchCameraDialog(this);
		switchDialog.setCameraSwitchListener(new PreviewStateCallback(this));
		switchDialog.show();
	}
	//开始创建动画
	private void startCheck(){
		// Any running countdown is cancelled first so that a restart does not leave two timers
		// running.
		if(countdown!=null){
			countdown.cancel();
			countdown=null;
		}
		statusText=getResources().getString(R.string.check_environment);
		Handler handler=new Handler();
		// The Handler uses the current thread's looper, and the task runs one second later. The
		// network check below runs right away, so its dialog can appear before the countdown
		// starts.
		handler.postDelayed(new StartCountdownTask(this), 1000);
		//提示用户检查网络
		if(!NetworkUtils.isNetworkAvailable(this)){
			showNetworkDialog();
		}
	}
	final void showHelpDialog() {
		AuthenticationGuideDialog helpDialog=new AuthenticationGuideDialog(this);
		helpDialog.setCancelable(true);
		helpDialog.setFinishCallback(new ResumePreviewCallback(this));
	}

	final void showActiveHelpDialog() {
		ActiveGuideDialog helpDialog = new ActiveGuideDialog(this);
		helpDialog.setCancelable(true);
		helpDialog.setFinishCallback(new ResetPreviewCallback(this));
	}
	//提示网络状况
	private void showNetworkDialog() {
		MessageDialog dialog=new MessageDialog(this);
		dialog.setInfo(getResources().getString(R.string.fast_internet_check_info))
		.setLeftButton(getResources().getString(R.string.cancel_uthentication), new ExitPreviewCallback(this))
		.setRightButton(getResources().getString(R.string.continue_still), new PreviewEmptyCallback(this))
		.show();
	}
	
	/**
	 * 更改自定义View相关信息展示
	 */
	final void applyState(){
		// Posting through runOnUiThread lets this be called from any thread; on the UI thread the
		// updater runs at once.
		this.runOnUiThread(new PreviewStateUpdater(this));
	}
	@Override
	public int getDecodeId() {
		return  R.id.check_environment;
	}
	@Override
	public void onCameraEvent(int state) {
		// Each event posts its own task, so two quick events lead to two delayed tasks, each
		// carrying its own state value.
		Handler  handler=new Handler();
		//动画时间结束后关闭动画显示checkinfo
		handler.postDelayed(
				new	PreviewErrorTask(this,state)
				, 1000);
		
	}
	@Override
	public void onBitmapReady(Bitmap bitmap, Rect rect) {
		// Only the first frame arriving while no help shows and not already NEXT moves the state to
		// NEXT. Later frames are ignored. The preview restarts one second later.
		if(!helpShowing&&state!=PreviewState.NEXT){
			state=PreviewState.NEXT;
			this.runOnUiThread(new GreenStatusTask(this));
			Handler  handler=new Handler();
			handler.postDelayed(
					new  RestartPreviewTask(this)
					, 1000);
		}
	}
	@Override
	public void onCameraReady() {
		// Once NEXT is reached, a later camera-ready event leaves the green status in place.
		if(state!=PreviewState.NEXT){
			this.runOnUiThread(new RedStatusTask(this));
		}
	}

	@OnClick(R.id.btn_back)
	public void backTolast(View v) {
		openActivityAndFinish(MainActivity.class);
	}
	
	@Override
	public void onCameraClosed() {
		runOnUiThread(new CheckHintDelayTask(this));
	}

	@OnClick(R.id.btn_help)
	public void help(View v) {
		if (callFlag == 11) {
			showActiveHelpDialog();
		} else {
			showHelpDialog();
		}
	}

	@OnClick(R.id.next)
	public void next(View v){
		// There is no default case: in GONE or any state other than NEXT and RESTART, the button
		// does nothing.
		switch(state){
		case NEXT://认证状态为下一步时
			Bundle bundle = new Bundle();
			// cameraId is first taken from getCameraId(), and only the video branch overwrites it
			// with the cameraId field.
			bundle.putInt("cameraId", getCameraId());
			String userSts = Authentication.getInstance().getUserSts();
			
			String idfFailNum = Authentication.getInstance().getIdf_failnum();
			// When the authentication data has no fail count, this user's stored count is used. A
			// stored 2 gives "2" and leads to the video branch, and no stored count gives "0".
			if(ResourceUtil.isEmpty(idfFailNum)) {
				int failedNumber = PrefsUtil.getInt("authenticationSetting", this, User.getInstance()
						.getLlh() + "auFailedNumber", 0);
				idfFailNum = failedNumber + "";
			}
			//进行下一步，判断认证用户状态
			if(!ResourceUtil.isEmpty(userSts) && (9 == Integer.valueOf(userSts) || 10 == Integer.valueOf(userSts) || 1 == Integer.valueOf(userSts))) {
				// Only the exact string "2" selects the video step with go_flag "1"; "0", "3" or
				// any other count goes on to RecognizeActivity.
				if("2".equals(idfFailNum)) {
					bundle.putString("go_flag", "1");
					bundle.putInt("cameraId", cameraId);
					openActivityAndFinish(ActivationVideoActivity.class, bundle);
					// Returns so that the recognition screen below is not opened as well.
					return;
				}
				openActivityAndFinish(RecognizeActivity.class, bundle);//进入确认认证界面
			}else {
				openActivityAndFinish(ActivationPhotographActivity.class, bundle);//继续在线完善
			}
			break;  
		case RESTART://认证状态为重新检查时
			// The state goes to GONE and is applied before the camera and preview reopen and the
			// check restarts.
			state=PreviewState.GONE;
			applyState();
			openCamera();
			CameraManager.getInstance().startPreview();
			startCheck();//开始动画
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		setEnabled(false);//disable
		ViewUtils.inject(PreviewActivity.this);
		// Sets the user's setUserIsSS value to "2" on every entry into this screen.
		User.getInstance().setUserIsSS("2");
		userLlh=User.getInstance().getLlh();
		//只有一个摄像头时提示用户
		if(Camera.getNumberOfCameras()==1){
		showMessage(getResources().getString(R.string.only_one_camera));
		}
		Bundle bundle=getIntent().getExtras();
		if(null!=bundle){
			// getInt gives 0 when the key is absent.
			callFlag=bundle.getInt("whichCallFlag");//标记哪一个页面进来
		}
		//显示切换摄像头提示
		showTipDialog();
		//开始自定义动画
		startCheck();
	}
	@Override
	protected void onDestroy() {
		// Cancelling here stops the countdown from firing after the activity is destroyed.
		if(countdown!=null){
			countdown.cancel();
			countdown=null;
		}
		super.onDestroy();
	}
}
