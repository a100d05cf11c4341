/*
 * Second step of resetting the password. It shows the stored mobile in full, requests a code for
 * it when the update text is tapped, and submits the entered code with repairMobile. Unlike the
 * mobile-change screen, creation does not start the timer, so no code is requested until the user
 * taps. ModifyPasswordVerifyWatcher follows the input and is detached in onDestroy.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.sms.VerifyCodeTimer;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

public class ModifyPasswordVerifyActivity extends BaseActivity{
	@ViewInject(R.id.tv_welcome_info)	private TextView welcomeView;
	@ViewInject(R.id.tv_update_code)	private TextView updateCodeView;
	@ViewInject(R.id.et_verify_code) EditText codeInput;
	@ViewInject(R.id.next)	Button nextButton;
	@ViewInject(R.id.tv_verify_error)	TextView errorView;
	VerifyCodeTimer codeSender;
	 private ModifyPasswordVerifyWatcher watcher;
	@OnClick(R.id.tv_update_code)
	public void tv_update_code(View view){
		// Clears the old code and starts the timer for the stored mobile. That timer was built in
		// onCreate with type "5" and timerHandler.
		codeInput.setText(null);
		codeSender.startCountdown(User.getInstance().getUserMobile());
	}

	@OnClick(R.id.next)
	public void next(View view){
		String code = codeInput.getText().toString();
		// Validity is left to SystemUtils.isValidCode, and any failure shows the four-character
		// message.
		if (!SystemUtils.isValidCode(code)) {
			showMessage(getResources().getString(R.string.input_captcha_four));
		}else{
			ApiRequests.repairMobile(verifyHandler, this, code,User.getInstance().getUserMobile());
		}
	}
	
	/**
	 * Timer replies go to timerHandler and the submit reply goes to verifyHandler, so they are handled
	 * apart.
	 */
	private Handler timerHandler = new ModifyPasswordVerifyErrorCallback(this,this);
	private Handler verifyHandler = new ModifyPasswordVerifyCallback(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_pwd_verify);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		watcher = new ModifyPasswordVerifyWatcher(this);
		codeInput.addTextChangedListener(watcher);
		String mobile = User.getInstance().getUserMobile();
		String welcome = getResources().getString(R.string.please_enter_code);
		welcomeView.setText(String.format(welcome, mobile));
		// Built after the views are injected, because the timer is given updateCodeView.
		codeSender = new VerifyCodeTimer(timerHandler, this, updateCodeView, "5");
		
	}
	
	@Override
	public void onDestroy() {
		codeInput.removeTextChangedListener(watcher);
		watcher = null;
		super.onDestroy();
	}
}
