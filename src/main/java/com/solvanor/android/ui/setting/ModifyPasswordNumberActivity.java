/*
 * First step of resetting the password. It greets the user with the last four characters of the
 * stored mobile and offers a phone input with a clear icon and a button that opens
 * ModifyPasswordVerifyActivity. ModifyPasswordNumberWatcher follows the input and is detached in
 * onDestroy. Without a stored mobile the screen logs the problem and closes itself.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;

public class ModifyPasswordNumberActivity extends BaseActivity{
	private static final String TAG = ModifyPasswordNumberActivity.class.getSimpleName();
	
	private ModifyPasswordNumberWatcher watcher;
	@ViewInject(R.id.tv_warn) TextView warnView;
	@ViewInject(R.id.account_clean) ImageView clearIcon;
	@ViewInject(R.id.tv_desc) private TextView descView;
	@ViewInject(R.id.et_phone_number) EditText phoneInput;
	@ViewInject(R.id.btn_next) Button nextButton;
	
	@OnClick(R.id.account_clean)
	public void account_clean(View view){
		phoneInput.setText(null);
	}
	
	@OnClick(R.id.btn_next)
	public void btn_next(View view){
		// Opens the next step without reading phoneInput.
		openActivity(ModifyPasswordVerifyActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_pwd_number);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		initViews();
	}
	
	String mobile;
	
	private void initViews(){
		watcher = new ModifyPasswordNumberWatcher(this);
		phoneInput.addTextChangedListener(watcher);
		mobile = User.getInstance().getUserMobile();
		if (mobile != null) {
			// Takes the last four characters; for an 11-character mobile that is subSequence(7,
			// 11). A mobile shorter than four characters throws.
			String welcome = String.format(getResources().getString(R.string.sign_phone_number), mobile.subSequence(mobile.length() - 4, mobile.length()));
			descView.setText(welcome);
		}else{
			Log.i(TAG, "获取用户信息出错，请重试");
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		phoneInput.removeTextChangedListener(watcher);
		watcher = null;
		super.onDestroy();
	}
}
