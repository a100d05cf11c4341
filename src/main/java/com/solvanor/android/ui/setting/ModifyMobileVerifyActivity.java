/*
 * Second step of changing the mobile. It reads the new number passed as "new_phone", starts a
 * VerifyCodeTimer for it at once, and submits the entered four-character code with removeMobile.
 * The timer and the submit request share one handler, ModifyMobileVerifyCallback, and
 * ModifyMobileVerifyWatcher follows the code input. step records the last action: 1 after a resend
 * and 2 after a submit.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.sms.VerifyCodeTimer;
import com.solvanor.android.ui.base.BaseActivity;

public class ModifyMobileVerifyActivity extends BaseActivity{
	@ViewInject(R.id.tv_welcome_info)	private TextView welcomeView;
	@ViewInject(R.id.tv_update_code)	private TextView updateCodeView;
	@ViewInject(R.id.et_verify_code) EditText codeInput;
	@ViewInject(R.id.iv_code_clean)	ImageView clearIcon;
	@ViewInject(R.id.next)	Button nextButton;
	@ViewInject(R.id.tv_verify_error)	TextView errorView;
	int step;
	String newPhone;
	VerifyCodeTimer codeSender;
	
	@OnClick(R.id.iv_code_clean)
	public void password_clean(View view) {
		// Empties the code and hides the clear icon together, so the icon never stays beside an
		// empty field.
		codeInput.setText(null);
		clearIcon.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.tv_update_code)
	public void tv_update_code(View view){
		// Clears any old code before asking the timer to start again for the same new number.
		codeInput.setText(null);
		step = 1;
		codeSender.startCountdown(newPhone);
	}
	
	/**
	 * 下一步
	 */
	@OnClick(R.id.next)
	public void next(View view){
		step = 2;
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showMessage(getResources().getString(R.string.input_captcha));
		}else if (code.length()!=4) {
			showMessage(getResources().getString(R.string.input_captcha_four));
		}else{
			ApiRequests.removeMobile(handler,this,newPhone,code);
		}
	}
	
	private Handler handler = new ModifyMobileVerifyCallback(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_modify_verify);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		// Extras must be present; CaptchaCallback supplies this bundle.
		newPhone = getIntent().getExtras().getString("new_phone");
		welcomeView.setText(getResources().getString(R.string.changeinfo2) + newPhone);
		codeInput.addTextChangedListener(new ModifyMobileVerifyWatcher(this));
		codeSender = new VerifyCodeTimer(handler, this, updateCodeView, "2");
		codeSender.startCountdown(newPhone);
	}
}
