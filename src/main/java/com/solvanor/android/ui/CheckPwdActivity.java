/*
 * Password-check screen: the user types a password, can toggle its visibility or clear it, and on
 * confirm it is checked locally against length and character rules before being sent to the server
 * with a callback built once per activity.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.InputLengthWatcher;
import com.solvanor.android.utils.SystemUtils;

/**
 * 密码验证页
 */
public class CheckPwdActivity extends BaseActivity {

	@ViewInject(R.id.et_password)
	private EditText passwordInput;

	@ViewInject(R.id.password_clean)
	private ImageView cleanButton;

	@ViewInject(R.id.tv_complete)
	TextView completeButton;

	@ViewInject(R.id.show_password)
	private ImageView showPasswordButton;

	private JsonResponseCallback checkCallback = new CheckPwdSuccessCallback(this, this, true, true); // 密码校验callback
	/**
	 * Starts true, so the first tap on the eye icon hides the password; each tap flips this flag
	 * together with the icon and the transformation method.
	 */
	private boolean passwordVisible = true; // 密码可见性标识

	/**
	 * 显示密码
	 * 
	 * @param view
	 */
	@OnClick(R.id.show_password)
	public void iv_password_show(View view) {// 显示或者隐藏密码
		if (!passwordVisible) {// 设置为显示密码
			showPasswordButton.setBackgroundResource(R.drawable.password_down);
			passwordInput.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
			passwordVisible = true;
		} else
		// 设置成隐藏密码
		{
			showPasswordButton.setBackgroundResource(R.drawable.password_up);
			passwordInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			passwordVisible = false;
		}
		// Places the cursor after the last character once the transformation has changed.
		passwordInput.setSelection(passwordInput.getText().toString().length());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_pwd);
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick methods; the watcher setup below needs
		// cleanButton and passwordInput already bound.
		ViewUtils.inject(this);
		InputLengthWatcher watcher = new InputLengthWatcher(cleanButton);
		watcher.setListener(new CheckPwdToggleListener(this));
		passwordInput.addTextChangedListener(watcher);

	}

	/**
	 * 确认
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_complete)
	public void complete(View view) {
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showMessage(getResources().getString(R.string.please_enter_pwd));
		} else {
			// Checks run in order: empty, then isValidPassword, then hasLettersAndDigits. Only input
			// that passes all three is sent for verification.
			if (!SystemUtils.isValidPassword(password)) {
				showMessage(getResources().getString(R.string.input_psd));
			} else if (!SystemUtils.hasLettersAndDigits(password)) {
				showMessage(getResources().getString(
						R.string.input_az19_pwd));
			} else {
				// Uses the application context and the shared checkCallback, so every confirm
				// reuses the same callback instance.
				ApiRequests.verifyPassword(getApplicationContext(), password,
						checkCallback);
			}
		}
	}

	@OnClick(R.id.password_clean)
	public void password_clean(View view) {
		// Hides the clear button right after emptying the field.
		passwordInput.setText(null);
		cleanButton.setVisibility(View.GONE);
	}
}
