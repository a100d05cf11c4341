/*
 * Registration screen that collects a phone number, an SMS verification code, a nickname and an
 * optional avatar, then submits them together. The code button validates the phone and starts the
 * VerifyCodeTimer that onStart builds around codeHandler and codeButton. The avatar path runs from
 * head() through the picker dialog to onActivityResult, where the cropped file is loaded and shown
 * and avatarSet is raised. next() submits only after captchaSent is true and the phone and code
 * pass validation, passing avatarSet and the nickname to the register request handled by
 * registerHandler. Whenever statusCode holds "162", both buttons lead to a login prompt instead of
 * proceeding.
 */
package com.solvanor.android.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.dialog.HeadPhotoChoiceDialog;
import com.solvanor.android.dialog.MessageDialog;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ImagePicker;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.ViewScrollUtils;
import com.solvanor.android.utils.InputLengthWatcher;
import com.solvanor.android.sms.VerifyCodeTimer;
import com.solvanor.android.view.CustomImageView;

import java.io.File;

/**
 * 注册：手机号、验证码、昵称与头像
 */
public class SignActivity extends BaseActivity {

    static final String tag = SignActivity.class.getSimpleName();

    @ViewInject(R.id.slgin_pwd_code)
    private EditText pwdCodeInput;
    @ViewInject(R.id.et_phone)
    EditText phoneInput;
    @ViewInject(R.id.phone_clean)
    ImageView phoneClearIcon;
    @ViewInject(R.id.slgin_nickname)
    private EditText nicknameInput;
    @ViewInject(R.id.name_clean)
    private ImageView nameClearIcon;
    @ViewInject(R.id.slgin_pwd_btn_code)
    private Button codeButton;
    @ViewInject(R.id.head_photo)
    private CustomImageView headPhoto;
    @ViewInject(R.id.next_sigin)
    TextView nextButton;
    @ViewInject(R.id.sv_root)
    private ScrollView rootView;

    private VerifyCodeTimer codeSender;
    String nickname, mobile;
    private String captcha;
    /**
     * Starts as "-1"; the only value checked here is "162", which diverts both the code button and
     * next() to the login prompt.
     */
    String statusCode = "-1";
    boolean codeValid = false;
    /**
     * next() refuses to submit while this is false and shows the "get captcha" hint instead.
     */
    boolean captchaSent = false;
    /**
     * false:未选择头像;true:选择头像
     */
    boolean avatarSet;
    /**
     * Assigned only in head(), so the camera and gallery result cases rely on head() having run in
     * this activity instance.
     */
    private ImagePicker photoPicker;

    private Handler registerHandler = new SignInfoSuccessCallback(this, this);
    private Handler codeHandler = new CaptchaSentCallback(this,this);
    Handler mobileCheckHandler = new MobileCheckCallback(this, this, false);

    /**
     * Two-button dialog: the left cancel button is restyled gray with dark text, and the right
     * button leads to login.
     */
    final void showLoginPrompt() {
        MessageDialog dialog = new MessageDialog(this)
                .setInfo(getResources().getString(R.string.please_login))
                .setLeftButton(getResources().getString(R.string.cancel), new SignNoopAction(this))
                .setRightButton(getResources().getString(R.string.now_login), new LoginNavigateAction(this));
        dialog.setLeftButtonBackground(R.drawable.selector_gray_btn);
        dialog.setLeftButtonTextColor(Color.parseColor("#6c6c6c"));
        dialog.show();
    }

