/*
 * Lets the user type a new password, toggle whether it is shown, and submit it with changePassword
 * together with the stored mobile and the type "2". Submission happens only when the text passes
 * both SystemUtils.isValidPassword and hasLettersAndDigits. ModifyPasswordWatcher follows the
 * input, and ModifyPasswordCallback receives the reply.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

public class ModifyPasswordActivity extends BaseActivity{
	private ModifyPasswordWatcher watcher;
	
	@ViewInject(R.id.tv_complete) TextView completeView;
	@ViewInject(R.id.et_new_pwd) private EditText newPasswordInput;
	@ViewInject(R.id.iv_show_psw) private ImageView showPasswordIcon;
	
	@OnClick(R.id.iv_show_psw)
	public void iv_password_show(View view){
		// Flips passwordVisible and the input's transformation together. The flag starts true, so
		// the first tap masks the text and shows the up icon, and the next tap reveals it again
		// with the down icon. Afterwards the cursor is put back at the end of the text.
		if (!passwordVisible) {
			showPasswordIcon.setBackgroundResource(R.drawable.password_down);
			newPasswordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());
			passwordVisible = true;
		}else{
			showPasswordIcon.setBackgroundResource(R.drawable.password_up);
			newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordVisible = false;
		}
		newPasswordInput.setSelection(newPasswordInput.getText().toString().length());
	}
	
	
	/**
	 * 完成
	 */
	@OnClick(R.id.tv_complete)
	public void complete(View view){
		String newPassword = newPasswordInput.getText().toString();
		// Both checks must pass, and hasLettersAndDigits is applied to the password as well. Each
		// failure has its own message.
		if (!SystemUtils.isValidPassword(newPassword)) {
			showMessage(getResources().getString(R.string.input_psd));
		}else if (!SystemUtils.hasLettersAndDigits(newPassword)) {
			showMessage(getResources().getString(R.string.input_az19_pwd));
		}else{
			// The password is sent exactly as typed, without trimming.
			ApiRequests.changePassword(handler,this,newPassword,"2", User.getInstance().getUserMobile());
		}
	}
	/**
	 * Initialized at construction, so it already holds true before the first tap on the toggle.
	 */
	private boolean passwordVisible = true;
	private Handler handler = new ModifyPasswordCallback(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_pwd);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		watcher = new ModifyPasswordWatcher(this);
		newPasswordInput.addTextChangedListener(watcher);
	}
}
