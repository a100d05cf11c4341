/*
 * Gesture unlock screen: it shows the saved user's head image and a display name, then hands drawn
 * patterns to UnlockGestureListener. The "TYPE" extra picks the forget link. "VERIFY" hides it,
 * "MODIFY" turns it into a login-password reset, and any other value, including none, makes it a
 * login link. The listener and the helper runnables share package-visible state on this activity:
 * failCount, retryTimer, handler, the hint view, the error view and the shake animation.
 * showVerifyDialog opens a password dialog whose OK button goes to PasswordLoginClickListener.
 * Back always returns RESULT_CANCELED.
 */
package com.solvanor.android.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.view.LockPatternView;
import com.solvanor.android.view.PatternListener;

import java.io.File;

/**
 * 类说明：解锁手势密码
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

	LockPatternView lockView;

	TextView hintView;

	TextView errorView;

	Animation shakeAnim;

	/** 头像 **/
	private ImageView faceView;
	Runnable clearPatternRunnable = new GestureClearRunnable(this);

	private Toast toast;

	int failCount = 0;

	/**
	 * Null until a countdown is started; onDestroy cancels it only when set.
	 */
	CountDownTimer retryTimer = null;

	Handler handler = new Handler();

	String type;

	protected PatternListener patternListener = new UnlockGestureListener(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// All three values come from the "sp_user_info" preferences, with "" when missing.
		String llh = PrefsUtil.getStringWithDefault("sp_user_info", this,
				"llh", "");
		String sex = PrefsUtil.getStringWithDefault("sp_user_info", this,
				"sex", "");
		TextView nicknameView = findViewById(R.id.tv_nickname);
		faceView = findViewById(R.id.gesturepwd_unlock_face);
		String nickname = PrefsUtil.getStringWithDefault("sp_user_info", this,
				"nickname", "");
		// Without an llh, the face view keeps its layout default.
		if (!ResourceUtil.isEmpty(llh)) {
			String path = HeadImageCache.getInstance()
					.buildHashedHeadPath(this, llh);
			File file = new File(path);
			// The hashed head path is tried first, then the plain one. If neither exists, a
			// default head is chosen by sex: "0" gives the women's image, and any other value,
			// including "", gives the men's.
			if (!file.exists()) {
				path = HeadImageCache.getInstance().buildHeadFilePath(this, llh);
			}
			File headFile = new File(path);
			if (headFile.exists()) {
				Bitmap bmp = BitmapUtils.loadSampledFile(path);
				if (bmp != null) {
					// 读取图片的旋转角度
					int angle = BitmapUtils.readExifRotation(path);
					// 调整图片的方向
					bmp = BitmapUtils.rotateBitmap(bmp, angle);

					if (bmp != null) {
						faceView.setImageBitmap(bmp);
					}
				}
				// This llh text is replaced below whenever a nickname or a mobile number is
				// present.
				nicknameView.setText(llh);
			} else {
				if ("0".equals(sex)) {
					faceView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.head_women));
				} else {
					faceView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.head_man));
				}
			}
		}
		if (!ResourceUtil.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		} else {
			String mobile = User.getInstance().getUserMobile();
			// The mobile number is masked to its first three and last four characters, for example
			// "12345678901" becomes "123****8901"; it needs at least four characters.
			if (!ResourceUtil.isEmpty(mobile)) {
				nicknameView.setText(mobile.substring(0, 3) + "****"
						+ mobile.substring(mobile.length() - 4, mobile.length()));
			}
		}
	}

	Runnable retryRunnable = new RetryCountdownRunnable(this);

	private void showToast(CharSequence message) {
		// One toast is reused, so a new message replaces the text instead of queuing another
		// toast.
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED makes the caller's onActivityResult skip it.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		// 页面初始化
		initViews();

		TextView forgetView = findViewById(R.id.gesturepwd_unlock_forget);

		// 返回
		findViewById(R.id.iv_back).setOnClickListener(
				new CancelClickListener(this));

		// A missing extra gives null, which falls to the login link branch.
		type = getIntent().getStringExtra("TYPE");

		// 验证
		if ("VERIFY".equals(type)) {
			forgetView.setVisibility(View.GONE);
		} else if ("MODIFY".equals(type)) {
			forgetView.setText("使用登陆密码验证");
			forgetView.setOnClickListener(new ResetClickListener(this));
		} else {
			forgetView.setOnClickListener(new LoginClickListener(this));
		}
		lockView = findViewById(R.id.gesturepwd_unlock_lockview);
		lockView.setState(false);
		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);

		hintView = findViewById(R.id.gesturepwd_unlock_text);
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown may still be running, or the retry that starts it still posted, so both
		// are stopped after the screen is gone.
		handler.removeCallbacks(retryRunnable);
		if (retryTimer != null) {
			retryTimer.cancel();
		}
		// The bitmap reference is dropped with the screen.
		faceView.setImageBitmap(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * The dialog closes on back but not on an outside touch. errorView is set only here, so it
	 * stays null until the dialog has been shown once.
	 */
	final void showVerifyDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_verify_pwd);

		Window window = dialog.getWindow();

		// An empty BitmapDrawable replaces the window's default dialog background.
		window.setBackgroundDrawable(new BitmapDrawable());

		Button btnCancel = window.findViewById(R.id.btn_cancel);
		Button btnOk = window.findViewById(R.id.btn_ok);
		EditText pwdView = window.findViewById(R.id.et_pwd);
		errorView = window.findViewById(R.id.tv_error_info);

		btnCancel.setOnClickListener(new DialogDismissExitListener(this, dialog));

		btnOk.setOnClickListener(new PasswordLoginClickListener(this, pwdView));

		dialog.show();
	}

	Handler loginHandler = new UnlockLoginCallback(this, this);

	JsonResponseCallback verifyCallback = new ModifyGestureCallback(this, this,
			true, false);
}
