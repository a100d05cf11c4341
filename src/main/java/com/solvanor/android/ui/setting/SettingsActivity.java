/*
 * Settings hub that checks for updates and opens the message-reminder, account-safety and
 * gesture-password screens. It also shows an exit dialog with two choices:
 * SettingsLogoutClickListener handles one and ExitAppClickListener the other. The version row
 * shows the app name followed by the version name.
 */
package com.solvanor.android.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.ui.GesturePwdSwitchActivity;
import com.solvanor.android.ui.MsgRemindActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.UpdateManager;

public class SettingsActivity extends BaseActivity{
	@ViewInject(R.id.tv_version)	private TextView versionView;

	/**
	 * 版本检查
	 * @param view
	 */
	@OnClick(R.id.rl_check_update)
	public void rl_check_update(View view){
		UpdateManager.getInstance().startUpdateCheck(this, true);
	}
	
	/**
	 * 消息提醒
	 * @param view
	 */
	@OnClick(R.id.rl_msg_remind)
	public void MsgRemind(View view){
		openActivity(MsgRemindActivity.class);
	}
	
	/**
	 * 账号安全
	 * @param view
	 */
	@OnClick(R.id.rl_account_safety)
	public void accountSafety(View view){
		openActivity(AccountSafetyActivty.class);
	}
	
	
	/**
	 * 手势密码
	 * @param view
	 */
	@OnClick(R.id.rl_gesture_pwd)
	public void gesturePwd(View view){
		openActivity(GesturePwdSwitchActivity.class);
	}
	
	
	/**
	 * 退出
	 * @param view
	 */
	@OnClick(R.id.rl_exit)
	public void exit(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View rootView = View.inflate(this, R.layout.item_exit_dialog, null);
		// Stores the dialog in the inherited dialog field. The dialog can be dismissed with the
		// back key or by touching outside it.
		dialog = builder.create();

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		Window window = dialog.getWindow();
		// Setting the content after show() replaces the default AlertDialog layout, which is
		// installed when the dialog is first shown. The two text views are then looked up in this
		// window, so they can only be found after this call.
		window.setContentView(rootView);  
		TextView exitIdView = window.findViewById(R.id.tv_exit_id); 
		TextView exitProgramView = window.findViewById(R.id.tv_exit_program); 
		
		exitIdView.setOnClickListener(new SettingsLogoutClickListener(this));
		exitProgramView.setOnClickListener(new ExitAppClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		
		// No separator is added between the app name and the version name.
		versionView.setText(getResources().getString(R.string.app_name) + LlqqApplication.getInstance().getVersionName());
	}
}
