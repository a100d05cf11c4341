/*
 * Base class for the app's screens. It wires the back icon and the action bar back control to
 * finish, hides the soft keyboard when a tap without horizontal drag lands outside the focused
 * EditText, and offers helpers that start activities and show toasts. Each instance registers with
 * AppManager in onCreate and unregisters in onDestroy. The User singleton is written to the saved
 * state and read back when the activity is recreated.
 */
package com.solvanor.android.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.ToastUtil;
import com.solvanor.android.view.CustomActionBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Android界面基类
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	private static final String TAG = BaseActivity.class.getSimpleName();

	// 按下的位置
	private float downX;
	private boolean touchMoved; // 判断是否有移动事件

	private View backButton;

	/**
	 * Both are set in onCreate; the task is a ForegroundCheckTask bound to this activity.
	 */
	protected Timer timer;
	protected TimerTask timerTask;

	/**
	 * Any dialog a subclass stores here is dismissed and cleared in onDestroy.
	 */
	public AlertDialog dialog;

	private BroadcastReceiver receiver = new ForegroundCheckReceiver(this);

	/**
	 * Either control may be absent from a layout, so each lookup is null-checked; both controls
	 * end in finish.
	 */
	private void initViews() {
		backButton = findViewById(R.id.iv_back);
		if (backButton != null)
			backButton.setOnClickListener(this);

		CustomActionBar title = findViewById(R.id.title);
		if (title != null) {
			title.setOnBackClick(new FinishOnBackListener(this));
		}
	}

	/**
	 * 关闭键盘
	 */
	private void hideKeyboard(IBinder token) {
		// With a null token there is no window to hide the keyboard from, so the call is skipped.
		if (null != token) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 判断是否点击在EditText之外
	 * 
	 * @param view
	 *            当前获得焦点的View
	 * @param event
	 *            触摸事件
	 * @return 是EditText且点击位置在其范围之外时返回true
	 */
	private boolean isOutsideEditText(View view, MotionEvent event) {
		// Focus that is null or not an EditText is never reported as outside.
		boolean outside = false;
		if (view != null && view instanceof EditText) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();

			// Bounds are in window coordinates, matching the event position an activity receives.
			// The comparisons are strict, so a touch exactly on an edge counts as outside: a field
			// at left 0, top 200, 720 wide and 100 high contains y=250 but not y=300.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {

			} else {
				outside = true;
			}
		}
		return outside;
	}

	/**
	 * 打开新界面，不关闭当前界面
	 * 
	 * @param activityClss
	 *            要打开的Activity
	 */
	public void openActivity(Class<?> activityClss) {
		openActivity(activityClss, null);
	}

	/**
	 * 打开新界面,不关闭当前界面
	 * 
	 * @param activityClss
	 *            要打开的Activity
	 * @param bundle
	 *            要传递的参数
	 */
	public void openActivity(Class<?> activityClss, Bundle bundle) {
		Intent intent = new Intent(this, activityClss);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 弹出Toast信息
	 * 
	 * @param str
	 *            要显示的信息
	 */
	public void showToast(String str) {
		if (!ResourceUtil.isEmpty(str)) {
			ToastUtil.showLongToast(BaseActivity.this, str);
		}
	}

	/**
	 * 弹出指定显示时间的Toast信息
	 * 
	 * @param str
	 *            要显示的信息
	 * @param duration
	 *            显示时间
	 */
	protected void showToast(String str, int duration) {
		if (!ResourceUtil.isEmpty(str)) {
			ToastUtil.showToastWithDuration(BaseActivity.this, str, duration);
		}
	}

	/**
	 * 弹出指定显示时间的Toast信息
	 * 
	 * @param pId
	 *            资源ID
	 * @param duration
	 *            显示时间
	 */
	protected void showToast(int pId, int duration) {
		showToast(getResources().getString(pId), duration);
	}

	/**
	 * 打开新界面，关闭当前界面
	 * 
	 * @param activityClss
	 *            要打开的Activity
	 */
	public void openActivityAndFinish(Class<?> activityClss) {
		openActivity(activityClss);
		finish();
	}

	/**
	 * 打开新界面,关闭当前界面
	 * 
	 * @param activityClss
	 *            要打开的Activity
	 * @param bundle
	 *            要传递的参数
	 */
	public void openActivityAndFinish(Class<?> activityClss, Bundle bundle) {
		openActivity(activityClss, bundle);
		finish();
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param message
	 *            要显示的信息
	 */
	public void showMessage(String message) {
		// Strings that ResourceUtil.isEmpty rejects produce no toast; this uses
		// ToastUtil.showToast, while showToast(String) shows a long toast.
		if (!ResourceUtil.isEmpty(message)) {
			ToastUtil.showToast(this, message);
		}
	}

	/**
	 * 显示Toast信息
	 * 
	 * @param strId
	 *            资源ID
	 */
	public void showMessage(int strId) {
		showMessage(getString(strId));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			touchMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel over 5 pixels counts as a move: down at x=100 then x=104 is
			// still a tap, but x=106 is not.
			if (Math.abs(downX - event.getX()) > 5)
				touchMoved = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!touchMoved) {
				View v = this.getCurrentFocus();
				// isOutsideEditText returns true only for a non-null EditText, so v is non-null
				// when its token is read.
				if (isOutsideEditText(v, event)) {
					hideKeyboard(v.getWindowToken());
				}
			}
			break;
		default:
			break;
		}

		// The event always reaches super, so hiding the keyboard never swallows the tap.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EyeLog.info(TAG, "onCreate() invoked!!");
		super.onCreate(savedInstanceState);

		// Restores the User written by onSaveInstanceState when the system recreates the activity.
		if (savedInstanceState != null) {
			// 恢复用户信息
			User.setInstance((User) savedInstanceState.getSerializable("user"));
		}

		// 创建定时器及检测应用是否在前台的任务
		timer = new Timer();
		timerTask = new ForegroundCheckTask(this);

		AppManager.getInstance().addActivity(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		EyeLog.info(TAG, "onDestroy() invoked!!");
		super.onDestroy();

		// Dismissed here so a dialog still showing is not left attached to a destroyed activity
		// window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		AppManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		EyeLog.info(TAG, "onPause() invoked!!");
		super.onPause();

	}

	@Override
	protected void onRestart() {
		EyeLog.info(TAG, "onRestart() invoked!!");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		EyeLog.info(TAG, "onResume() invoked!!");
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存用户信息
		outState.putSerializable("user", User.getInstance());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		EyeLog.info(TAG, "onStart() invoked!!");
		super.onStart();

	}

	@Override
	protected void onStop() {
		EyeLog.info(TAG, "onStop() invoked!!");
		super.onStop();

	}
}
