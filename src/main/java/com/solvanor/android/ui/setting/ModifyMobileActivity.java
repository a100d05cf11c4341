/*
 * Collects the current and the new mobile and checks them against each other and against the
 * stored user mobile. It then asks the server to send a code to the new number. MobileTextWatcher
 * enables the next button while both inputs look valid. CaptchaCallback handles the reply and
 * moves on to ModifyMobileVerifyActivity. The welcome text set on resume shows only the tail of
 * the stored mobile.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

public class ModifyMobileActivity extends BaseActivity{
	
	
	
	@ViewInject(R.id.tv_info)	private TextView infoView;
	@ViewInject(R.id.et_phone_number)	EditText oldPhoneInput;
	@ViewInject(R.id.et_new_phone_number) EditText newPhoneInput;
	@ViewInject(R.id.next)	Button nextButton;

	
	/**
	 * 下一步
	 */
	@OnClick(R.id.next)
	public void next(View view){
		if (TextUtils.isEmpty(oldPhoneInput.getText().toString())) {
			showMessage(getResources().getString(R.string.input_current_mobile));
		}else if(!SystemUtils.isValidPhone(newPhoneInput.getText().toString())){
			showMessage(getResources().getString(R.string.input_new_mobile));
		}else if(oldPhoneInput.getText().toString().equals(newPhoneInput.getText().toString())){
			showMessage(getResources().getString(R.string.input_error_again));
		}else if(!oldPhoneInput.getText().toString().equals(User.getInstance().getUserMobile())){
			showMessage(getResources().getString(R.string.current_mobile_error));
		}else{
			ApiRequests.sendDtcMobile(handler, getApplicationContext(), newPhoneInput.getText().toString());
		}
	}

	
	/**
	 * Built during construction, so it exists before any click can reach next.
	 */
	private Handler handler = new CaptchaCallback(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_modify);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		oldPhoneInput.addTextChangedListener(new MobileTextWatcher(this));
		newPhoneInput.addTextChangedListener(new MobileTextWatcher(this));

	}
	
	@Override
	protected void onResume() {
		String mobile = User.getInstance().getUserMobile();
		String welcome = getResources().getString(R.string.please_enter_phone);
		// Shows only the last four characters of the stored mobile, e.g. an 11-digit number ending
		// 1234 shows "1234". A shorter or missing mobile shows as maskString gives it.
		infoView.setText(String.format(welcome, mobile == null || mobile.length() < 4 ? SystemUtils.maskString(mobile)
				: mobile.substring(mobile.length() - 4, mobile.length())));
		super.onResume();
	}
}