    /**
     * Checks run in a fixed order: empty phone shows the input hint, a bad format shows the format
     * error, status "162" opens the login prompt, and only a valid phone starts the countdown. For
     * example, an empty field shows the hint and sends nothing.
     */
    @OnClick(R.id.slgin_pwd_btn_code)
    public void code(View v) {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getResources().getString(R.string.user_mobile_hint));
        } else if (!SystemUtils.isValidPhone(phone)) {
            showMessage(getResources().getString(R.string.mobile_format_error));
        } else if (statusCode.equals("162")) {
            showLoginPrompt();
        } else {
            codeSender.startCountdown(phone);
        }
    }

    @OnClick(R.id.head_photo)
    public void head(View v) {

        // A new picker is made on each tap, targeting the default head path; onActivityResult
        // reads the crop back from that same path.
        photoPicker = new ImagePicker(this, HeadImageCache.getInstance().getDefaultHeadPath(this));
        HeadPhotoChoiceDialog headPhotoChoiceDialog = new HeadPhotoChoiceDialog(this, photoPicker);
        headPhotoChoiceDialog.showIfStorageAvailable();
    }

    @OnClick(R.id.name_clean)
    public void name_clean(View v) {
        nicknameInput.setText(null);
        nameClearIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.next_sigin)
    public void next(View v) {

        // Taps are ignored while the button is not clickable, so the clickable state acts as the
        // enable gate.
        if (nextButton.isClickable()) {

            if (!captchaSent) {
                showMessage(getResources().getString(R.string.please_get_captcha));
            } else {
                // The three inputs are read and trimmed only at submit time, so these fields hold
                // the values actually sent.
                mobile = phoneInput.getText().toString().trim();
                captcha = pwdCodeInput.getText().toString().trim();
                nickname = nicknameInput.getText().toString().trim();

                if (!SystemUtils.isValidPhone(mobile)) {
                    showMessage(getResources().getString(R.string.input_mobile_error));
                } else if (statusCode.equals("162")) {
                    showMessage(getResources().getString(R.string.mobile_already_register));
                    showLoginPrompt();
                } else if (!SystemUtils.isValidCode(captcha)) {
                    showMessage(getResources().getString(R.string.input_captcha_four));
                } else {
                    // The nickname is sent even when empty; the avatar itself is not passed, only
                    // the flag saying whether one was set.
                    ApiRequests.sendRegisterMobile(registerHandler, getApplicationContext(),
                            mobile, captcha, avatarSet, nickname);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results whose resultCode is RESULT_CANCELED are ignored, as are any whose requestCode is
        // 0.
        if (requestCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 2107:
                    // The camera result intent is handed to the picker, which owns the next step.
                    photoPicker.onCameraResult(data);

                    EyeLog.logError(tag, "接收到拍照图片");
                    break;
                case 2106:
                    photoPicker.onPickResult(data);

                    EyeLog.logError(tag, "接收到图库图片");
                    break;

                // Crop result: data must be non-null, yet the image is read from the file at the
                // default head path, not from the intent.
                case 2108:
                    if (data != null) {
                        String filePath = HeadImageCache.getInstance().getDefaultHeadPath(this);
                        File cropFile = new File(filePath);

                        if (cropFile.exists()) {
                            // The file is decoded with sampling, then turned by its EXIF rotation,
                            // so a photo tagged as rotated 90 degrees shows upright.
                            Bitmap bitmap = BitmapUtils.loadSampledFile(filePath);
                            if (bitmap != null) {
                                int rotation = BitmapUtils.readExifRotation(filePath);
                                bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
                                if (bitmap != null) {
                                    headPhoto.setImageBitmap(bitmap);

                                    // Set only after the bitmap is on screen; a missing file or a
                                    // failed decode leaves the previous avatar state unchanged.
                                    avatarSet = true;
                                    showMessage("设置头像成功");
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sigin_pwd);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        ViewScrollUtils.scrollToBottomOnLayout(rootView);
        // The text watchers are attached after injection; the nickname watcher receives the clear
        // icon it controls.
        nicknameInput.addTextChangedListener(new InputLengthWatcher(nameClearIcon));
        phoneInput.addTextChangedListener(new MobileTextWatcher(this));
        pwdCodeInput.addTextChangedListener(new CodeTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        headPhoto.setImageBitmap(null);
        if (codeSender != null) {
            // The timer is told it may send again before the activity goes away.
            codeSender.setCanSend(true);
        }
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh timer is built on every start and replaces any earlier one.
        codeSender = new VerifyCodeTimer(codeHandler, this, codeButton, "1");
    }

    @OnClick(R.id.phone_clean)
    public void phone_clean(View v) {
        phoneInput.setText(null);
        phoneClearIcon.setVisibility(View.GONE);
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.user_agreement)
    public void user_agreement(View v) {

        // The agreement is shown in a full-screen, focusable popup, and its text is read from a
        // raw resource after the popup appears.
        View contentView = LayoutInflater.from(this).inflate(R.layout.agreement, null);
        TextView agreementText = contentView.findViewById(R.id.tv_show);
        Button confirmButton = contentView.findViewById(R.id.btn_sure);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        String content = ResourceUtil.readRawResource(this, R.raw.user_agreement);
        agreementText.setText(content);
        // The confirm button receives a listener that holds this popup.
        confirmButton.setOnClickListener(new PopupDismissListener(this, popupWindow));
    }


}
