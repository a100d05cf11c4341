/*
 * Registration step for setting a password. onCreate greets the user with their nickname and a
 * code read from the User singleton, shows their avatar, and attaches a PasswordTextWatcher to the
 * input. The eye icon switches the input between plain and masked text. next checks the password
 * against two rules, then sends it through changePassword to passwordHandler, preferring a
 * "mobile" extra over the stored mobile. A result with request code 17 moves on to SignSexActivity
 * and finishes this screen.
 */
package com.solvanor.android.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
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
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.ViewScrollUtils;

/**
 * 注册，设置密码
 */
public class SignPwdActivity extends BaseActivity {

    @ViewInject(R.id.head_photo)
    private ImageView headPhoto;
    @ViewInject(R.id.welcome_text)
    private TextView welcomeText;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;
    @ViewInject(R.id.iv_password_show)
    private ImageView showPasswordIcon;
    @ViewInject(R.id.next)
    TextView nextButton;
    @ViewInject(R.id.root)
    private ScrollView rootView;

    /**
     * Tracks which mode the toggle applies next: when true, a tap masks the text; when false, a
     * tap shows it.
     */
    private boolean passwordVisible = true;

    private Handler passwordHandler = new PwdSuccessCallback(this, this);

    Handler loginHandler = new PwdToMainCallback(this, this);

    @OnClick(R.id.iv_password_show)
    public void iv_password_show(View v) {
        // The toggle does nothing while the field is empty.
        if (ResourceUtil.isEmpty(passwordInput.getText().toString()))
            return;

        // For example, with passwordVisible true a tap masks the text, shows the up icon and sets
        // the flag to false.
        if (!passwordVisible) {
            showPasswordIcon.setBackgroundResource(R.drawable.password_down);
            passwordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            passwordVisible = true;
        } else {
            showPasswordIcon.setBackgroundResource(R.drawable.password_up);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisible = false;
        }
        // The cursor is moved to the end, because changing the transformation method moves the
        // selection.
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }

    @OnClick(R.id.next)
    public void next(View v) {
        String psd = passwordInput.getText().toString();
        // Checks run in order: the general password rule first, then the letters-and-digits rule;
        // each failure shows its own message and stops.
        if (!SystemUtils.isValidPassword(psd)) {
            showMessage(getResources().getString(R.string.input_psd));
        } else if (!SystemUtils.hasLettersAndDigits(psd)) {
            showMessage(getResources().getString(R.string.input_az19_pwd));
        } else {
            String mobile = User.getInstance().getUserMobile();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A non-empty "mobile" extra overrides the mobile stored on the User singleton.
                if (!ResourceUtil.isEmpty(bundle.getString("mobile"))) {
                    mobile = bundle.getString("mobile");
                }
            }
            // The password is sent with mode "1" for the chosen mobile, and the reply goes to
            // passwordHandler.
            ApiRequests.changePassword(passwordHandler, this, psd, "1", mobile);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17) {
            openActivityAndFinish(SignSexActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sigin_pwd_step2);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        ViewScrollUtils.scrollToBottomOnLayout(rootView);

        String fromResource = getResources().getString(R.string.welcome_text);
        String tmpLlh = User.getInstance().getLlh();
        String tmpNickName = User.getInstance().getUserNickname();
        // Null or empty values become "", so the formatted greeting never shows the text "null".
        String nickname = ResourceUtil.isEmpty(tmpNickName) ? "" : tmpNickName;
        String llhCode = ResourceUtil.isEmpty(tmpLlh) ? "" : tmpLlh;
        welcomeText.setText(String.format(fromResource, nickname, llhCode));

        User.getInstance().setHeader(getApplicationContext(), headPhoto);

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        headPhoto.setImageBitmap(null);
        super.onDestroy();
    }
}
