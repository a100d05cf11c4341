/*
 * Verification step of the forgotten-password flow. The user enters a phone number and an SMS
 * code, and next() sends both with ApiRequests.repairMobile to
 * ForgetPasswordVerifySuccessCallback. Text watchers on the two fields feed phoneValid and
 * codeValid, which updateNextButton combines to enable the next button. Both requesting a code and
 * going on require regCode to equal "162".
 */
package com.solvanor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.sms.VerifyCodeTimer;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

/**
 * 输入验证码界面
 */
public class ForgetPasswordVerifyActivity extends BaseActivity {
	@ViewInject(R.id.sms_phoen_numbler)
	EditText phoneEdit;
	@ViewInject(R.id.sms_ed_code)
	private EditText codeEdit;
	@ViewInject(R.id.sms_btn_code)
	private Button codeButton;
	@ViewInject(R.id.next)
	private Button nextButton;
	private VerifyCodeTimer smsHelper;
	/**
	 * Starts as "-1", so both next and the code button report the number as unregistered until
	 * regCode holds "162".
	 */
	String regCode = "-1";
	boolean phoneValid = false;
	boolean codeValid = false;
	private Handler handler = new ForgetPasswordVerifySuccessCallback(this, this);
	Handler mobileCheckHandler = new ForgetPasswordMobileCheckCallback(this, this, false);


	/**
	 * Syncs the next button: enabled only when phoneValid and codeValid are both true.
	 */
	final void updateNextButton() {
		if (phoneValid && codeValid) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@OnClick(R.id.next)
	public void next(View view) {
		// next checks only that the fields are not empty; the phone format check is made only in
		// sms_btn_code.
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showMessage("请填写手机号");
			return;
		} else if (TextUtils.isEmpty(code)) {
			showMessage("请输入验证码");
			return;
		} else {
			if (!regCode.equals("162")) {
				showMessage("该手机号没有注册");
				return;
			} else {
				// 手机号必须已经注册过
				ApiRequests.repairMobile(handler, this, code, phone);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fg_pwd_sms);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// VerifyCodeTimer drives codeButton. startCountdown is reached only after the phone passes
		// isValidPhone and the regCode check.
		smsHelper = new VerifyCodeTimer(new Handler(), this, codeButton, "0");
		phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String mobile = bundle.getString("mobile");
				// A number passed in the "mobile" extra pre-fills the field.
				// PhoneNumberTextWatcher was added above, so it runs for this text too.
				phoneEdit.setText(mobile);
			}
		}
	}


	@OnClick(R.id.sms_btn_code)
	public void sms_btn_code(View view) {
	    
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showMessage("请填写手机号");
		} else {
			if (SystemUtils.isValidPhone(phone)) {
				if (!regCode.equals("162"))
				    showMessage("该手机号没有注册");
				else
				    smsHelper.startCountdown(phone);
			} else {
				showMessage("手机号格式不正确");
			}
		}
	}
}
