/*
 * Deprecated registration step where the user picks a sex. Tapping either layout stores "1" for
 * man or "0" for woman, updates the label and check icons, and enables next. next sends the sex
 * through updateUserInfo and opens SignLocationActivity with it under "sex_type". skip opens the
 * location step without a sex.
 */
package com.solvanor.android.ui.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ResourceUtil;

@Deprecated
public class SignSexActivity extends BaseActivity {

    @ViewInject(R.id.head_photo)
    private ImageView headPhoto;
    @ViewInject(R.id.sex_welcome)
    private TextView welcomeText;
    @ViewInject(R.id.sex)
    private TextView sexText;
    @ViewInject(R.id.next)
    private Button nextButton;

    @ViewInject(R.id.iv_man_choose)
    private ImageView manCheck;
    @ViewInject(R.id.iv_women_choose)
    private ImageView womenCheck;

    /**
     * Null until a layout is tapped; next checks it before doing anything.
     */
    private String sex;

    @OnClick(R.id.man_layout)
    public void chooseMan(View v) {
        // Choosing a layout enables next and swaps the check icons so that only one shows as
        // selected.
        nextButton.setEnabled(true);
        sexText.setText(R.string.man_god);
        sex = "1";
        manCheck.setImageResource(R.drawable.sex_select_choose);
        womenCheck.setImageResource(R.drawable.sex_select_default);
    }

    @OnClick(R.id.women_layout)
    public void chooseWomen(View v) {
        nextButton.setEnabled(true);
        sexText.setText(R.string.woman_god);
        sex = "0";
        womenCheck.setImageResource(R.drawable.sex_select_choose);
        manCheck.setImageResource(R.drawable.sex_select_default);
    }

    @OnClick(R.id.next)
    public void next(View v) {
        if (!ResourceUtil.isEmpty(sex)) {
            // The update uses a plain Handler, so nothing here reacts to the server reply; only
            // the sex field is non-null.
            ApiRequests.updateUserInfo(new Handler(), getApplicationContext(), null, sex, null, null);
            Bundle bundle = new Bundle();
            bundle.putString("sex_type", sex);
            openActivity(SignLocationActivity.class, bundle);

            openActivity(SignLocationActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sigin_sex);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        String fromResource = getResources().getString(R.string.sex_welcome);
        String tmpNickName = User.getInstance().getUserNickname();
        String nickname = ResourceUtil.isEmpty(tmpNickName) ? "" : tmpNickName;
        // An empty nickname is formatted as "", so the greeting never shows "null".
        welcomeText.setText(String.format(fromResource, nickname));

        User.getInstance().setHeader(getApplicationContext(), headPhoto);
    }

    @Override
    public void onDestroy() {
        headPhoto.setImageBitmap(null);
        super.onDestroy();
    }

    @OnClick(R.id.skip)
    public void skip(View v) {
        // Opens the location step without a "sex_type" extra, so that step writes a null sex to
        // the user.
        openActivity(SignLocationActivity.class);
    }

}
