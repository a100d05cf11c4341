package com.solvanor.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.ui.register.SignActivity;
import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.ViewScrollUtils;

import java.io.File;

public class LoginActivity extends BaseActivity {
	static final String TAG = LoginActivity.class.getSimpleName();

	@ViewInject(R.id.et_account) EditText accountInput;
	@ViewInject(R.id.et_password) EditText passwordInput;
	private @ViewInject(R.id.iv_login_head) ImageView headImage;
	@ViewInject(R.id.tv_password_exception) TextView passwordErrorText;
	private @ViewInject(R.id.login) TextView loginButton;
	private @ViewInject(R.id.sv_root) ScrollView rootScroll;

	@ViewInject(R.id.account_clean) ImageView accountCleanButton;
	@ViewInject(R.id.password_clean) ImageView passwordCleanButton;
	private String account;
	private String password;
	/**
	 * True when password holds the stored MD5 value rather than typed text; login then skips
	 * reading the field.
	 */
	boolean passwordSaved = false;

	boolean accountFilled = false;
	boolean passwordFilled = false;

	/**
	 * Receives the response of ApiRequests.sendLogin.
	 */
	private Handler handler = new LoginResponseHandler(this, LoginActivity.this, false);

	@OnClick(R.id.login)
	public void login(View v){
		// The check runs before any input is read, so offline taps give only the network message.
		if(!ConnectionChecker.isOnline(getApplicationContext())){
			showMessage(getResources().getString(R.string.internet_error));
			return;
		}
		account = accountInput.getText().toString().trim();
		// With a saved password the field shows only a masked prefix, so its text must not replace
		// the stored value.
		if (!passwordSaved) {
			password = passwordInput.getText().toString();
		}

		if (TextUtils.isEmpty(account)) {
			showMessage(getResources().getString(R.string.please_input_account));
		}else if (TextUtils.isEmpty(password)){
			showMessage(getResources().getString(R.string.please_input_password));
		} else{
			// The passwordSaved flag is sent along with the password so the request can tell
			// whether it is a stored MD5 value or plain text.
			ApiRequests.sendLogin(LoginActivity.this, handler, account, password, passwordSaved, "1");
		}
	}

	@OnClick(R.id.fa_pwd)
	public void fa_pwd(View v){
		String mobile = accountInput.getText().toString().trim();
		// The account is forwarded as "mobile" only if it passes the phone check; otherwise the
		// verify screen opens with no extras.
		if(SystemUtils.isValidPhone(mobile)){
			Bundle mBundle = new Bundle();
			mBundle.putString("mobile", accountInput.getText().toString().trim());
			openActivity(ForgetPasswordVerifyActivity.class,mBundle);
		} else{
			openActivity(ForgetPasswordVerifyActivity.class);
		}
	}

	@OnClick(R.id.regist)
	public void regist(View v){
		openActivity(SignActivity.class);
	}

	@OnClick(R.id.account_clean)
	public void account_clean(View v){
		// Clears both fields, since the password belongs to the account that is being removed.
		accountInput.setText(null);
		accountCleanButton.setVisibility(View.GONE);
		passwordInput.setText(null);
		passwordCleanButton.setVisibility(View.GONE);
	}
	@OnClick(R.id.password_clean)
	public void password_clean(View v){
		passwordInput.setText(null);
		passwordCleanButton.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity.onCreate already runs with the
		// views in place.
		setContentView(R.layout.activity_login); 
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ViewScrollUtils.scrollToBottomOnLayout(rootScroll);
		accountInput.addTextChangedListener(new LoginAccountWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));

		// Read before restoreSavedAccount, which uses account to choose the password key.
		account = PrefsUtil.getStringWithDefault("sp_user_info", this, "account", "");
		restoreSavedAccount();
	}

	/**
	 * 恢复前次成功登陆过的帐号
	 */
	private void restoreSavedAccount() {
		// 恢复保存的头像
		String userLlh = PrefsUtil.getStringWithDefault("sp_user_info", this,"llh","");
		//获取头像
		if(!ResourceUtil.isEmpty(userLlh)){
			// Tries the hashed head-image path first and falls back to the plain path when that
			// file is missing.
			String path = HeadImageCache.getInstance().buildHashedHeadPath(LoginActivity.this,userLlh);
			if(!new File(path).exists()){
				path = HeadImageCache.getInstance().buildHeadFilePath(LoginActivity.this, userLlh);
			}
			if(new File(path).exists()){
				Bitmap image = BitmapUtils.loadSampledFile(path);
				if(image != null){
					// Turns the sampled bitmap by its EXIF angle, so the photo shows upright
					// whatever way it was taken.
					image = BitmapUtils.rotateBitmap(image, BitmapUtils.readExifRotation(path));
					if (image != null) {
						headImage.setImageBitmap(image);
					}

				}
			}
		}
		// 恢复保存的帐号
		if(!ResourceUtil.isEmpty(account)){
			accountInput.setText(account);
			accountInput.setSelection(accountInput.getText().toString().length());
			// 恢复保存的密码，mask的，反正都需要重新写入一次
			password = PrefsUtil.getStringWithDefault("sp_user_info", this, "password"+account, "");
			// Stores the length of the real password, default 8; the field shows that many leading
			// characters of the stored hash. For example, a six-character password shows the
			// hash's first six characters, masked.
			int len = PrefsUtil.getInt("sp_user_info", this, "password_len", 8);
			if (!ResourceUtil.isEmpty(password)) {
				passwordInput.setText(password.subSequence(0, len));
				passwordInput.setSelection(passwordInput.getText().toString().length());
				passwordSaved = true;
			}
		}
	}

	final void updateLoginButton() {
		if (accountFilled && passwordFilled) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	/**
	 * 保存用到的信息
	 */
	final void saveAccount() {
		// 保存帐号
		PrefsUtil.putString("sp_user_info", this, "account", account);
		// Writes the hash only for a freshly typed password; when passwordSaved is true the stored
		// hash is already the right one.
		if (!passwordSaved) {
			// 保存的是MD5后的密码
			String toSave = Md5Util.md5(password);
			PrefsUtil.putString("sp_user_info", this, "password"+account, toSave);
			PrefsUtil.putInt("sp_user_info", this, "password_len", password.length());
		}
	}

	@Override
	public void onDestroy() {
		// Detaches the bitmap from the view before the activity is torn down.
		headImage.setImageBitmap(null);
		super.onDestroy();
	}

	private long lastBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 退出APP
			// For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
			// only show the hint again.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				showMessage("再按一次退出程序");
				lastBackTime = System.currentTimeMillis();
			} else {
				AppManager.getInstance().exitApp(this);
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Takes the account from the "mobile" extra; restoreSavedAccount then fills the
				// fields for that account.
				account = bundle.getString("mobile");
			}
		}
		restoreSavedAccount();
		super.onNewIntent(intent);
	}
}
