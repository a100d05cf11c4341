/*
 * Final step of the forgotten-password flow. The user types a new password, which is checked
 * locally and then sent with ApiRequests.changePassword, together with the "mobile" extra from the
 * launching intent; ForgetPasswordSetCallback receives the reply. The eye icon switches the field
 * between plain and masked text.
 */
package com.solvanor.android.ui;

import android.content.Intent;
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
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

/**
 * 忘记密码 设置密码 class
 */
public class ForgetPasswordSetActivity extends BaseActivity
{
    @ViewInject(R.id.et_new_pwd)
    private EditText pwdEdit;
    @ViewInject(R.id.iv_password_show)
    private ImageView pwdToggle;
    @ViewInject(R.id.tv_complete)
    TextView completeText;
    
    /**
     * Starts as true, so the first tap on the icon masks the text and shows the password_up image.
     */
    private boolean pwdVisible = true;	// 是否明文显示密码
    private Handler resultHandler = new ForgetPasswordSetCallback(this,this);


    @OnClick(R.id.tv_complete)
    public void complete(View v)
    {
        // The password must pass both isValidPassword and hasLettersAndDigits. Each failure shows its
        // own message.
        String pwd = pwdEdit.getText().toString();
        if(!SystemUtils.isValidPassword(pwd)){
            showMessage(getResources().getString(R.string.input_psd));
            return;
        }
        if(!SystemUtils.hasLettersAndDigits(pwd)){
            showMessage(getResources().getString(R.string.input_az19_pwd));
            return;
        }

        // This relies on the launching intent carrying extras; getExtras returns null when it has
        // none.
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        String mobile = bundle.getString("mobile");
        ApiRequests.changePassword(resultHandler,this,pwd,"0",mobile);
    }

    @OnClick(R.id.iv_password_show)
    public void iv_password_show(View v)
    {
        String pwd = pwdEdit.getText().toString();
        // With an empty field the tap does nothing, so the icon and the display mode stay as they
        // are.
        if(!ResourceUtil.isEmpty(pwd))
        {
            if(!pwdVisible)
            {
                pwdToggle.setBackgroundResource(R.drawable.password_down);
                pwdEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                pwdVisible = true;
            }
            else
            {
                pwdToggle.setBackgroundResource(R.drawable.password_up);
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdVisible = false;
            }
            // Moves the cursor back after the last character once the display mode has changed.
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_forget_pwd);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        pwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }
}
